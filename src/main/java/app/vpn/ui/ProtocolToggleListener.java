/*
 * Saves the chosen protocol as the position of the checked button within its RadioGroup, and shows
 * the SSL websocket options only while that button is selected.
 */
package app.vpn.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.belnono.fivegtopspeedpro.R;
import com.belnono.tunnel.activities.OpenVPNClient;

import app.util.CommonUtils;

public class ProtocolToggleListener implements RadioGroup.OnCheckedChangeListener {
    public final OpenVPNClient activity;

    public ProtocolToggleListener(OpenVPNClient activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The stored index counts every child of the group, so adding a non-button child before
        // the buttons shifts the saved values.
        int protoIndex = group.indexOfChild(group.findViewById(checkedId));
        activity.prefsEditor.putInt(CommonUtils.xorDecode("", ""), protoIndex).apply();
        activity.sslWebsocketOptions.setVisibility(
                checkedId == R.id.ssl_websocket_btn ? View.VISIBLE : View.GONE);
    }
}
