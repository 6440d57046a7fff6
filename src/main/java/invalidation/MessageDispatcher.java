/*
 * Packs two object slots behind several callback interfaces, and each constructor fills the slots
 * for one use. Each callback method casts first and second to the types its matching constructor
 * stored. Calling it on an instance built by another constructor therefore fails with
 * ClassCastException. getMap relies on the maps from the int constructor. The binder constructor
 * picks a messenger wrapper by interface descriptor.
 */
package invalidation;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.bumptech.glide.load.Key;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.utils.Lengths;
import app.utils.n_2;

import e5.d6_2;
import e5.o9_2;

import ads.core.t_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import m7.i0_2;

import o5.g6_2;
import o5.i6_2;
import o5.o6_2;
import o5.p_2;
import o5.u3_2;

import q2.m_2;

import u6.m0_2;
import u6.o0_2;
import u6.p0_2;

/**
 * Holds two values and serves several callback interfaces;
 * which of them is used depends on the constructor that filled the values.
 */
public class MessageDispatcher implements SynchronizationGuard.CriticalSection<Object>, d6_2, u3_2, o0_2, TransportScheduleCallback {
    /**
     * Not final, because the owner-only constructor leaves it null, which cancel checks for.
     */
    public Object first;
    public final Object second;

    /**
     * A kind other than 2 gives two HashMaps, which getMap relies on. Kind 2 gives an
     * AtomicReference and an ArrayMap.
     */
    public MessageDispatcher(int kind) {
        if (kind != 2) {
            first = new HashMap<>();
            second = new HashMap<>();
            return;
        }
        first = new AtomicReference<>();
        second = new androidx.collection.ArrayMap<>();
    }

