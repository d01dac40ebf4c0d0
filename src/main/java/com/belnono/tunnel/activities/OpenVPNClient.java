package com.belnono.tunnel.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belnono.fivegtopspeedpro.R;
import com.belnono.tunnel.service.UDPService;
import com.belnono.tunnel.service.VPNService;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import adapter.NetworkAdapter;
import adapter.ServerAdapter;
import app.settings.AppSettings;
import app.settings.TrafficMonitor;
import app.util.CommonUtils;
import app.vpn.ui.AdapterSwitchListener;
import app.vpn.ui.BaseVpnActivity;
import app.vpn.ui.ProtocolToggleListener;
import app.vpn.ui.ServerSelectListener;
import app.vpn.ui.TrafficUpdateTask;
import app.vpn.ui.VpnHost;
import vpn.VpnStatus;

/** The main screen: server, mode and protocol choices, the connect button and the tunnel's status. */
public class OpenVPNClient extends BaseVpnActivity {
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public AppSettings settings;
    public final ArrayList<String[]> serverList = new ArrayList<>();
    public final List<JSONObject> serverEntries = new ArrayList<>();
    public boolean reconnectPending;
    public Spinner serverSpinner;
    public CompoundButton customToggle;
    public RadioGroup protocolGroup;
    public TextView sslWebsocketOptions;
    public EditText customServerView;
    public TextView statusText;
    public CircularProgressBar progressBar;
    public TextView timeText;
    public TextView uploadText;
    public TextView downloadText;
    public VpnHost vpnHost;
    public Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = CommonUtils.getPreferences(this);
        prefsEditor = prefs.edit();
        settings = new AppSettings(this);
        serverSpinner = findViewById(R.id.serverSpinner);
        customToggle = findViewById(R.id.customToggle);
        protocolGroup = findViewById(R.id.protocolGroup);
        sslWebsocketOptions = findViewById(R.id.sslWebsocketOptions);
        customServerView = findViewById(R.id.customServerView);
        statusText = findViewById(R.id.statusText);
        progressBar = findViewById(R.id.progressBar);
        timeText = findViewById(R.id.timeText);
        uploadText = findViewById(R.id.uploadText);
        downloadText = findViewById(R.id.downloadText);

        JSONArray servers = loadServers();
        for (int i = 0; servers != null && i < servers.length(); i++) {
            JSONObject server = servers.optJSONObject(i);
            serverEntries.add(server);
            serverList.add(new String[]{server.optString(CommonUtils.xorDecode("", "")),
                    server.optString(CommonUtils.xorDecode("", ""))});
        }
        AdapterSwitchListener switchListener = new AdapterSwitchListener(this,
                new NetworkAdapter(this, serverEntries), new ServerAdapter(this, serverList));
        customToggle.setChecked(settings.isUdpMode());
        switchListener.onClick(customToggle);
        customToggle.setOnClickListener(switchListener);
        serverSpinner.setOnItemSelectedListener(new ServerSelectListener(this));
        protocolGroup.setOnCheckedChangeListener(new ProtocolToggleListener(this));
        findViewById(R.id.connectButton).setOnClickListener(v -> toggleConnection());

        vpnHost = new VpnHost(this);
        VpnStatus.stateListeners.add(vpnHost);
        setActionEnabled(!VpnStatus.isVisible());
    }

    @Override
    protected void onDestroy() {
        VpnStatus.stateListeners.remove(vpnHost);
        resetUi();
        super.onDestroy();
    }

    /** Starts the tunnel of the chosen mode, or stops it while it is up. */
    public void toggleConnection() {
        if (VpnStatus.isVisible()) {
            stopService(new Intent(this, tunnelService()));
            return;
        }
        prefsEditor.putString(AppSettings.SERVER_HOST, customServerView.getText().toString()).apply();
        Intent consent = VpnService.prepare(this);
        if (consent != null) {
            startActivityForResult(consent, 0);
        } else {
            onActivityResult(0, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            startService(new Intent(this, tunnelService()));
        }
    }

    public Class<?> tunnelService() {
        return settings.isUdpMode() ? UDPService.class : VPNService.class;
    }

    public void setCustomEnabled(boolean enabled) {
        prefsEditor.putBoolean(AppSettings.UDP_MODE, enabled).apply();
    }

    /** The choices can be changed only while disconnected. */
    public void setActionEnabled(boolean enabled) {
        serverSpinner.setEnabled(enabled);
        customToggle.setEnabled(enabled);
        customServerView.setEnabled(enabled);
        for (int i = 0; i < protocolGroup.getChildCount(); i++) {
            protocolGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    public void resetStats() {
        TrafficMonitor.SpeedTracker tracker = TrafficMonitor.getInstance().speedTracker;
        synchronized (tracker) {
            tracker.upBytes = 0;
            tracker.downBytes = 0;
        }
    }

    public void startTimers() {
        resetUi();
        timer = new Timer();
        timer.schedule(new TrafficUpdateTask(this, TrafficMonitor.getInstance().speedTracker), 0, 1000);
    }

    public void resetUi() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timeText.setText("");
        uploadText.setText("");
        downloadText.setText("");
    }
}
