/*
 * Swaps the server spinner between two adapter lists whenever the custom toggle is clicked, and
 * records the toggle's state on the activity through setCustomEnabled.
 */
package app.vpn.ui;

import android.view.View;
import android.widget.ArrayAdapter;

import com.belnono.tunnel.activities.OpenVPNClient;

import app.util.CommonUtils;

public class AdapterSwitchListener implements View.OnClickListener {
    public final OpenVPNClient activity;
    public final ArrayAdapter switchAdapter;
    public final ArrayAdapter defaultAdapter;

    public AdapterSwitchListener(OpenVPNClient activity, ArrayAdapter switchAdapter, ArrayAdapter defaultAdapter) {
        this.activity = activity;
        this.switchAdapter = switchAdapter;
        this.defaultAdapter = defaultAdapter;
    }

    @Override
    public void onClick(View v) {
        activity.setCustomEnabled(activity.customToggle.isChecked());
        // Only the switch list gets a restored selection, read from prefs with a fallback of 0;
        // the default list keeps whatever selection the spinner falls to after setAdapter.
        if (activity.customToggle.isChecked()) {
            activity.serverSpinner.setAdapter(switchAdapter);
            activity.serverSpinner.setSelection(activity.prefs.getInt(CommonUtils.xorDecode("", ""), 0));
        } else {
            activity.serverSpinner.setAdapter(defaultAdapter);
        }
    }
}
