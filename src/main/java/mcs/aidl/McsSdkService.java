/*
 * Lets a caller send a Bundle to a binder service through a single sendData call. Stub.asInterface
 * turns an IBinder into an McsSdkService: the local Stub itself when it lives in the same process,
 * or a Proxy otherwise. The Proxy writes the interface token, a presence flag and the Bundle into
 * a Parcel and transacts with TRANSACTION_sendData. On the service side, Stub.onTransact reads
 * them back in that same order before calling the service's own sendData. A process-wide default
 * implementation, set once, gets the call when the remote side does not handle the transaction.
 */
package mcs.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {
    void sendData(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements McsSdkService {

        public static final String DESCRIPTOR = "com.mcs.aidl.IMcsSdkService";

        public static final int TRANSACTION_sendData = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static McsSdkService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }

        public static McsSdkService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the object attached in the Stub constructor when the
            // binder lives in this process, so the call skips parceling altogether.
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof McsSdkService) {
                return (McsSdkService) iface;
            }
            return new Stub.Proxy(binder);
        }

        /**
         * Only the first non-null implementation is kept; any later call, or a null argument,
         * returns false and changes nothing.
         */
        public static boolean setDefaultImpl(McsSdkService impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For this code the reply holds DESCRIPTOR alone, without the exception header that
            // the sendData branch writes.
            if (code == 1598968902) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_sendData) {
                data.enforceInterface(DESCRIPTOR);
                Bundle arg;
                // The leading int mirrors Proxy.sendData: 0 means a null Bundle, and any other
                // value is followed by the Bundle's contents.
                if (data.readInt() != 0) {
                    arg = Bundle.CREATOR.createFromParcel(data);
                } else {
                    arg = null;
                }
                sendData(arg);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements McsSdkService {
            public static McsSdkService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void sendData(Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean status = mRemote.transact(TRANSACTION_sendData, _data, _reply, 0);
                    // A false result sends the same Bundle to the default implementation and
                    // returns without reading the reply.
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().sendData(data);
                        return;
                    }
                    // Rethrows any exception the service side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null.
     */
    class EmptyImpl implements McsSdkService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void sendData(Bundle bundle) {

        }
    }

}
