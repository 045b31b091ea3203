package install.referrer.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side proxy for the install referrer service.
 * <p>
 * Outgoing calls are sent to the remote binder under the service's interface descriptor.
 */
public class ReferrerProxy implements IInterface {

    /**
     * The descriptor written as interface token into every outgoing parcel
     */
    private final String descriptor;

    /**
     * The remote binder that calls are sent to
     */
    private final IBinder remote;

    protected ReferrerProxy(IBinder remote) {
        this.remote = remote;
        this.descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends the given data to the remote binder with transaction code
     * {@link IBinder#FIRST_CALL_TRANSACTION} and returns the reply.
     * <tt>readException()</tt> is called on the reply so that an exception raised by the service
     * is rethrown here; in that case the reply is {@link Parcel#recycle() recycled}.
     * The data parcel is always recycled.
     *
     * @param data - The data {@link Parcel} holding the call's arguments
     * @return A reply {@link Parcel} ready to read the result from
     * @throws RemoteException For general <tt>transact</tt> errors
     */
    protected final Parcel transactAndRead(Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // The service writes an exception header before any result, so readException must come
            // before reading results, or that header would be misread as data.
            reply.readException();
        } catch (RuntimeException e) {
            // The reply is recycled only on failure; on success it passes to the caller, who then
            // owns it and must recycle it.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    /**
     * Prepares a parcel with {@link #descriptor}
     *
     * @return The parcel, ready for data
     */
    protected final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        // The service checks this token against its own descriptor before reading arguments, so it
        // must be written first.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }
}
