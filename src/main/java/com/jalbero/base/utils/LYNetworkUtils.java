/*
 * Reports whether a VPN seems active by scanning the network interfaces for one that is up and
 * whose name starts with tun, ppp or pptp.
 */
package com.jalbero.base.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 网络状态
 */
public class LYNetworkUtils {

    // 是否有已启用的 VPN 网卡（tun* / ppp* / pptp*）
    public static boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return false;
            }
            // The first matching interface ends the scan with true.
            for (NetworkInterface nif : Collections.list(interfaces)) {
                String name = nif.getName();
                if (name == null || !nif.isUp()) {
                    continue;
                }
                if (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp")) {
                    return true;
                }
            }
        } catch (Throwable e) {
            LYLog.e("LYNetworkUtils", "isVpnUsed: " + e.getMessage());
        }
        return false;
    }
}
