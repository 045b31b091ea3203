/*
 * Runs a ReferrerProxy subclass against an in-process InstallReferrerStub, so a call goes proxy to
 * stub and back through Parcels with no separate service. The client writes a request Bundle,
 * transactAndRead sends it and hands back the reply, and the stub's onTransact checks the code and
 * interface, then writes an exception header and an answer Bundle.
 */
package install.referrer.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferrerProxyTest {

    private static final String DESCRIPTOR =
            "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    /** The caller from the README. */
    static class ReferrerClient extends ReferrerProxy {
        ReferrerClient(IBinder service) {
            super(service);
        }

        /**
         * The reply is recycled in finally, so it goes back even if reading the Bundle throws.
         */
        Bundle getInstallReferrer(Bundle request) throws RemoteException {
            Parcel data = obtainParcel();
            ParcelUtils.writeParcelable(data, request);
            // An exception the service wrote into the reply comes out of this call as a thrown
            // exception, as the second test shows.
            Parcel reply = transactAndRead(data);
            try {
                return ParcelUtils.readParcelable(reply, Bundle.CREATOR);
            } finally {
                reply.recycle();
            }
        }
    }

    @Test
    public void proxyCallReachesStubAndReturnsItsReply() throws RemoteException {
        InstallReferrerStub service = new InstallReferrerStub() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                assertEquals(IBinder.FIRST_CALL_TRANSACTION, code);
                data.enforceInterface(DESCRIPTOR);
                Bundle request = ParcelUtils.readParcelable(data, Bundle.CREATOR);
                Bundle answer = new Bundle();
                answer.putString("install_referrer", "utm_source=" + request.getString("package_name"));
                // The header must come before the Bundle, because the proxy reads it before the
                // client reads the answer.
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, answer);
                return true;
            }
        };
        ReferrerClient client = new ReferrerClient(service.asBinder());
        Bundle request = new Bundle();
        request.putString("package_name", "com.example.app");

        Bundle answer = client.getInstallReferrer(request);

        assertEquals("utm_source=com.example.app", answer.getString("install_referrer"));
        // The proxy keeps the binder it was given, and the in-process binder is the stub itself.
        assertSame(service, client.asBinder());
    }

    @Test
    public void exceptionWrittenByServiceIsRethrownToCaller() {
        InstallReferrerStub service = new InstallReferrerStub() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Only the exception header is written, so the caller never reaches the Bundle
                // read.
                reply.writeException(new IllegalStateException("referrer not ready"));
                return true;
            }
        };
        ReferrerClient client = new ReferrerClient(service.asBinder());

        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> client.getInstallReferrer(new Bundle()));
        assertEquals("referrer not ready", e.getMessage());
    }
}
