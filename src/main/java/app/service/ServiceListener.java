package app.service;

import com.belnono.tunnel.service.UDPService;

import app.dns.PdnsdRunner;

/** Ties the DNS daemon and the tunnel relay to the UDPService that started them. */
public class ServiceListener implements PdnsdRunner.Listener {
    public final UDPService service;

    public ServiceListener(UDPService service) {
        this.service = service;
    }
}
