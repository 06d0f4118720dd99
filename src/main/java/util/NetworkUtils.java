/*
 * Scans the device's network interfaces for the first address of the requested family.
 */
package util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Addresses of this device.
 */
public abstract class NetworkUtils {

    /**
     * The first address of an interface that is not loopback, IPv4 or IPv6 as asked; "" if there
     * is none. A scope suffix such as "%wlan0" is dropped from an IPv6 address.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Inet4Address tells IPv4 from IPv6, so with useIPv4 false only IPv6 addresses
                    // pass. Link-local addresses are not skipped.
                    if (address.isLoopbackAddress() || (address instanceof Inet4Address) != useIPv4) {
                        continue;
                    }
                    String text = address.getHostAddress();
                    int scope = text.indexOf('%');
                    return scope < 0 ? text : text.substring(0, scope);
                }
            }
        } catch (Exception e) {
            // A socket error, or a null interface list reaching Collections.list, lands here and
            // gives the empty string.
            e.printStackTrace();
        }
        return "";
    }
}
