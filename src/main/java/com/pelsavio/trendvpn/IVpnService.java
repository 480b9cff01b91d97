package com.pelsavio.trendvpn;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface between the tunnel service (ContentShieldService) and the checker service
 * (VpnUrlChecker), in the form the aidl tool gives: Stub on the serving side, Proxy on the bound
 * side, and the local Stub itself when both live in one process.
 */
public interface IVpnService extends IInterface {

    boolean checkConnection(int uid, String ip, int port, String domain, int protocol) throws RemoteException;

    IBlockRecord checkHttpBlockPage(int uid, int protocol, String url, String ip, int port) throws RemoteException;

    boolean checkDNSQuery(String domain) throws RemoteException;

    boolean checkNeedHandleIp(int protocol, String ip) throws RemoteException;

    void handleIpPkt(int protocol, byte[] pkt, int len) throws RemoteException;

    byte[] getPktToWriteTun() throws RemoteException;

    void handleDnsRequestPkt(byte[] pkt, int len) throws RemoteException;

    abstract class Stub extends Binder implements IVpnService {
        private static final String DESCRIPTOR = "com.pelsavio.trendvpn.IVpnService";

        static final int TRANSACTION_checkConnection = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_checkHttpBlockPage = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_checkDNSQuery = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_checkNeedHandleIp = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_handleIpPkt = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getPktToWriteTun = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_handleDnsRequestPkt = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVpnService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IVpnService) {
                return (IVpnService) local;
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
            if (code >= FIRST_CALL_TRANSACTION && code <= TRANSACTION_handleDnsRequestPkt) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_checkConnection: {
                    int uid = data.readInt();
                    String ip = data.readString();
                    int port = data.readInt();
                    String domain = data.readString();
                    int protocol = data.readInt();
                    boolean result = checkConnection(uid, ip, port, domain, protocol);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkHttpBlockPage: {
                    int uid = data.readInt();
                    int protocol = data.readInt();
                    String url = data.readString();
                    String ip = data.readString();
                    int port = data.readInt();
                    IBlockRecord result = checkHttpBlockPage(uid, protocol, url, ip, port);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_checkDNSQuery: {
                    boolean result = checkDNSQuery(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkNeedHandleIp: {
                    int protocol = data.readInt();
                    String ip = data.readString();
                    boolean result = checkNeedHandleIp(protocol, ip);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_handleIpPkt: {
                    int protocol = data.readInt();
                    byte[] pkt = data.createByteArray();
                    int len = data.readInt();
                    handleIpPkt(protocol, pkt, len);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPktToWriteTun: {
                    byte[] result = getPktToWriteTun();
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_handleDnsRequestPkt: {
                    byte[] pkt = data.createByteArray();
                    int len = data.readInt();
                    handleDnsRequestPkt(pkt, len);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IVpnService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends one call and hands back the reply (the caller recycles it); data is recycled here. */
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
            public boolean checkConnection(int uid, String ip, int port, String domain, int protocol) throws RemoteException {
                Parcel data = start();
                data.writeInt(uid);
                data.writeString(ip);
                data.writeInt(port);
                data.writeString(domain);
                data.writeInt(protocol);
                Parcel reply = call(TRANSACTION_checkConnection, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public IBlockRecord checkHttpBlockPage(int uid, int protocol, String url, String ip, int port) throws RemoteException {
                Parcel data = start();
                data.writeInt(uid);
                data.writeInt(protocol);
                data.writeString(url);
                data.writeString(ip);
                data.writeInt(port);
                Parcel reply = call(TRANSACTION_checkHttpBlockPage, data);
                try {
                    return reply.readInt() != 0 ? IBlockRecord.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean checkDNSQuery(String domain) throws RemoteException {
                Parcel data = start();
                data.writeString(domain);
                Parcel reply = call(TRANSACTION_checkDNSQuery, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean checkNeedHandleIp(int protocol, String ip) throws RemoteException {
                Parcel data = start();
                data.writeInt(protocol);
                data.writeString(ip);
                Parcel reply = call(TRANSACTION_checkNeedHandleIp, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void handleIpPkt(int protocol, byte[] pkt, int len) throws RemoteException {
                Parcel data = start();
                data.writeInt(protocol);
                data.writeByteArray(pkt);
                data.writeInt(len);
                call(TRANSACTION_handleIpPkt, data).recycle();
            }

            @Override
            public byte[] getPktToWriteTun() throws RemoteException {
                Parcel reply = call(TRANSACTION_getPktToWriteTun, start());
                try {
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void handleDnsRequestPkt(byte[] pkt, int len) throws RemoteException {
                Parcel data = start();
                data.writeByteArray(pkt);
                data.writeInt(len);
                call(TRANSACTION_handleDnsRequestPkt, data).recycle();
            }
        }
    }
}
