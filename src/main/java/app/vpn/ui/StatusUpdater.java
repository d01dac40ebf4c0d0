/*
 * Applies one connection state to the client screen, as a Runnable built with the state and a
 * message. Each handled state sets the status text, whether the action control is enabled, and a
 * progress value; only the connected and disconnected branches also recolor the text and progress
 * bar. A matching message then shows a toast and resets the UI.
 */
package app.vpn.ui;

import android.widget.Toast;

import com.belnono.fivegtopspeedpro.R;
import com.belnono.tunnel.activities.OpenVPNClient;

import java.util.Objects;

import app.util.CommonUtils;
import vpn.ConnectionState;

public class StatusUpdater implements Runnable {
    public final VpnHost host;
    public final ConnectionState status;
    public final String message;

    public StatusUpdater(VpnHost host, ConnectionState status, String message) {
        this.host = host;
        this.status = status;
        this.message = message;
    }

    @Override
    public void run() {
        OpenVPNClient activity = host.activity;
        ConnectionState currentStatus = this.status;
        Objects.requireNonNull(activity);

        // Progress steps are 30 for WAITING, 55 for CONNECTING, 100 for CONNECTED and 0 for
        // DISCONNECTED or FAILED; any other state leaves the screen as it was.
        if (currentStatus == ConnectionState.WAITING) {
            activity.statusText.setText(activity.getString(R.string.wait));
            // The action control stays disabled for the whole attempt and is enabled again only
            // when the state is DISCONNECTED or FAILED.
            activity.setActionEnabled(false);
            activity.progressBar.setProgressWithAnimation(30.0f);
        } else if (currentStatus == ConnectionState.CONNECTING) {
            activity.statusText.setText(activity.getString(R.string.connecting));
            activity.setActionEnabled(false);
            activity.progressBar.setProgressWithAnimation(55.0f);
        } else if (currentStatus == ConnectionState.CONNECTED) {
            activity.statusText.setText(activity.getString(R.string.connected));
            activity.setActionEnabled(false);
            activity.statusText.setTextColor(activity.getResources().getColor(R.color.belnono_stop_bg));
            activity.progressBar.setProgressWithAnimation(100.0f);
            activity.progressBar.setColor(activity.getResources().getColor(R.color.belnono_stop_bg));
            // Stats are reset and reconnectPending is cleared before the timers start, so a new
            // connection does not keep the counts or the reconnect flag from an earlier one.
            activity.resetStats();
            activity.reconnectPending = false;
            activity.startTimers();
        } else if (currentStatus == ConnectionState.DISCONNECTED || currentStatus == ConnectionState.FAILED) {
            activity.statusText.setText(activity.getString(R.string.disconnected));
            activity.setActionEnabled(true);
            activity.statusText.setTextColor(activity.getResources().getColor(R.color.belnono_start_bg));
            activity.progressBar.setProgressWithAnimation(0.0f);
            activity.progressBar.setColor(activity.getResources().getColor(R.color.belnono_start_bg));
        }

        // This check runs for every state, and a null message would throw here.
        if (message.equals(CommonUtils.xorDecode("", ""))) {
            Toast.makeText(host.activity, CommonUtils.xorDecode("", ""), Toast.LENGTH_SHORT).show();
            host.activity.resetUi();
        }
    }
}
