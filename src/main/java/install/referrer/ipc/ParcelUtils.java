package install.referrer.ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * De-duplication of common <tt>Parcel</tt> reading / writing actions.
 */
public final class ParcelUtils {

    /**
     * Utility provider class, cannot be instantiated
     */
    private ParcelUtils() {
    }

    /**
     * Reads an object implementing {@link Parcelable} from the given {@link Parcel}.
     * <p>
     * A leading int of 0 marks a missing object, in which case <tt>null</tt> is returned.
     *
     * @param parcel  The parcel to read from
     * @param creator The creator used to build the object
     * @param <T>     The type to read (inferred from the creator)
     * @return Either <tt>null</tt> or a new instance of {@code T}
     */
    public static <T extends Parcelable> T readParcelable(final Parcel parcel, final Parcelable.Creator<T> creator) {
        // This marker pairs with the 1 from writeParcelable; any nonzero value counts as present.
        final int includesData = parcel.readInt();
        if (includesData == 0) {
            return null;
        }

        // The creator reads on from just after the marker, so its field order must match
        // writeToParcel.
        return creator.createFromParcel(parcel);
    }

    /**
     * Writes an object implementing {@link Parcelable} to the {@link Parcel},
     * preceded by an int of 1 marking that an object follows.
     *
     * @param parcel     The parcel to write to
     * @param parcelable The parcelable object to write, must not be null
     */
    public static void writeParcelable(final Parcel parcel, final Parcelable parcelable) {
        // Only 1 is written here, so this method never produces the 0 marker that readParcelable
        // maps to null.
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, 0);
    }

}
