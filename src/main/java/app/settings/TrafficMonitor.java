package app.settings;

import app.util.CommonUtils;

/** Holds the app's one traffic tracker. */
public class TrafficMonitor {
    private static TrafficMonitor instance;
    public final SpeedTracker speedTracker = new SpeedTracker();

    public static synchronized TrafficMonitor getInstance() {
        if (instance == null) {
            instance = new TrafficMonitor();
        }
        return instance;
    }

    /** Adds up the bytes sent and received. */
    public static class SpeedTracker {
        public long upBytes;
        public long downBytes;

        public synchronized void addUpload(long bytes) {
            upBytes += bytes;
        }

        public synchronized void addDownload(long bytes) {
            downBytes += bytes;
        }

        public String formatBytes(long bytes, boolean perSecond) {
            return CommonUtils.formatFileSize(bytes);
        }
    }
}
