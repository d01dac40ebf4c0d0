package vpn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the tunnel's last state and tells the state and traffic listeners. */
public class VpnStatus {
    public static volatile ConnectionState lastState = ConnectionState.DISCONNECTED;
    public static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    public static final List<StatsCallback> statsListeners = new CopyOnWriteArrayList<>();

    public static void updateStatus(String name, String message, int resId, ConnectionState state) {
        lastState = state;
        for (StateListener listener : stateListeners) {
            listener.updateState(name, message, resId, state);
        }
    }

    public static void updateStats(long up, long down, long passDown, long passUp) {
        for (StatsCallback listener : statsListeners) {
            listener.onStats(up, down, passDown, passUp);
        }
    }

    /** True while connected. */
    public static boolean isRunning() {
        return lastState == ConnectionState.CONNECTED;
    }

    /** True while a tunnel is up or coming up. */
    public static boolean isVisible() {
        return lastState != ConnectionState.DISCONNECTED && lastState != ConnectionState.DISCONNECTING
                && lastState != ConnectionState.FAILED;
    }

    public static void addListener(StatsCallback listener) {
        statsListeners.add(listener);
    }

    public interface StateListener {
        void updateState(String name, String message, int resId, ConnectionState state);
    }

    public interface StatsCallback {
        void onStats(long up, long down, long passDown, long passUp);
    }
}
