/*
 * Gathers DNS servers for the VPN, reads system properties and looks up package uids. getDns
 * starts with the user's "dns"/"dns2" preferences. When fewer than two of them are usable, it adds
 * the active network's servers and two fixed public servers. It drops loopback and wildcard
 * addresses, and drops IPv6 when ip6 is off. When both the lan and filter-with-hosts preferences
 * are on, it swaps servers on a directly attached subnet for public ones. getSystemProp tries the
 * SystemProperties class by reflection and falls back to running getprop.
 */
package com.pelsavio.trendvpn.util

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.preference.PreferenceManager
import android.util.Log
import java.io.BufferedReader
import java.io.InputStreamReader
import java.math.BigInteger
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InterfaceAddress
import java.net.NetworkInterface

object Util {
    private const val TAG = "TrendVpn.Util"

    /**
     * Returns at most two network servers. On Android O and later they come from the active
     * network's LinkProperties; on older versions they come from the net.dns1/net.dns2 properties.
     */
    fun getOriginDefaultDNS(context: Context): ArrayList<String> {
        var dns1: String? = null
        var dns2: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val an = cm.activeNetwork
            if (an != null) {
                val lp = cm.getLinkProperties(an)
                if (lp != null) {
                    val dns = lp.dnsServers
                    if (dns != null) {
                        dns1 = if (dns.size > 0) dns[0].hostAddress else null
                        dns2 = if (dns.size > 1) dns[1].hostAddress else null
                        dns.forEach {
                            Log.i(TAG, "DNS in Link Properties: ${it.hostAddress}")
                        }
                    }
                }
            }
        } else {
            dns1 = getSystemProp("net.dns1")
            dns2 = getSystemProp("net.dns2")
        }
        val defaultDNS: ArrayList<String> = ArrayList()
        // An IPv6 first server is moved behind the second one
        var ipv6Dns: String? = null
        if (dns1 != null) {
            if (dns1.contains(":"))
                ipv6Dns = dns1
            else
                defaultDNS.add(dns1)
        }
        if (dns2 != null) defaultDNS.add(dns2)
        if (ipv6Dns != null) defaultDNS.add(ipv6Dns)
        return defaultDNS
    }

    /**
     * Mutates defaultDNS in place. Each address on an up, non-loopback interface is compared with
     * each same-family DNS server under the interface prefix. A match means that server lies on a
     * local subnet.
     */
    private fun checkLanHosts(defaultDNS: ArrayList<InetAddress>, ip6: Boolean) {
        val addrs = ArrayList<InetAddress>()
        try {
            val nis = NetworkInterface.getNetworkInterfaces()
            if (nis != null)
                while (nis.hasMoreElements()) {
                    val ni = nis.nextElement()
                    if (ni != null && ni.isUp && !ni.isLoopback) {
                        val ias: List<InterfaceAddress>? = ni.interfaceAddresses
                        if (ias != null)
                            for (ia in ias) {
                                val addr = ia.address
                                val ip = BigInteger(1, addr.address)
                                val maskLength = ia.networkPrefixLength
                                val mask = BigInteger.valueOf(-1).shiftLeft(addr.address.size * 8 - maskLength.toInt())
                                for (a in defaultDNS) {
                                    if (addr.address.size == a.address.size) {
                                        val d = BigInteger(1, a.address)
                                        if (ip.and(mask).equals(d.and(mask))) {
                                            Log.i(TAG, "Local DNS server $addr/$maskLength, dns $a")
                                            addrs.add(a)
                                        }
                                    }
                                }
                            }
                    }
                }
        } catch (ex: Throwable) {
            Log.e(TAG, "$ex\n${Log.getStackTraceString(ex)}")
        }
        val defs4 = ArrayList<InetAddress>()
        val defs6 = ArrayList<InetAddress>()
        try {
            defs4.add(InetAddress.getByName("8.8.8.8"))
            defs4.add(InetAddress.getByName("8.8.4.4"))
            if (ip6) {
                defs6.add(InetAddress.getByName("2001:4860:4860::8888"))
                defs6.add(InetAddress.getByName("2001:4860:4860::8844"))
            }
        } catch (ex: Throwable) {
            Log.e(TAG, "$ex\n${Log.getStackTraceString(ex)}")
        }
        // Each local server is removed and a public server of the same family is appended in its
        // place. Once that family's public servers are used up, further local servers are simply
        // dropped. When ip6 is false, defs6 stays empty, so IPv6 matches get no replacement.
        for (addr in addrs) {
            defaultDNS.remove(addr)
            if (addr is Inet4Address) {
                if (defs4.isNotEmpty()) {
                    defaultDNS.add(defs4[0])
                    defs4.removeAt(0)
                }
            } else {
                if (defs6.isNotEmpty()) {
                    defaultDNS.add(defs6[0])
                    defs6.removeAt(0)
                }
            }
        }
    }

    /**
     * The two fixed servers follow the network's own, so this list is never empty.
     */
    private fun getDefaultDNS(context: Context): List<String?> {
        val defaultDNS = getOriginDefaultDNS(context)
        defaultDNS.add("4.2.2.1")
        defaultDNS.add("4.2.2.2")
        return defaultDNS
    }


    fun getDns(context: Context): List<InetAddress> {
        val listDns = ArrayList<InetAddress>()
        val defaultDNS = getDefaultDNS(context)
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val ip6 = prefs.getBoolean("ip6", true)
        val prefDns = prefs.getString("dns", null)
        val prefDns2 = prefs.getString("dns2", null)
        Log.i(TAG, "DefaultDNS $defaultDNS, DNS in Default Preferences $prefDns, $prefDns2")

        if (prefDns != null) {
            try {
                val dns = InetAddress.getByName(prefDns)
                // Loopback and wildcard addresses are rejected. IPv6 is accepted only while the
                // ip6 preference is true, which is its default.
                if (!dns.isLoopbackAddress && !dns.isAnyLocalAddress && (ip6 || dns is Inet4Address))
                    listDns.add(dns)
            } catch (ex: Throwable) { }
        }
        if (prefDns2 != null) {
            try {
                val dns = InetAddress.getByName(prefDns2)
                if (!dns.isLoopbackAddress && !dns.isAnyLocalAddress && (ip6 || dns is Inet4Address))
                    listDns.add(dns)
            } catch (ex: Throwable) {
                Log.e(TAG, "$ex\n${Log.getStackTraceString(ex)}")
            }
        }
        if (listDns.size <= 1) {
            for (def in defaultDNS) {
                try {
                    val ddns = InetAddress.getByName(def)
                    if (!listDns.contains(ddns) && !ddns.isLoopbackAddress && !ddns.isAnyLocalAddress && (ip6 || ddns is Inet4Address))
                        listDns.add(ddns)
                } catch (ex: Throwable) {
                    Log.e(TAG, "$ex\n${Log.getStackTraceString(ex)}")
                }
            }
        }
        val lan = prefs.getBoolean("lan", false)
        val filter = prefs.getBoolean("filter", false)
        // use_hosts counts only when filter is also on.
        val useHosts = filter && prefs.getBoolean("use_hosts", false)
        if (lan && useHosts) {
            checkLanHosts(listDns, ip6)
        }
        return listDns
    }

    /**
     * Reflection comes first; the shell is used only when reflection returns null.
     */
    fun getSystemProp(name: String): String =
        getSystemPropByReflect(name) ?: getSystemPropByCmd(name)

    fun getSystemPropByCmd(name: String): String {
        var prop: String = ""
        var isReader: InputStreamReader? = null
        var bufReader: BufferedReader? = null
        try {
            // Output lines are concatenated without separators. Any exception leaves the result as
            // it was, which is empty if nothing was read.
            val process = Runtime.getRuntime().exec("getprop $name")
            isReader = InputStreamReader(process.inputStream)
            bufReader = BufferedReader(isReader)
            var line: String?
            while ((bufReader.readLine().also { line = it }) != null) {
                Log.d(TAG, "getprop by cmd, $name: $line")
                prop += line
            }
        } catch (_: Exception) {
        } finally {
            try {
                isReader?.close()
            } catch (e: Exception) {
            }
            try {
                bufReader?.close()
            } catch (e: Exception) {
            }
        }
        return prop
    }

    fun getSystemPropByReflect(name: String): String? {
        var prop: String? = null
        try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val method = systemProperties.getMethod("get", String::class.java, String::class.java)
            // A null result makes the non-null String cast throw. The catch then leaves prop null,
            // so getSystemProp falls back to the shell.
            prop = method.invoke(systemProperties, name, null) as String
            Log.d(TAG, "getprop by reflect, $name: $prop")
        } catch (_: Exception) {
        }
        return prop
    }

    fun getUidByPkgName(pkg: String, context: Context): Int {
        val pm = context.packageManager
        // Stays -1 when the package name is not found.
        var uid = -1
        try {
            uid = pm.getPackageInfo(pkg, PackageManager.GET_META_DATA).applicationInfo.uid
        } catch (_: PackageManager.NameNotFoundException) {
        }
        return uid
    }
}
