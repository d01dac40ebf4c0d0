package traffic;

import android.net.TrafficStats;
import android.os.Process;

import java.util.Arrays;
import java.util.List;

/** This app's traffic since the last snapshot. */
public class TrafficCounter {
    private static long lastReceived = TrafficStats.getUidRxBytes(Process.myUid());
    private static long lastSent = TrafficStats.getUidTxBytes(Process.myUid());

    /** Returns [received, sent] bytes since the last call. */
    public static synchronized List<Long> snapshot() {
        long received = TrafficStats.getUidRxBytes(Process.myUid());
        long sent = TrafficStats.getUidTxBytes(Process.myUid());
        List<Long> result = Arrays.asList(received - lastReceived, sent - lastSent);
        lastReceived = received;
        lastSent = sent;
        return result;
    }
}
