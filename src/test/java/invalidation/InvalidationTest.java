/*
 * Drives two areas under Robolectric. The first test speaks the raw Binder protocol of the
 * androidx.room invalidation service: callbacks register under a database name, a broadcast from
 * one id reaches the other callbacks of that name, and unregistering stops delivery. The second
 * test builds MessageDispatcher through each of its constructors, each with the collaborator it
 * takes. It then checks the one method that constructor serves, from an in-memory SQLite queue to
 * binder interface lookup.
 */
package invalidation;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.*;
import androidx.collection.ArrayMap;
import androidx.room.MultiInstanceInvalidationService$b;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.*;
import o5.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import u6.*;

@RunWith(RobolectricTestRunner.class)
public class InvalidationTest {
    // A remote callback, reached through InvalidationCallback's proxy.
    static class Remote extends Binder {
        /**
         * Holds the table names of the last invalidation received. It stays null until one
         * arrives, which is how the test tells which callbacks were reached.
         */
        String[] tables;

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // The token check comes before any read, so a parcel written for another interface
            // fails instead of being parsed as table names.
            data.enforceInterface("androidx.room.IMultiInstanceInvalidationCallback");
            tables = data.createStringArray();
            // Returning true only for code 1 means a transaction on this binder succeeds just for
            // the invalidation call.
            return code == 1;
        }
    }

    // Code 1 registers (callback, name), 2 unregisters (callback, id), 3 broadcasts (id, tables).
    private static Parcel call(IBinder service, int code, IBinder callback, Object nameOrId, String... tables) throws Exception {
        // The writes must follow the order the service reads them: token, then callback, then name
        // or id, then the tables for a broadcast.
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationService");
        // A broadcast carries no callback.
        if (code != 3) data.writeStrongBinder(callback);
        if (code == 1) data.writeString((String) nameOrId);
        else data.writeInt((Integer) nameOrId);
        if (code == 3) data.writeStringArray(tables);
        assertTrue(service.transact(code, data, reply, 0));
        // Register and unregister replies begin with the exception header, so it is consumed first
        // and readInt then yields the returned id. A broadcast's reply is returned without that
        // read.
        if (code != 3) reply.readException();
        return reply;
    }

    @Test
    public void registersBroadcastsAndUnregistersThroughTheBinder() throws Exception {
        IBinder service = new MultiInstanceInvalidationService$b().asBinder();
        Remote first = new Remote(), second = new Remote(), otherDb = new Remote();
        int firstId = call(service, 1, first, "app.db").readInt();
        int secondId = call(service, 1, second, "app.db").readInt();
        call(service, 1, otherDb, "other.db");
        // Sent from firstId under "app.db": only second is expected to receive it, not the sender
        // itself and not the callback registered for "other.db".
        call(service, 3, null, firstId, "photos", "albums");
        assertArrayEquals(new String[]{"photos", "albums"}, second.tables);
        assertTrue(first.tables == null && otherDb.tables == null);
        call(service, 2, second, secondId);
        // Cleared so that any further delivery to the unregistered callback would show up as a
        // non-null value.
        second.tables = null;
        call(service, 3, null, firstId, "photos");
        assertNull(second.tables);
    }

    @Test
    public void eachDispatcherConstructorServesItsOwnMethod() throws Exception {
        // A null path gives an in-memory database, filled with four queued rows below.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE queue (data TEXT)");
        for (int i = 0; i < 4; i++) db.execSQL("INSERT INTO queue VALUES ('bundle')");
        o6_2 service = new o6_2(new g_2(db));
        MessageDispatcher upload = new MessageDispatcher(service, "app");
        service.z = List.of(1L, 2L);
        service.v = true;
        // With z holding two values and status 204, two of the four rows are gone afterwards. B is
        // -1, v is false and the i counter is positive.
        upload.a("app", 204, null, null, null);
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "queue"));
        assertTrue(service.B == -1 && !service.v && service.n.prefs.i.value > 0);
        service.z = List.of(3L);
        // Status 503 with z = [3] records 3 as retried and raises both the j and the k counters.
        // finished counts both calls and reaches 2.
        upload.a("app", 503, null, null, null);
        assertEquals(List.of(3L), service.store.retried);
        assertTrue(service.n.prefs.j.value > 0 && service.n.prefs.k.value > 0 && service.finished == 2);

        p0_2 sessions = new p0_2();
        // Entries 0 to 3 hold (1,"a"), (3,"a"), (2,"b"), (5,"c"). Asking for a and b yields 3 for
        // a and 2 for b, and no key for c, which was not asked for.
        for (int i = 0; i < 4; i++) sessions.e.put(i, new m0_2(new int[]{1, 3, 2, 5}[i], "aabc".substring(i, i + 1)));
        Map<?, ?> latest = (Map<?, ?>) new MessageDispatcher(sessions, List.of("a", "b")).b();
        assertEquals(List.of(3, 2, false), List.of(((m0_2) latest.get("a")).a, ((m0_2) latest.get("b")).a, latest.containsKey("c")));

        m7.i0_2 report = new m7.i0_2();
        TaskCompletionSource<m7.i0_2> sent = new TaskCompletionSource<>(), failed = new TaskCompletionSource<>();
        Exception boom = new Exception("boom");
        // A null error completes the task with the report. A non-null one fails it with that same
        // exception instance.
        new MessageDispatcher(sent, report).onSchedule(null);
        new MessageDispatcher(failed, report).onSchedule(boom);
        assertTrue(sent.getTask().getResult() == report && failed.getTask().getException() == boom);

        g6_2 owner = new g6_2();
        // With p_2.t0 enabled and A set, cancel stops the owner exactly once and clears A.
        owner.flags.enabled.add(p_2.t0);
        owner.settings.A.value = true;
        new MessageDispatcher(owner).cancel();
        assertTrue(owner.stops == 1 && !owner.settings.A.value);

        ads.core.t_2 listener = new ads.core.t_2();
        // A failed load marks the listener done. It logs under "Ads" the URL, then the error's
        // class name and message on the next line.
        new MessageDispatcher("http://localhost/ad", listener).i(new e5.o9_2("timeout"));
        assertTrue(listener.isDone());
        assertEquals("Failed to load URL: http://localhost/ad\ne5.o9_2: timeout", ShadowLog.getLogsForTag("Ads").get(0).msg);

        w3.e_2 uploader = new w3.e_2();
        TransportContext context = TransportContext.builder().setBackendName("cct").build();
        uploader.c.events.put(context, List.of("event"));
        // execute returns the events stored for exactly that transport context.
        assertEquals(List.of("event"), new MessageDispatcher(uploader, context).execute());

        // The binders differ only in the interface descriptor they report, which is what the
        // one-argument constructor dispatches on.
        Binder messenger = new Binder(), compat = new Binder(), unknown = new Binder();
        messenger.attachInterface(null, "android.os.IMessenger");
        compat.attachInterface(null, "com.google.android.gms.iid.IMessengerCompat");
        unknown.attachInterface(null, "other");
        assertTrue(new MessageDispatcher(messenger).first instanceof Messenger);
        assertSame(compat, ((r4.d_2) new MessageDispatcher(compat).second).binder);
        // A descriptor that matches neither known interface makes the constructor itself throw
        // RemoteException.
        assertThrows(RemoteException.class, () -> new MessageDispatcher(unknown));

        // With 0, getMap(false) and getMap(true) are distinct maps and the true one starts empty.
        // With 2, second is an ArrayMap.
        MessageDispatcher jobs = new MessageDispatcher(0);
        assertTrue(jobs.getMap(false) != jobs.getMap(true) && jobs.getMap(true).isEmpty());
        assertTrue(new MessageDispatcher(2).second instanceof ArrayMap);
    }
}
