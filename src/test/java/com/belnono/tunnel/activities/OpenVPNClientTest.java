package com.belnono.tunnel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapter.NetworkAdapter;
import adapter.ServerAdapter;
import app.util.CommonUtils;

import com.belnono.fivegtopspeedpro.R;
import com.belnono.tunnel.service.UDPService;
import com.belnono.tunnel.service.VPNService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import vpn.ConnectionState;
import vpn.VpnStatus;

@RunWith(RobolectricTestRunner.class)
public class OpenVPNClientTest {
    private static final String KEY = CommonUtils.xorDecode("", "");
    private OpenVPNClient activity;

    @Before
    public void setUp() {
        VpnStatus.stateListeners.clear();
        VpnStatus.lastState = ConnectionState.DISCONNECTED;
        activity = Robolectric.buildActivity(OpenVPNClient.class).setup().get();
    }

    private void addServers(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            activity.serverList.add(new String[]{"host" + i, "info" + i});
            activity.serverEntries.add(new JSONObject().put("n", i));
        }
        ((ServerAdapter) activity.serverSpinner.getAdapter()).notifyDataSetChanged();
    }

    private void select(int position) {
        activity.serverSpinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenOpensWithAdaptersAndListeners() {
        assertTrue(activity.serverSpinner.getAdapter() instanceof ServerAdapter);
        assertTrue(activity.serverList.isEmpty());
        assertNotNull(activity.serverSpinner.getOnItemSelectedListener());
        assertNotNull(shadowOf(activity.customToggle).getOnClickListener());
        assertTrue(VpnStatus.stateListeners.contains(activity.vpnHost));
        assertEquals(View.GONE, activity.customServerView.getVisibility());
        assertTrue(activity.serverSpinner.isEnabled());
    }

    @Test
    public void choosingServerStoresItAndShowsCustomFieldAtPositionOne() throws Exception {
        addServers(3);
        select(1);
        assertEquals(1, activity.prefs.getInt(KEY, -1));
        assertEquals("host1", activity.settings.getConfigUrl());
        assertEquals(View.VISIBLE, activity.customServerView.getVisibility());
        select(2);
        assertEquals("host2", activity.settings.getConfigUrl());
        assertEquals(View.GONE, activity.customServerView.getVisibility());
    }

    @Test
    public void udpSwitchSwapsAdapterRestoresPositionAndStoresMode() throws Exception {
        addServers(3);
        activity.prefsEditor.putInt(KEY, 2).apply();
        activity.customToggle.performClick();
        assertTrue(activity.serverSpinner.getAdapter() instanceof NetworkAdapter);
        assertEquals(2, activity.serverSpinner.getSelectedItemPosition());
        assertTrue(activity.settings.isUdpMode());
        activity.customToggle.performClick();
        assertTrue(activity.serverSpinner.getAdapter() instanceof ServerAdapter);
        assertFalse(activity.settings.isUdpMode());
    }

    @Test
    public void sslWebsocketButtonShowsOptionsAndStoresIndex() {
        activity.protocolGroup.check(R.id.ssl_websocket_btn);
        assertEquals(View.VISIBLE, activity.sslWebsocketOptions.getVisibility());
        assertEquals(1, activity.prefs.getInt(KEY, -1));
        activity.protocolGroup.check(R.id.direct_btn);
        assertEquals(View.GONE, activity.sslWebsocketOptions.getVisibility());
        assertEquals(0, activity.prefs.getInt(KEY, -1));
    }

    @Test
    public void connectStartsServiceOfModeAndStopsItWhileUp() {
        ShadowApplication app = shadowOf(activity.getApplication());
        View connect = activity.findViewById(R.id.connectButton);
        activity.customToggle.performClick();
        connect.performClick();
        shadowOf(activity).receiveResult(app.getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(UDPService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        VpnStatus.updateStatus("", ConnectionState.CONNECTED.name(), R.string.app_name, ConnectionState.CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.connected), activity.statusText.getText().toString());
        assertFalse(activity.serverSpinner.isEnabled());
        connect.performClick();
        assertEquals(UDPService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

        VpnStatus.updateStatus("", ConnectionState.DISCONNECTED.name(), R.string.app_name, ConnectionState.DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.disconnected), activity.statusText.getText().toString());
        assertTrue(activity.customToggle.isEnabled());
        activity.customToggle.performClick();
        connect.performClick();
        shadowOf(activity).receiveResult(app.getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(VPNService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void serviceStatsThreadsEndOnRestartAndStop() throws Exception {
        UDPService udp = Robolectric.buildService(UDPService.class).create().get();
        udp.notificationManager = (NotificationManager) udp.getSystemService(Context.NOTIFICATION_SERVICE);
        udp.onStartCommand(new Intent(), 0, 1);
        Thread first = udp.statsThread;
        udp.onStartCommand(new Intent(), 0, 2);
        first.join(3000);
        assertFalse(first.isAlive());
        udp.stopTunnel();
        udp.statsThread.join(3000);
        assertFalse(udp.statsThread.isAlive());

        VPNService vpn = Robolectric.buildService(VPNService.class).create().get();
        vpn.notificationManager = (NotificationManager) vpn.getSystemService(Context.NOTIFICATION_SERVICE);
        vpn.onStartCommand(new Intent(), 0, 1);
        first = vpn.statsThread;
        vpn.onStartCommand(new Intent(), 0, 2);
        first.join(3000);
        assertFalse(first.isAlive());
        vpn.onDestroy();
        vpn.statsThread.join(3000);
        assertFalse(vpn.statsThread.isAlive());
    }

    @Test
    public void uncaughtExceptionOpensCrashScreenWithTrace() {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), intent.getComponent().getClassName());
        ExceptionActivity crash = Robolectric.buildActivity(ExceptionActivity.class, intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) crash.findViewById(android.R.id.content)).getChildAt(0);
        TextView trace = (TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        assertTrue(trace.getText().toString().contains("IllegalStateException: boom"));
    }

    @Test
    public void isNewerVersionComparesSingleDigitParts() {
        assertTrue(activity.isNewerVersion("1.2.4", "1.2.3"));
        assertFalse(activity.isNewerVersion("1.2.3", "1.2.4"));
        assertFalse(activity.isNewerVersion("1.2.3", "1.2.3"));
        assertTrue(activity.isNewerVersion("1.2.3.1", "1.2.3"));
        assertFalse(activity.isNewerVersion("1.2", "1.2.3"));
    }
}
