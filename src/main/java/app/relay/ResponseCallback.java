package app.relay;

import org.json.JSONObject;

import app.util.CommonUtils;

import com.android.volley.Response;

public class ResponseCallback implements Response.Listener {
    public final UdpClientThread owner;

    public ResponseCallback(UdpClientThread owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object text) {
        String response = ((String) text);
        try {
            final JSONObject message = new JSONObject(response);
            if (message.getString(CommonUtils.xorDecode("", "")).equals(CommonUtils.xorDecode("", ""))) {
                owner.service.stopTunnel();
            } else if (message.getString(CommonUtils.xorDecode("", "")).equals(CommonUtils.xorDecode("", ""))) {
                owner.service.stopTunnel();
            }
        } catch (Exception ignored) {
        }
    }
}
