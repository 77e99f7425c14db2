// Stands in for me.yan.network's NetworkMonitor: GOOD while a non-loopback network interface of this machine is up with an address.
package me.yan.network;

import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkMonitor {
    private static final NetworkMonitor instance = new NetworkMonitor();
    private NetStatus status;

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public void refresh() {
        status = NetStatus.NONE;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
                if (ni.isUp() && !ni.isLoopback() && ni.getInetAddresses().hasMoreElements()) status = NetStatus.GOOD;
        } catch (Exception e) {
            // interfaces unreadable: NONE
        }
    }

    public NetStatus getStatus() {
        if (status == null) refresh();
        return status;
    }
}
