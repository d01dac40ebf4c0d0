/*
 * Extends the base VPN service with a foreground notification showing connection status and
 * traffic, and with a once-per-second loop that appends traffic counter snapshots to StatsHistory.
 * onStartCommand restarts that loop, sets TextCodec.protectCallback and then defers to the base
 * class. The state hook builds the notification on first use and updates its text afterwards.
 * statusText sets the static connected flag, which decides whether the stats callback may rewrite
 * the notification.
 */
package com.belnono.tunnel.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import traffic.TrafficCounter;

import settings.StatsHistory;
import app.settings.TextCodec;
import app.util.CommonUtils;

import com.belnono.fivegtopspeedpro.R;
import com.belnono.tunnel.activities.OpenVPNClient;

import vpn.BaseVpnService;
import vpn.ConnectionState;
import vpn.VpnStatus;

import java.util.List;

public class VPNService extends BaseVpnService {
    public static final String CHANNEL_ID = CommonUtils.xorDecode("", "");
    /**
     * Set from elapsedRealtime only when an existing notification's text is updated.
     */
    public static long lastUpdateTime = 0L;
    /**
     * Written only by statusText, and true only for the state with ordinal 0.
     */
    public
    static
    boolean
    connected = false;
    public
    NotificationManager notificationManager;
    public Thread statsThread;
    public Notification.Builder notificationBuilder;
    /**
     * Added and removed through the two listener hooks below; while connected it writes download
     * size, then upload size, into the notification.
     */
    public
    VpnStatus.StatsCallback stateListener = new VpnStatus.StatsCallback() {
        @Override
        public void onStats(long up, long down, long passDown, long passUp) {
            if (notificationBuilder != null && VpnStatus.isVisible() && connected) {
                notificationBuilder.setContentText(String.format(CommonUtils.xorDecode("", ""),
                        CommonUtils.formatFileSize(down),
                        CommonUtils.formatFileSize(up)));
                notificationManager.notify(CommonUtils.xorDecode("", "").hashCode(),
                        notificationBuilder.build());
            }
        }
    };

    public class VpnStatsRunnable implements Runnable {
        @Override
        public void run() {
            // The runnable's own monitor is held because wait requires it.
            synchronized (this) {
                while (!statsThread.getName().equals(CommonUtils.xorDecode("", ""))) {
                    // A failed snapshot read or record is ignored, so the loop keeps running.
                    try {
                        List<Long> snapshot = TrafficCounter.snapshot();
                        Long incomingBytes = snapshot.get(0);
                        Long inputBytes = snapshot.get(1);
                        recordStats(incomingBytes, inputBytes);
                    } catch (Exception e) {}
                    try {
                        // An interrupt from a restart or from unregisterStateListener ends the
                        // loop here.
                        wait(1000);
                    } catch (InterruptedException e) {
                        return; }
                }
            }
        }

        public VpnStatsRunnable(int startId) {}
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stops any earlier loop before starting a new one, so a repeated start does not leave two
        // running.
        if (statsThread != null)
            statsThread.interrupt();
        statsThread = new Thread(new VpnStatsRunnable(startId));
        statsThread.start();

        if (!StatsHistory.initialized) {
            StatsHistory.initialize();
        }

        // Installs an instance with no overrides, replacing any earlier callback.
        TextCodec.protectCallback = new TextCodec.ProtectCallback() {};

        // The base class's result decides the restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void unregisterStateListener() {
        // Cancels notifications, drops the builder and stops the stats loop before detaching the
        // listener.
        notificationManager.cancelAll();
        notificationBuilder = null;
        if (statsThread != null)
            statsThread.interrupt();
        // Holds the VpnStatus class monitor while changing the shared listener list.
        synchronized (VpnStatus.class) {
            VpnStatus.statsListeners.remove(stateListener);
        }  }

    @Override
    public void registerStateListener() {
        VpnStatus.addListener(stateListener);
    }

    @Override
    public void onStateChanged(ConnectionState state, Intent intent) {
        // Only the first state change builds the notification; later ones replace only its text.
        if (notificationBuilder != null) {
            notificationBuilder.setContentText(statusText(state));
            lastUpdateTime = SystemClock.elapsedRealtime();
        } else {
            notificationBuilder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(statusText(state))
                    .setOnlyAlertOnce(true)
                    .setOngoing(true)
                    .setLocalOnly(true)
                    .setCategory(CommonUtils.xorDecode("", ""))
                    .setUsesChronometer(true);
            Intent launcher = new Intent(this, OpenVPNClient.class);
            launcher.addCategory(CommonUtils.xorDecode("", ""));
            launcher.setAction(CommonUtils.xorDecode("", ""));
            launcher.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // From Android 12 a PendingIntent must declare mutability, hence FLAG_IMMUTABLE there.
            PendingIntent pending = PendingIntent.getActivity(this, 0, launcher,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT) : PendingIntent.FLAG_CANCEL_CURRENT);
            notificationBuilder.setContentIntent(pending);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getClass().getName(), NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
                notificationBuilder.setChannelId(CHANNEL_ID);
            }
        }
        // Runs on every state change, so the foreground notification is reposted with the new
        // text.
        startForeground(CHANNEL_ID.hashCode(), notificationBuilder.build());
    }

    public final
    String statusText(ConnectionState state) {
        // Ordinal 0 is the connected state, ordinal 9 the disconnected one
        int ordinal = state.ordinal();
        // For example, a state with ordinal 3 gives the connecting text and clears connected, so
        // stats updates stop until ordinal 0 arrives.
        int textId;
        if (ordinal != 0) {
            textId = ordinal != 9 ? R.string.connecting : R.string.disconnected;
            connected = false;
        } else {
            textId = R.string.connected;
            connected = true;
        }
        return getString(textId);
    }

    /**
     * Keeps both history lists at a fixed length by removing the oldest entry and appending the
     * newest; failures are only printed.
     */
    public final void recordStats(Long incomingBytes, Long inputBytes) {
        try {
            if (StatsHistory.initialized) {
                StatsHistory.uploads.remove(0);
                StatsHistory.downloads.remove(0);
                StatsHistory.uploads.add(incomingBytes);
                StatsHistory.downloads.add(inputBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(CHANNEL_ID);  }
}
