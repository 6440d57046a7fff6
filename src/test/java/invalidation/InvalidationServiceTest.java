package invalidation;

import static org.junit.Assert.*;

import android.os.*;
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

    /** Sends code 1 (register: callback, name), 2 (unregister: callback, id) or 3 (broadcast: id, tables). */
    private static Parcel call(IBinder service, int code, IBinder callback, Object nameOrId, String... tables) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
        if (code != 3) data.writeStrongBinder(callback);
        if (code == 1) data.writeString((String) nameOrId);
        else data.writeInt((Integer) nameOrId);
        if (code == 3) data.writeStringArray(tables);
        assertTrue(service.transact(code, data, reply, 0));
        if (code != 3) reply.readException();
        return reply;
    }

    @Test
    public void registersBroadcastsAndUnregistersThroughTheBinder() throws Exception {
        IBinder service = new MultiInstanceInvalidationService$b().asBinder();
        Remote first = new Remote(), second = new Remote(), otherDatabase = new Remote();
        int firstId = call(service, 1, first, "app.db").readInt();
        int secondId = call(service, 1, second, "app.db").readInt();
        call(service, 1, otherDatabase, "other.db");
        assertNotEquals(firstId, secondId);

        call(service, 3, null, firstId, "photos", "albums");
        assertArrayEquals(new String[]{"photos", "albums"}, second.tables);
        assertTrue(first.tables == null && otherDatabase.tables == null);

        call(service, 2, second, secondId);
        second.tables = null;
        call(service, 3, null, firstId, "photos");
        assertNull(second.tables);
    }
}
