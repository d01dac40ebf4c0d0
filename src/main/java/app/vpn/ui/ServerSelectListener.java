/*
 * Reacts to a server spinner choice by saving its position and pointing the settings at that
 * entry's URL, then shows the custom server view only for position 1.
 */
package app.vpn.ui;

import android.view.View;
import android.widget.AdapterView;

import com.belnono.tunnel.activities.OpenVPNClient;

import java.util.Objects;

import app.settings.AppSettings;
import app.util.CommonUtils;

public class ServerSelectListener implements AdapterView.OnItemSelectedListener {
    public final OpenVPNClient activity;

    public ServerSelectListener(OpenVPNClient activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // An out-of-range position or null settings throws and is ignored, so nothing is saved in
        // that case, but the visibility update below still runs.
        try {
            // Index 0 of each serverList entry holds the URL passed to setConfigUrl.
            String selectedUrl = activity.serverList.get(position)[0];
            Objects.requireNonNull(activity.settings);
            AppSettings.editor.putInt(CommonUtils.xorDecode("", ""), position).apply();
            activity.settings.setConfigUrl(selectedUrl);
        } catch (Exception ignored) {}

        activity.customServerView.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
