package vpn;

/** Tunnel states; CONNECTED comes first and DISCONNECTED last (VPNService.statusText relies on it). */
public enum ConnectionState {
    CONNECTED,
    WAITING,
    CONNECTING,
    AUTH,
    GET_CONFIG,
    ASSIGN_IP,
    RECONNECTING,
    DISCONNECTING,
    FAILED,
    DISCONNECTED
}
