/*
 * Runs a bound Android service whose binder forwards each IVpnService call to VpnManager's
 * connection checker or traffic handler. When neither is set, checks answer false and lookups
 * answer null. The service publishes its lifecycle through a shared LiveData: RUNNING on bind,
 * STOP on unbind and STOP_EXIT on destroy. onStartCommand asks the system to recreate the service
 * after it is killed.
 */
package com.pelsavio.trendvpn.core

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelsavio.trendvpn.IBlockRecord
import com.pelsavio.trendvpn.IVpnService

class VpnUrlChecker : Service() {
    private val mBinder = object : IVpnService.Stub() {
        // With no connection checker set, every connection is reported as not needing a block.
        override fun checkConnection(uid: Int, ip: String, port: Int, domain: String, protocol: Int): Boolean = VpnManager.mVpnConnectionChecker?.checkNeedBlockConnection(uid, ip, port, domain, protocol) ?: false
        // The protocol argument is not passed on to the connection checker
        override fun checkHttpBlockPage(uid: Int, protocol: Int, url: String, ip: String, port: Int): IBlockRecord? = VpnManager.mVpnConnectionChecker?.checkHttpBlockPage(uid, url, ip, port)
        override fun checkDNSQuery(domain: String): Boolean = VpnManager.mVpnTrafficHandler?.checkNeedBlockDNSQuery(domain) ?: false
        // A null ip returns false without consulting the traffic handler.
        override fun checkNeedHandleIp(protocol: Int, ip: String?): Boolean = if (ip == null) false else VpnManager.mVpnTrafficHandler?.checkNeedHandleIpPkt(protocol, ip) ?: false
        override fun handleIpPkt(protocol:Int,pkt: ByteArray?,len: Int){
            if (pkt==null) return
            VpnManager.mVpnTrafficHandler?.handleIpPkt(protocol,pkt,len)
        }
        // Returns null when no traffic handler is set, as well as when the handler has nothing to
        // write.
        override fun getPktToWriteTun():ByteArray? = VpnManager.mVpnTrafficHandler?.pktToWriteTun
        override fun handleDnsRequestPkt(pkt: ByteArray?,len: Int){
            if (pkt == null) return
            VpnManager.mVpnTrafficHandler?.handleDnsRequestPkt(pkt, len)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        _status.value = VpnManager.STATUS_RUNNING
        return mBinder
    }

    override fun onDestroy() {
        _status.value = VpnManager.STATUS_STOP_EXIT
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
       // START_STICKY asks the system to restart the service after it is killed; the intent and
       // startId are ignored.
       return START_STICKY
    }

    override fun onUnbind(intent: Intent): Boolean {
        _status.value = VpnManager.STATUS_STOP
        return super.onUnbind(intent)
    }
    companion object {
        /**
         * Readers see STOP until the first bind; only code in this module can change the value.
         */
        internal val _status = MutableLiveData(VpnManager.STATUS_STOP)
        val status: LiveData<Int> = _status
    }
}
