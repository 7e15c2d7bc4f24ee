/*
 * Reports the local host's IP address as text, falling back to the loopback address when the local
 * host name cannot be resolved.
 */
package cn.nornerio.base.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 系统信息
 */
public class SystemUtil {

    /**
     * 本机 IP，取不到时为 127.0.0.1
     */
    public static String getLocalIP() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return "127.0.0.1";
        }
    }
}
