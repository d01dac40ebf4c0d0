package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.CommonUtils;

/** The app's stored choices, in CommonUtils' preferences. */
public class AppSettings {
    public static final String CONFIG_URL = "config_url";
    public static final String SERVER_HOST = "server_host";
    public static final String UDP_MODE = "udp_mode";
    public static SharedPreferences.Editor editor;
    public final SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = CommonUtils.getPreferences(context);
        editor = prefs.edit();
    }

    public void setConfigUrl(String url) {
        editor.putString(CONFIG_URL, url).apply();
    }

    public String getConfigUrl() {
        return prefs.getString(CONFIG_URL, "");
    }

    public String getServerHost() {
        return prefs.getString(SERVER_HOST, "");
    }

    public boolean isUdpMode() {
        return prefs.getBoolean(UDP_MODE, false);
    }
}
