package invalidation;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import androidx.room.MultiInstanceInvalidationService$b;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvalidationServiceTest {
    /** A remote callback: what InvalidationCallback's proxy sends arrives here. */
    static class Remote extends Binder {
        String[] tables;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            tables = data.createStringArray();
            return code == 1;
        }
    }

    private static Parcel call(IBinder service, int code, IBinder callback, String name, int clientId, String... tables) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
        if (code != 3) data.writeStrongBinder(callback);
        if (code == 1) data.writeString(name);
        else data.writeInt(clientId);
        if (code == 3) data.writeStringArray(tables);
        assertTrue(service.transact(code, data, reply, 0));
        data.recycle();
        return reply;
    }

    private static int register(IBinder service, IBinder callback, String name) throws Exception {
        Parcel reply = call(service, 1, callback, name, 0);
        reply.readException();
        return reply.readInt();
    }

    @Test
    public void registersBroadcastsAndUnregistersThroughTheBinder() throws Exception {
        IBinder service = new MultiInstanceInvalidationService$b().asBinder();
        Remote first = new Remote(), second = new Remote(), otherDatabase = new Remote();
        int firstId = register(service, first, "app.db");
        int secondId = register(service, second, "app.db");
        register(service, otherDatabase, "other.db");
        assertNotEquals(firstId, secondId);

        call(service, 3, null, null, firstId, "photos", "albums");
        assertArrayEquals(new String[]{"photos", "albums"}, second.tables);
        assertNull(first.tables);
        assertNull(otherDatabase.tables);

        call(service, 2, second, null, secondId).readException();
        second.tables = null;
        call(service, 3, null, null, firstId, "photos");
        assertNull(second.tables);
    }
}
