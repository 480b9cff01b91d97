package detector;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelsavio.tmmssuite.phishdetector.data.PhishingDetectionResult;

/**
 * Binder callback from PhishingDetectionService (in its own process) to its client, in the form
 * the aidl tool gives; all calls are one-way.
 */
public interface IPhishingDetectionCallback extends IInterface {

    /** The verdict for a URL given to detectUrl. */
    void onDetected(PhishingDetectionResult result) throws RemoteException;

    /** The URL could not be checked, with the reason. */
    void onDetectFailed(String url, String reason) throws RemoteException;

    /** The service crashed (now or earlier); the reason is the exception's class name. */
    void onCrash(String reason) throws RemoteException;

    abstract class Stub extends Binder implements IPhishingDetectionCallback {
        private static final String DESCRIPTOR = "detector.IPhishingDetectionCallback";
        static final int TRANSACTION_onDetected = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onDetectFailed = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onCrash = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPhishingDetectionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPhishingDetectionCallback) {
                return (IPhishingDetectionCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDetected:
                    data.enforceInterface(DESCRIPTOR);
                    onDetected(data.readInt() != 0 ? PhishingDetectionResult.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onDetectFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    String reason = data.readString();
                    onDetectFailed(url, reason);
                    return true;
                }
                case TRANSACTION_onCrash:
                    data.enforceInterface(DESCRIPTOR);
                    onCrash(data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPhishingDetectionCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private void send(int code, Parcel data) throws RemoteException {
                try {
                    mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onDetected(PhishingDetectionResult result) throws RemoteException {
                Parcel data = start();
                if (result != null) {
                    data.writeInt(1);
                    result.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                send(TRANSACTION_onDetected, data);
            }

            @Override
            public void onDetectFailed(String url, String reason) throws RemoteException {
                Parcel data = start();
                data.writeString(url);
                data.writeString(reason);
                send(TRANSACTION_onDetectFailed, data);
            }

            @Override
            public void onCrash(String reason) throws RemoteException {
                Parcel data = start();
                data.writeString(reason);
                send(TRANSACTION_onCrash, data);
            }
        }
    }
}
