package install.referrer.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base for binder objects on the receiving side of an interface.
 */
public class InstallReferrerStub extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }
}
