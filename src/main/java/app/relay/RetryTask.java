package app.relay;

/** After a short wait, starts the tunnel client again for the same service. */
public class RetryTask implements Runnable {
    public static final long DELAY_MS = 3000;
    public final UdpClientThread owner;

    public RetryTask(UdpClientThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(DELAY_MS);
        } catch (InterruptedException e) {
            return;
        }
        if (owner.service.monitor != owner) {
            return;
        }
        owner.interrupt();
        UdpClientThread next = new UdpClientThread(owner.context, owner.service);
        owner.service.monitor = next;
        next.start();
    }
}
