package vpn;

import android.content.Intent;
import android.net.VpnService;

import com.belnono.fivegtopspeedpro.R;

/**
 * Stand-in for the OpenVPN engine's service. It opens no tunnel: on start it registers the state listener and
 * reports CONNECTING then CONNECTED; on destroy it reports DISCONNECTED and unregisters.
 */
public abstract class BaseVpnService extends VpnService {
    public abstract void registerStateListener();

    public abstract void unregisterStateListener();

    public abstract void onStateChanged(ConnectionState state, Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        registerStateListener();
        report(ConnectionState.CONNECTING, intent);
        report(ConnectionState.CONNECTED, intent);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        report(ConnectionState.DISCONNECTED, null);
        unregisterStateListener();
        super.onDestroy();
    }

    private void report(ConnectionState state, Intent intent) {
        VpnStatus.updateStatus(state.name(), state.name(), R.string.app_name, state);
        onStateChanged(state, intent);
    }
}
