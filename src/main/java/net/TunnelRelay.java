package net;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.belnono.tunnel.service.UDPService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.service.ServiceListener;
import app.settings.ProcessOutputReader;

/** Runs the tun2socks executable over the tun interface, logs its output and kills it on interrupt. */
public class TunnelRelay extends Thread {
    public static final String EXECUTABLE = "libtun2socks.so";
    public final List<String> command = new ArrayList<>();
    public final Context context;
    public ServiceListener listener;
    public Process process;

    public TunnelRelay(Context context, ParcelFileDescriptor tunFd, int mtu, String routerAddress, String netmask,
                       String socksServerAddress, String udpgwServerAddress, String dnsgwAddress, boolean transparentDns) {
        this.context = context;
        command.addAll(Arrays.asList(
                new File(context.getApplicationInfo().nativeLibraryDir, EXECUTABLE).getAbsolutePath(),
                "--netif-ipaddr", routerAddress,
                "--netif-netmask", netmask,
                "--socks-server-addr", socksServerAddress,
                "--tunfd", String.valueOf(tunFd.getFd()),
                "--tunmtu", String.valueOf(mtu),
                "--dnsgw", dnsgwAddress));
        if (udpgwServerAddress != null) {
            command.addAll(Arrays.asList("--udpgw-remote-server-addr", udpgwServerAddress));
            if (transparentDns) {
                command.add("--udpgw-transparent-dns");
            }
        }
    }

    @Override
    public void run() {
        log("tun2socks starting");
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            new ProcessOutputReader(process.getInputStream(), this::log).start();
            process.waitFor();
        } catch (Exception e) {
            log("tun2socks: " + e);
        }
        process = null;
        log("tun2socks stopped");
    }

    @Override
    public synchronized void interrupt() {
        super.interrupt();
        if (process != null) {
            process.destroy();
        }
        process = null;
    }

    public void log(String message) {
        if (listener != null) {
            listener.service.log(message);
        } else {
            Log.d(UDPService.TAG, message);
        }
    }
}
