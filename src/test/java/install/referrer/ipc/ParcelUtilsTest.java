/*
 * Checks under Robolectric that a Bundle written with ParcelUtils.writeParcelable reads back with
 * the same keys and values, and that a bare zero int reads back as null.
 */
package install.referrer.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelUtilsTest {

    @Test
    public void writtenParcelableReadsBackAndZeroMarkerReadsAsNull() {
        Bundle bundle = new Bundle();
        bundle.putString("package_name", "com.example.app");
        bundle.putInt("version", 7);
        bundle.putLong("install_time", 1234567890123L);
        Parcel parcel = Parcel.obtain();
        ParcelUtils.writeParcelable(parcel, bundle);
        // The zero stands where a parcelable would be, and the trailing 42 proves readParcelable
        // consumes only that marker.
        parcel.writeInt(0);
        parcel.writeInt(42);
        // Rewinds to the start so the reads see what was just written.
        parcel.setDataPosition(0);

        Bundle read = ParcelUtils.readParcelable(parcel, Bundle.CREATOR);
        assertEquals(bundle.keySet(), read.keySet());
        for (String key : bundle.keySet()) {
            assertEquals(key, bundle.get(key), read.get(key));
        }
        assertNull(ParcelUtils.readParcelable(parcel, Bundle.CREATOR));
        assertEquals(42, parcel.readInt());
        parcel.recycle();
    }
}
