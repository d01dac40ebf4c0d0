/*
 * Refreshes the connection timer and, in UDP mode, the byte counters once per timer tick. The
 * TimerTask runs off the main thread, so it posts the view work to the activity's UI thread and
 * does nothing unless VpnStatus reports the tunnel running.
 */
package app.vpn.ui;

import android.os.SystemClock;

import com.belnono.tunnel.activities.OpenVPNClient;
import com.belnono.tunnel.service.UDPService;
import com.belnono.tunnel.service.VPNService;

import java.util.TimerTask;

import app.settings.TrafficMonitor.SpeedTracker;
import app.util.CommonUtils;
import vpn.VpnStatus;

public class TrafficUpdateTask extends TimerTask {
    public final OpenVPNClient activity;
    public final SpeedTracker counter;

    public TrafficUpdateTask(OpenVPNClient activity, SpeedTracker trafficCounter) {
        this.activity = activity;
        counter = trafficCounter;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread at the moment the posted work runs, not when the timer
                // fired.
                if (VpnStatus.isRunning()) {
                    boolean isUdpMode = activity.settings.isUdpMode();
                    int seconds;
                    long startTime;
                    // UDP mode measures from UDPService.startTime and the other mode from
                    // VPNService.lastUpdateTime, both on the elapsedRealtime clock, so deep sleep
                    // does not stop the count.
                    if (isUdpMode) {
                        startTime = UDPService.startTime;
                        long currentTime = SystemClock.elapsedRealtime();
                        seconds = (int) (currentTime - startTime) / 1000;
                    } else {
                        startTime = VPNService.lastUpdateTime;
                        long currentTime = SystemClock.elapsedRealtime();
                        seconds = (int) (currentTime - startTime) / 1000;
                    }

                    // Example: 3725 seconds gives hour 1, minute 2, second 5; hours are not
                    // wrapped, so they keep rising past 24.
                    int second = seconds % 60;
                    int minute = seconds / 60 % 60;
                    int hour = seconds / 3600;

                    activity.timeText.setText(String.format(CommonUtils.xorDecode("", ""), hour, minute, second));

                    if (isUdpMode) {
                        long upBytes;
                        // Each counter is read under the tracker's lock so it is not read while
                        // another thread writes it; the two reads take the lock separately, so the
                        // up and down values can come from different moments.
                        synchronized (counter) {
                            upBytes = counter.upBytes;
                        }
                        activity.uploadText.setText(counter.formatBytes(upBytes, false));
                        long downBytes;
                        synchronized (counter) {
                            downBytes = counter.downBytes;
                        }
                        activity.downloadText.setText(counter.formatBytes(downBytes, false));
                    }
                }
            }
        });
    }
}
