package detector;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of PhishingDetectionService, in the form the aidl tool gives. detectUrl answers
 * through the registered {@link IPhishingDetectionCallback}.
 */
public interface IPhishingDetectionService extends IInterface {

    void registerCallback(IPhishingDetectionCallback callback) throws RemoteException;

    /** True when the detection model is loaded. */
    boolean isEnabled() throws RemoteException;

    void reset() throws RemoteException;

    void stopService() throws RemoteException;

    void detectUrl(String url) throws RemoteException;

    abstract class Stub extends Binder implements IPhishingDetectionService {
        private static final String DESCRIPTOR = "detector.IPhishingDetectionService";
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_stopService = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_detectUrl = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPhishingDetectionService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPhishingDetectionService) {
                return (IPhishingDetectionService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code >= TRANSACTION_registerCallback && code <= TRANSACTION_detectUrl) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_registerCallback:
                    registerCallback(IPhishingDetectionCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isEnabled: {
                    boolean enabled = isEnabled();
                    reply.writeNoException();
                    reply.writeInt(enabled ? 1 : 0);
                    return true;
                }
                case TRANSACTION_reset:
                    reset();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopService:
                    stopService();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_detectUrl:
                    detectUrl(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPhishingDetectionService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends one call; returns the reply (recycled by the caller), recycles data. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
                return reply;
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void registerCallback(IPhishingDetectionCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_registerCallback, data).recycle();
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                Parcel reply = call(TRANSACTION_isEnabled, start());
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                call(TRANSACTION_reset, start()).recycle();
            }

            @Override
            public void stopService() throws RemoteException {
                call(TRANSACTION_stopService, start()).recycle();
            }

            @Override
            public void detectUrl(String url) throws RemoteException {
                Parcel data = start();
                data.writeString(url);
                call(TRANSACTION_detectUrl, data).recycle();
            }
        }
    }
}
