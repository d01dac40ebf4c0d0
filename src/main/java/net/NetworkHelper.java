package net;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Finds a free private network for the tun interface and free local ports. */
public class NetworkHelper {
    public static class NetworkInfo {
        public String address;
        public int prefixLength;
        public String network;
        public String routerAddress;
    }

    /** Picks a 172.19.x.0/24 network that no local interface uses. */
    public static NetworkInfo detectNetwork() throws SocketException {
        Set<String> used = new HashSet<>();
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (address instanceof Inet4Address) {
                    byte[] bytes = address.getAddress();
                    used.add((bytes[0] & 255) + "." + (bytes[1] & 255) + "." + (bytes[2] & 255));
                }
            }
        }
        for (int i = 0; i < 256; i++) {
            String prefix = "172.19." + i;
            if (!used.contains(prefix)) {
                NetworkInfo info = new NetworkInfo();
                info.network = prefix + ".0";
                info.address = prefix + ".1";
                info.routerAddress = prefix + ".2";
                info.prefixLength = 24;
                return info;
            }
        }
        throw new SocketException("no free private network");
    }

    /** Returns the first of tries ports from start that is free for both TCP and UDP. */
    public static int findFreePort(int start, int tries) throws IOException {
        for (int port = start; port < start + tries; port++) {
            try (ServerSocket tcp = new ServerSocket(port); DatagramSocket udp = new DatagramSocket(port)) {
                return port;
            } catch (IOException ignored) {
            }
        }
        throw new IOException("no free port from " + start);
    }
}
