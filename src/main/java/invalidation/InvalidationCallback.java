/*
 * Binder glue for a one-way callback that sends a string array of table names across processes
 * under the Room invalidation callback descriptor. asInterface returns the local object when the
 * binder lives in the same process and otherwise wraps it in Proxy, which turns onInvalidated into
 * a transaction.
 */
package invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InvalidationCallback extends IInterface
{
    abstract class Stub extends Binder implements InvalidationCallback {

        public static InvalidationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface qi = obj.queryLocalInterface("androidx.room.IMultiInstanceInvalidationCallback");
                return qi != null && qi instanceof InvalidationCallback ? (InvalidationCallback) qi : new Proxy(obj);
            }
        }

        public static class Proxy implements InvalidationCallback {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onInvalidated(String[] tables) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("androidx.room.IMultiInstanceInvalidationCallback");
                    _data.writeStringArray(tables);
                    // Code 1 with flag 1, IBinder.FLAG_ONEWAY, returns without waiting, so no
                    // reply parcel is passed; the descriptor written first must match the one the
                    // receiver enforces.
                    this.remote.transact(1, _data, (Parcel) null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }

    void onInvalidated(String[] tables) throws RemoteException;
}
