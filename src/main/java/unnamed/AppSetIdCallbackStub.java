/*
 * Binder base class for one callback interface: onTransact screens each incoming transaction and
 * hands it to dispatchTransaction, which subclasses override to decode the call.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AppSetIdCallbackStub extends Binder implements IInterface {
    protected AppSetIdCallbackStub(String descriptor) {
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range go to the default Binder handling first
        if (code > LAST_CALL_TRANSACTION) {
            // System codes such as interface or dump requests go to Binder first; if Binder
            // declines one, it still reaches dispatchTransaction without an interface check.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException unless the caller wrote the descriptor attached in the
            // constructor, so user-range calls meant for another interface never reach dispatch.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return dispatchTransaction(code, data, reply, flags);
    }

    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }
}
