/*
 * Checks that AppSetIdCallbackStub passes a call to dispatchTransaction only when its data starts
 * with the IAppSetIdCallback interface token. A call without the token is answered with a
 * SecurityException written into the reply.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSetIdCallbackStubTest {

    @Test
    public void callsWithTheInterfaceTokenReachTheSubclassAndOthersAreRefused() throws RemoteException {
        List<Integer> received = new ArrayList<>();
        AppSetIdCallbackStub stub = new AppSetIdCallbackStub("any") {
            @Override
            protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
                received.add(code);
                return true;
            }
        };
        Parcel call = Parcel.obtain();
        // With "any" given to the constructor, this token is the one the stub accepts.
        call.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetIdCallback");
        assertTrue(stub.transact(1, call, Parcel.obtain(), 0));
        assertEquals(List.of(1), received);

        // This data holds only an int, with no interface token before it.
        Parcel untagged = Parcel.obtain();
        untagged.writeInt(7);
        Parcel reply = Parcel.obtain();
        // The return value is not checked here; the refusal is read from the reply below.
        stub.transact(1, untagged, reply, 0);
        // the binder hands the refusal back to the caller in the reply
        assertThrows(SecurityException.class, reply::readException);
        // The count still being 1 shows that the untagged call never reached dispatchTransaction.
        assertEquals(1, received.size());
    }
}
