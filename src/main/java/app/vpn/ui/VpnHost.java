package app.vpn.ui;

import com.belnono.tunnel.activities.OpenVPNClient;

import vpn.ConnectionState;
import vpn.VpnStatus;

/** Shows each tunnel state on the main screen through StatusUpdater. */
public class VpnHost implements VpnStatus.StateListener {
    public final OpenVPNClient activity;

    public VpnHost(OpenVPNClient activity) {
        this.activity = activity;
    }

    @Override
    public void updateState(String name, String message, int resId, ConnectionState state) {
        activity.runOnUiThread(new StatusUpdater(this, state, message));
    }
}
