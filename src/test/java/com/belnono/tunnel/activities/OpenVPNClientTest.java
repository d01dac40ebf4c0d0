package com.belnono.tunnel.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import adapter.ServerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vpn.ConnectionState;
import vpn.VpnStatus;

@RunWith(RobolectricTestRunner.class)
public class OpenVPNClientTest {
    private OpenVPNClient activity;

    @Before
    public void setUp() {
        VpnStatus.stateListeners.clear();
        VpnStatus.lastState = ConnectionState.DISCONNECTED;
        activity = Robolectric.buildActivity(OpenVPNClient.class).setup().get();
    }

    @Test
    public void mainScreenOpensWithAdaptersAndListeners() {
        assertTrue(activity.serverSpinner.getAdapter() instanceof ServerAdapter);
        assertTrue(activity.serverList.isEmpty());
        assertNotNull(activity.serverSpinner.getOnItemSelectedListener());
        assertTrue(shadowOf(activity.customToggle).getOnClickListener() != null);
        assertTrue(VpnStatus.stateListeners.contains(activity.vpnHost));
        assertEquals(View.GONE, activity.customServerView.getVisibility());
        assertTrue(activity.serverSpinner.isEnabled());
    }
}
