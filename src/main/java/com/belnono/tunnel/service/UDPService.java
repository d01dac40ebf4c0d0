/*
 * Runs a VPN whose start command puts up a foreground notification, starts a once-per-second
 * statistics loop and a UdpClientThread, and hands tunnel setup to a worker thread. The worker
 * resolves the host from AppSettings to an IPv4 address and fills the shared CidrAggregator with
 * included and excluded subnets. It then logs those subnets, adds their aggregate as routes and
 * establishes the tun interface. On that interface it starts a PdnsdRunner DNS proxy and a
 * TunnelRelay, both given the same local address and port. stopTunnel interrupts these threads,
 * closes the interface, removes the notification and stops the service.
 */
package com.belnono.tunnel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import com.belnono.fivegtopspeedpro.R;
import com.belnono.tunnel.activities.OpenVPNClient;

import traffic.TrafficCounter;

import app.dns.CidrAggregator;
import app.dns.LabeledValue;
import net.NetworkHelper;
import app.dns.PdnsdRunner;
import net.TunnelRelay;
import app.relay.UdpClientThread;
import app.settings.AppSettings;
import settings.StatsHistory;
import app.settings.TrafficMonitor;
import app.util.CommonUtils;

import app.service.ServiceListener;

import vpn.ConnectionState;
import vpn.VpnStatus;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class UDPService extends VpnService {
    public static final String TAG = "UDPService";
    public static final String CHANNEL_ID = CommonUtils.xorDecode("", "");
    /**
     * Set from elapsedRealtime on each start command; that clock counts from boot and ignores
     * wall-clock changes.
     */
    public static long startTime = 0L;
    public Notification.Builder notificationBuilder;
    public NotificationManager notificationManager;
    /**
     * Speed tracker taken from the TrafficMonitor singleton in onCreate; reads of its byte totals
     * lock on it.
     */
    public TrafficMonitor.SpeedTracker stats;
    public NetworkHelper.NetworkInfo config;
    /**
     * Created once per service instance and reused across start commands; the setup worker fills
     * its subnet list and clears it when done.
     */
    public CidrAggregator routes;
    public ParcelFileDescriptor tunFd;
    public PdnsdRunner dnsProxy;
    public TunnelRelay dataChannel;
    public Thread statsThread;
    public Thread vpnThread;
    public UdpClientThread monitor;

    public class UdpStatsRunnable implements Runnable {
        @Override
        public void run() {
            // wait needs the monitor of the object it is called on, here the runnable itself, so
            // the loop holds it.
            synchronized (this) {
                while (!statsThread.getName().equals(CommonUtils.xorDecode("", ""))) {
                    updateStats();
                    try {
                        // Pauses about a second between updates; an interrupt from a restart or
                        // from stopTunnel ends the loop here.
                        wait(1000);
                    } catch (InterruptedException e) {
                        return; }
                }
            }
        }

        public UdpStatsRunnable(int startId) {}
    }

    public class LocalBinder extends Binder {}

    public void updateStats() {
        // Any failure, such as a short snapshot list, is swallowed so that one bad tick does not
        // end the stats loop.
        try {
            List<Long> snapshot = TrafficCounter.snapshot();
            Long downBytes = snapshot.get(0);
            Long upBytes = snapshot.get(1);
            // The first counter divided by 5 is added as upload and the second divided by 12 as
            // download; for example, 1000 and 1200 add 200 and 100. The raw values go to the
            // history.
            stats.addUpload(downBytes / 5);
            stats.addDownload(upBytes / 12);
            recordStats(downBytes, upBytes);
            // The notification is rewritten only while a builder exists, so after stopTunnel
            // clears it this block is skipped.
            if (notificationBuilder != null && VpnStatus.isVisible()) {
                long downloadBytes;
                synchronized (stats) {
                    downloadBytes = stats.downBytes;
                }
                long uploadBytes;
                synchronized (stats) {
                    uploadBytes = stats.upBytes;
                }
                notificationBuilder.setContentText(String.format(CommonUtils.xorDecode("", ""),
                        stats.formatBytes(downloadBytes, false),
                        stats.formatBytes(uploadBytes, false)));
                // Same id as startForeground, so this replaces the foreground notification rather
                // than adding a second one.
                notificationManager.notify(CHANNEL_ID.hashCode(), notificationBuilder.build());
            }
        } catch (Exception e) {  }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(CommonUtils.xorDecode("", ""));
        TrafficMonitor instance = TrafficMonitor.getInstance();
        TrafficMonitor.SpeedTracker tracker;
        synchronized (instance) {
            tracker = instance.speedTracker;
        }
        stats = tracker;
        routes = new CidrAggregator();    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A null intent comes from the system restarting a sticky service; nothing is set up then,
        // and the service stays sticky.
        if (intent == null)
            return START_STICKY;
        VpnStatus.updateStatus(CommonUtils.xorDecode("", ""), CommonUtils.xorDecode("", ""), R.string.app_name, ConnectionState.CONNECTING);
        startTime = SystemClock.elapsedRealtime();
        // Interrupting the earlier loop first keeps a repeated start from leaving two loops
        // feeding the same counters.
        if (statsThread != null)
            statsThread.interrupt();
        statsThread = new Thread(new UdpStatsRunnable(startId));
        statsThread.start();
        if (!StatsHistory.initialized) {
            StatsHistory.initialize();
        }
        notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(CommonUtils.xorDecode("", ""))
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setLocalOnly(true)
                .setCategory(CommonUtils.xorDecode("", ""))
                .setUsesChronometer(true);
        Intent launchIntent = new Intent(this, OpenVPNClient.class);
        launchIntent.addCategory(CommonUtils.xorDecode("", ""));
        launchIntent.setAction(CommonUtils.xorDecode("", ""));
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From Android 12 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is added
        // there; CANCEL_CURRENT replaces any earlier one for the same intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launchIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT) : PendingIntent.FLAG_CANCEL_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
        // Notification channels exist from Android 8; older versions use the builder without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getClass().getName(), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(CHANNEL_ID);
        }
        // Promotes the service to the foreground with the notification built above, under the id
        // that updateStats later reposts.
        startForeground(CHANNEL_ID.hashCode(), notificationBuilder.build());

        monitor = new UdpClientThread(this, this);
        monitor.start();
        // Only signals the previous setup worker; the new one starts without waiting for it to
        // finish.
        if (vpnThread != null)
            vpnThread.interrupt();
        Runnable vpnTask =  () -> {
            UDPService relay =  UDPService.this;
            // Saved so the finally block can restore the process-wide default locale, which is
            // changed below.
            Locale original = Locale.getDefault();
            try {
                String[] dnsServers = new String[]{CommonUtils.xorDecode("", ""), CommonUtils.xorDecode("", "")};
                AppSettings prefs = new AppSettings(relay);
                String hostname = prefs.getConfigUrl();
                String remoteAddr = hostname;

                try {
                    // Use the first IPv4 address of the server host, if any
                    Inet4Address ipv4Addr = null;
                    // If the host has no IPv4 address or cannot be resolved, remoteAddr keeps the
                    // configured text unchanged.
                    for(InetAddress addr : InetAddress.getAllByName(hostname)) {
                        if(addr instanceof Inet4Address) {
                            ipv4Addr = (Inet4Address) addr;
                            break;
                        }
                    }
                    if (ipv4Addr != null) {
                        remoteAddr = ipv4Addr.getHostAddress();
                    }
                } catch (UnknownHostException e) {  }

                // Each entry becomes an excluded /32 subnet, so the server's own address stays out
                // of the tunnel routes.
                String[] excludes = {remoteAddr, CommonUtils.xorDecode("", ""), CommonUtils.xorDecode("", "")};

                StringBuilder includeBuilder = new StringBuilder(CommonUtils.xorDecode("", ""));
                StringBuilder excludeBuilder = new StringBuilder(CommonUtils.xorDecode("", ""));

                // Must run before any subnet is built, since the address, prefix length, network
                // and router address below all come from it.
                relay.config = NetworkHelper.detectNetwork();

                for(String ip : excludes) {
                    CidrAggregator.Subnet subnet =
                            new CidrAggregator.Subnet(new LabeledValue(ip, 32, 0), false);
                    relay.routes.subnets.add(subnet);
                }

                // Every String.format between here and the finally block runs under this default
                // locale.
                Locale.setDefault(new Locale(CommonUtils.xorDecode("", "")));
                VpnService.Builder builder = relay.new Builder()
                        .addAddress(relay.config.address, relay.config.prefixLength);

                // Prefix 0 covers the whole address space, and it is added as an included subnet.
                CidrAggregator.Subnet routeSubnet =
                        new CidrAggregator.Subnet(
                                new LabeledValue(CommonUtils.xorDecode("", ""), 0, 0),
                                true
                        );
                relay.routes.subnets.add(routeSubnet);

                CidrAggregator.Subnet excludedRange =
                        new CidrAggregator.Subnet(
                                new LabeledValue(CommonUtils.xorDecode("", ""), 8, 0),
                                false
                        );
                relay.routes.subnets.add(excludedRange);

                // The tun interface's own network is excluded from routing.
                CidrAggregator.Subnet tunSubnet = new CidrAggregator.Subnet(
                    new LabeledValue(relay.config.network, relay.config.prefixLength, 0),
                            false
                );
                relay.routes.subnets.add(tunSubnet);

                // A DNS entry that fails to parse is logged and skipped, so one bad server does
                // not abort setup.
                for(String dns : dnsServers) {
                    try {
                        CidrAggregator.Subnet dnsSubnet =
                                new CidrAggregator.Subnet(
                                        new LabeledValue(dns, 32, 0),
                                        true
                                );
                        relay.routes.subnets.add(dnsSubnet);
                    } catch (IllegalArgumentException err) {
                        relay.log(String.format(CommonUtils.xorDecode("", ""), dns, err.getLocalizedMessage()));
                    }
                }

                builder.setMtu(1500);
                Vector<CidrAggregator.Subnet> includeList = relay.routes.filter(true);
                for(CidrAggregator.Subnet subnet : includeList) {
                    includeBuilder.append(String.format(CommonUtils.xorDecode("", ""), subnet.toAddressString(), subnet.prefix));
                    includeBuilder.append(CommonUtils.xorDecode("", ""));
                }
                // Drops the separator after the last entry. With an empty list, lastIndexOf gives
                // -1, deleteCharAt throws, and the outer catch ends setup.
                includeBuilder.deleteCharAt(includeBuilder.lastIndexOf(CommonUtils.xorDecode("", "")));
                Vector<CidrAggregator.Subnet> excludeList = relay.routes.filter(false);
                for(CidrAggregator.Subnet subnet : excludeList) {
                    excludeBuilder.append(String.format(CommonUtils.xorDecode("", ""), subnet.toAddressString(), subnet.prefix));
                    excludeBuilder.append(CommonUtils.xorDecode("", ""));
                }
                excludeBuilder.deleteCharAt(excludeBuilder.lastIndexOf(CommonUtils.xorDecode("", "")));

                relay.log(includeBuilder.toString());
                relay.log(excludeBuilder.toString());

                // Aggregated subnets that overlap this prefix-3 range are logged and left out of
                // the routes.
                CidrAggregator.Subnet localMarker = new CidrAggregator.Subnet(
                        new LabeledValue(CommonUtils.xorDecode("", ""), 3, 0),
                        true
                );
                // Each aggregated subnet is added on its own; one the builder rejects is logged
                // and skipped.
                Vector<CidrAggregator.Subnet> finalRoutes = relay.routes.aggregate();
                for(CidrAggregator.Subnet subnet : finalRoutes) {
                    try {
                        if(localMarker.overlaps(subnet)) {
                            relay.log(CommonUtils.xorDecode("", "") + subnet.toString());
                        } else {
                            builder.addRoute(subnet.toAddressString(), subnet.prefix);  }
                    } catch (IllegalArgumentException err) {
                        relay.log(CommonUtils.xorDecode("", "") + subnet + " " + err.getLocalizedMessage()); }
                }

                // An earlier relay, DNS proxy and tun descriptor are stopped or closed before the
                // new interface is established, so a repeated start replaces them.
                if (relay.dataChannel != null)
                    relay.dataChannel.interrupt();
                if (relay.dnsProxy != null)
                    relay.dnsProxy.interrupt();
                if (relay.tunFd != null)
                    relay.tunFd.close();
                // establish returns null when the app is not prepared for VPN use or its
                // permission was revoked, a case handled next.
                relay.tunFd = builder.setSession(relay.getString(R.string.app_name)).establish();

                if (relay.tunFd == null) {
                    relay.log(CommonUtils.xorDecode("",
                            ""));
                    return;
                }

                // The chosen port and the tunnel address make up localSpec for TunnelRelay, and
                // PdnsdRunner receives the same address and port directly.
                int localPort = NetworkHelper.findFreePort(8091, 10);
                String localSpec = String.format(CommonUtils.xorDecode("", ""), relay.config.address, localPort);

                // Given the two dnsServers entries and 53, the standard DNS port.
                relay.dnsProxy = new PdnsdRunner(relay, dnsServers, 53, relay.config.address, localPort);
                relay.dnsProxy.listener = new ServiceListener(relay);
                relay.dnsProxy.start();

                relay.dataChannel = new TunnelRelay(
                        relay, relay.tunFd, 1500, relay.config.routerAddress,
                        CommonUtils.xorDecode("", ""),
                        CommonUtils.xorDecode("", ""),
                        null, localSpec, true
                );
                relay.dataChannel.listener = new ServiceListener(relay);
                relay.dataChannel.start();

                relay.log(CommonUtils.xorDecode("", ""));
                // Clearing here and again in finally leaves the shared list empty for the next
                // start, whether setup succeeds, returns early or throws.
                relay.routes.subnets.clear();

            } catch (Exception e) {
                e.printStackTrace();
                relay.log(CommonUtils.xorDecode("", "") + e);
            } finally {
                relay.routes.subnets.clear();
                Locale.setDefault(original);
            }
        };

        // Runs setup off the start command, so a slow host lookup does not block it.
        vpnThread = new Thread(vpnTask, CommonUtils.xorDecode("", ""));
        vpnThread.start();

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) { return new LocalBinder(); }

    public final void log(String message) { Log.d(CommonUtils.xorDecode("", ""), message); }

    @Override
    public void onDestroy() {
        stopTunnel();
        super.onDestroy();        }

    public void stopTunnel() {
        // Reports disconnecting first, then stops the threads, closes the interface and removes
        // the notification.
        VpnStatus.updateStatus(CommonUtils.xorDecode("", ""), CommonUtils.xorDecode("", ""), R.string.app_name, ConnectionState.DISCONNECTING);
        if (monitor != null) {
            monitor.interrupt();   }
        monitor = null;
        if (vpnThread != null) {
            vpnThread.interrupt();
            vpnThread = null;  }
        if (dataChannel != null && dataChannel.isAlive()) {
            dataChannel.interrupt();
        } dataChannel = null;
        if (dnsProxy != null && dnsProxy.isAlive()) {
            dnsProxy.interrupt();  }
        dnsProxy = null;

        // A failure to close the tun descriptor is ignored, so the rest of the shutdown still
        // runs.
        if (tunFd != null) {
            try {
                log(CommonUtils.xorDecode("", ""));
                tunFd.close();
            } catch (IOException e) {  }       }

        // Clearing the builder also stops updateStats from reposting the notification.
        notificationManager.cancelAll();
        notificationBuilder = null;
        if (statsThread != null) {
            statsThread.interrupt();  }

        stopForeground(true);
        stopSelf();
    }

    /**
     * StatsHistory lists act as fixed-length windows: the oldest entry is removed from the front
     * and the newest appended, so their size stays the same. If a list is empty, remove(0) throws,
     * and the exception is only printed.
     */
    public final void recordStats(Long passBytes, Long bytes) {
        try {
            if (StatsHistory.initialized) {
                StatsHistory.uploads.remove(0);
                StatsHistory.downloads.remove(0);
                StatsHistory.uploads.add(passBytes);
                StatsHistory.downloads.add(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
