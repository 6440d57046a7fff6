/*
 * Receives binder transactions for the multi-instance invalidation service and routes them by code
 * to methods of the concrete subclass. The constructor attaches this object under the service
 * descriptor, so a same-process queryLocalInterface returns it directly. Codes 1 and 2 read a
 * callback binder, wrapped through InvalidationCallback.Stub.asInterface, and code 3 reads a
 * client id and table names.
 */
package invalidation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.room.MultiInstanceInvalidationService$b;

public abstract class InvalidationService extends Binder implements IInterface
{
    public InvalidationService() {
        this.attachInterface(this, "androidx.room.IMultiInstanceInvalidationService");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // data를 parsing해서 원하는 값들을 알아내고 이를 활용해서 service, reply에서 활용
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Each numbered case casts this to MultiInstanceInvalidationService$b, so the running
        // binder must be that type. Fields are read in the exact order the caller wrote them.
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("androidx.room.IMultiInstanceInvalidationService");
                return true;
            case 1:
                // 토큰이 맞는지 인증
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                InvalidationCallback invalidationCallback = InvalidationCallback.Stub.asInterface(data.readStrongBinder());
                String string = data.readString();
                int id = ((MultiInstanceInvalidationService$b) this).R0(invalidationCallback, string);
                reply.writeNoException();
                // The int from R0 follows writeNoException, the order in which the caller reads
                // them.
                reply.writeInt(id);
                return true;
            case 2:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                invalidationCallback = InvalidationCallback.Stub.asInterface(data.readStrongBinder());
                int clientId = data.readInt();
                ((MultiInstanceInvalidationService$b) this).X0(invalidationCallback, clientId);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("androidx.room.IMultiInstanceInvalidationService");
                clientId = data.readInt();
                String[] tables = data.createStringArray();
                ((MultiInstanceInvalidationService$b) this).l0(clientId, tables);
                // Code 3 writes nothing to reply.
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