    @Override
    public void a(String name, int status, Throwable error, byte[] response, Map<String, List<String>> headers) {
        // Works only on an instance built with the o6_2 and String constructor.
        o6_2 service = (o6_2) second;
        String appId = (String) first;
        service.U();
        service.P();
        try {
            // An empty array replaces a null body so the success log can read its length.
            if (response == null) {
                response = new byte[0];
            }
            // The pending row ids are moved into a local and the field cleared before either
            // branch, so both branches work from the local list.
            List<Long> rowIds = service.z;
            service.z = null;
            // Only 200 or 204 with no error counts as success; a 500, or a 200 with an error,
            // takes the failure branch, and 503 or 429 also update k.
            if ((status != 200 && status != 204) || error != null) {
                service.n.i().r.e("Network upload failed. Will retry later. code, error", status, error);
                service.n.o().j.b(service.n.r.a());
                if (status == 503 || status == 429) {
                    service.n.o().k.b(service.n.r.a());
                }
                // On failure the taken ids go to K().b0 and no queue row is deleted.
                service.K().b0(rowIds);
                service.w();
            } else {
                try {
                    service.n.o().i.b(service.n.r.a());
                    service.n.o().j.b(0L);
                    service.w();
                    service.n.i().r.e("Successful upload. Got network response. code, size", status, response.length);
                    service.K().v0();
                    try {
                        // Each uploaded id must delete exactly one queue row; any other count
                        // becomes a SQLiteException.
                        for (Long rowId : rowIds) {
                            try {
                                o5.g_2 store = service.K();
                                long id = rowId;
                                store.A();
                                store.H();
                                SQLiteDatabase database = store.N();
                                String[] args = {String.valueOf(id)};
                                try {
                                    if (database.delete("queue", "rowid=?", args) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException ex) {
                                    store.i().j.d("Failed to delete a bundle in a queue table", ex);
                                    throw ex;
                                }
                            } catch (SQLiteException ex) {
                                // rows that are being retried may already be gone
                                List<Long> retried = service.A;
                                // A failed delete is ignored only for ids listed in service.A; any
                                // other id rethrows and ends the loop.
                                if (retried == null || !retried.contains(rowId)) {
                                    throw ex;
                                }
                            }
                        }
                        service.K().M();
                    } finally {
                        // y0 runs whether or not a delete threw, pairing with the v0 call before
                        // the loop.
                        service.K().y0();
                    }
                    service.A = null;
                    // When O() and v() both hold, Q() runs next; otherwise B is reset to -1 and
                    // w() is called.
                    if (service.J().O() && service.v()) {
                        service.Q();
                    } else {
                        service.B = -1L;
                        service.w();
                    }
                    service.q = 0L;
                } catch (SQLiteException ex) {
                    // A database failure records the current b() time in q; q is set back to 0
                    // only after a run with no such failure.
                    service.n.i().j.d("Database error while trying to delete uploaded bundles", ex);
                    service.q = service.n.r.b();
                    service.n.i().r.d("Disable upload, time", service.q);
                }
            }
        } finally {
            // Runs on every path, including exceptions not caught above.
            service.v = false;
            service.x();
        }
    }

    @Override
    public Object b() {
        p0_2 source = (p0_2) first;
        List<?> names = (List<?>) second;
        Objects.requireNonNull(source);
        // keeps the entry with the highest version for each requested name
        HashMap<String, m0_2> latest = new HashMap<>();
        // Example: for two entries named x with a of 2 and 5, the one with 5 remains whatever the
        // iteration order; requested names with no entry are absent from the result.
        for (m0_2 entry : source.e.values()) {
            String key = entry.c.a;
            if (names.contains(key)) {
                m0_2 current = latest.get(key);
                // A missing entry counts as -1, so an entry needs a above -1 to be stored at all.
                if ((current == null ? -1 : current.a) < entry.a) {
                    latest.put(key, entry);
                }
            }
        }
        return latest;
    }

    @Override
    public void onSchedule(Exception exception) {
        TaskCompletionSource<i0_2> completion = (TaskCompletionSource<i0_2>) first;
        i0_2 result = (i0_2) second;
        p7.h_2 value = w7.b_2.b;
        // trySet calls leave an already completed task unchanged instead of throwing.
        if (exception != null) {
            completion.trySetException(exception);
        } else {
            completion.trySetResult(result);
        }
    }

    public void cancel() {
        ((g6_2) second).A();
        // first may be null here, because the owner-only constructor never sets it.
        i6_2 pending = (i6_2) first;
        if (pending != null) {
            ((g6_2) second).g.removeCallbacks(pending);
        }
        if (((g6_2) second).F().I(p_2.t0)) {
            ((g6_2) second).E().A.a(false);
        }
    }

    @Override
    public void i(o9_2 failure) {
        String url = (String) first;
        String details = failure.toString();
        // 21 is the 20 characters of "Failed to load URL: " plus the newline, added to the lengths
        // of url and details.
        int capacity = Lengths.plus(details, Lengths.plus(url, 21));
        n_2.B(new StringBuilder(capacity).append("Failed to load URL: ").append(url).append("\n").append(details).toString());
        ((t_2) second).a(null);
    }

    @Override
    public Object execute() {
        w3.e_2 store = (w3.e_2) first;
        TransportContext context = (TransportContext) second;
        // As a critical section, the value g returns for the context becomes the result of the
        // guarded run.
        return store.c.g(context);
    }

    public MessageDispatcher(IBinder binder) throws RemoteException {
        String interfaceDescriptor = binder.getInterfaceDescriptor();
        // Exactly one slot is set: a Messenger for the platform descriptor or an r4.d_2 for the
        // compat one; any other descriptor is logged and rejected with RemoteException.
        if ("android.os.IMessenger".equals(interfaceDescriptor)) {
            first = new Messenger(binder);
            second = null;
        } else {
            if (!"com.google.android.gms.iid.IMessengerCompat".equals(interfaceDescriptor)) {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: " + interfaceDescriptor);
                throw new RemoteException();
            }
            second = new r4.d_2(binder);
            first = null;
        }
    }

    public MessageDispatcher(com.google.android.gms.ads.a_2 ad, Bundle extras) {
        first = ad;
        second = extras;
    }

    public MessageDispatcher(String url, t_2 listener) {
        first = url;
        second = listener;
    }

    public MessageDispatcher(g6_2 owner) {
        second = owner;
    }

    public MessageDispatcher(o6_2 service, String appId) {
        second = service;
        first = appId;
    }

    public MessageDispatcher(TaskCompletionSource<i0_2> completion, i0_2 result) {
        first = completion;
        second = result;
    }

    public MessageDispatcher(p0_2 source, List names) {
        first = source;
        second = names;
    }

    public MessageDispatcher(w3.e_2 store, TransportContext context) {
        first = store;
        second = context;
    }

    public Map<Key, m_2<?>> getMap(boolean useSecond) {
        // For kind 2 only getMap(true) works; getMap(false) fails the cast because first holds an
        // AtomicReference.
        return (Map) (useSecond ? second : first);
    }
}
