// Stands in for the maker's library (io.polaris.*): written from this project's callers only.
package io.polaris.core.os;

import java.lang.management.ManagementFactory;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/** Host and process facts. */
public class OS {
    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            String name = System.getenv("HOSTNAME");
            return name != null ? name : "localhost";
        }
    }

    public static int getPid() {
        return (int) ProcessHandle.current().pid();
    }

    /** JVM start time in epoch milliseconds. */
    public static long getVmStartTime() {
        return ManagementFactory.getRuntimeMXBean().getStartTime();
    }

    /** The first IPv4 address of an up, non-loopback interface; 127.0.0.1 when there is none. */
    public static String getFirstIp() {
        List<String> ips = getIps();
        return ips.isEmpty() ? "127.0.0.1" : ips.get(0);
    }

    /** The first address matching the first regex that matches any, else getFirstIp(). */
    public static String getPriorOrFirstIp(String... regex) {
        List<String> ips = getIps();
        if (regex != null) {
            for (String r : regex) {
                Pattern p = Pattern.compile(r);
                for (String ip : ips) {
                    if (p.matcher(ip).matches()) {
                        return ip;
                    }
                }
            }
        }
        return ips.isEmpty() ? "127.0.0.1" : ips.get(0);
    }

    private static List<String> getIps() {
        List<String> ips = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        ips.add(addr.getHostAddress());
                    }
                }
            }
        } catch (Exception ignore) {
            // no interfaces readable: fall back to loopback
        }
        return ips;
    }
}
