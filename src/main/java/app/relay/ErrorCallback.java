package app.relay;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The device check's error listener: logs the failure. */
public class ErrorCallback implements Response.ErrorListener {
    public final UdpClientThread owner;

    public ErrorCallback(UdpClientThread owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.service.log("device check failed: " + error);
    }
}
