/*
 * Server replacement (not part of the app): the host app's quote websockets (ws://203.0.113.10 :8040 one
 * product, :8030 / :8028 / :8026 one exchange each, :8027 index and :8029 general: all products). One local
 * Java-WebSocket server takes all of them (the SOCKS front relays each port here) and tells them apart by the
 * port in the Host header; every second it pushes each connection its quotes, as ProductQuoteBean JSON.
 */
package stubserver;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

final class QuoteFeed extends WebSocketServer {
    private final Market market;
    private final Gson gson = new Gson();
    private final CountDownLatch started = new CountDownLatch(1);

    /** Call from a daemon thread: the server's threads take its daemon status. */
    QuoteFeed(Market market) throws InterruptedException {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.market = market;
        setConnectionLostTimeout(0);
        start();
        started.await();
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "quote-feed");
            t.setDaemon(true);
            return t;
        }).scheduleAtFixedRate(this::push, 1, 1, TimeUnit.SECONDS);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String host = handshake.getFieldValue("Host");
        String query = URI.create(handshake.getResourceDescriptor()).getQuery();
        String product = "";
        for (String kv : query == null ? new String[0] : query.split("&")) {
            if (kv.startsWith("productCode=")) product = kv.substring(12);
        }
        conn.setAttachment(new String[] {host.substring(host.lastIndexOf(':') + 1), product});
        send(conn);
    }

    private void push() {
        for (WebSocket conn : getConnections()) {
            send(conn);
        }
    }

    private void send(WebSocket conn) {
        String[] what = conn.getAttachment();
        Object payload = market.quotes(market.products);
        if (what[0].equals("8040")) {
            Market.Product p = market.product(what[1]);
            if (p == null) return;
            payload = market.quote(p);
        }
        for (String[] org : Market.ORGS) {
            if (org[2].equals(what[0])) payload = market.quotes(market.of(org[0]));
        }
        try {
            conn.send(gson.toJson(payload));
        } catch (RuntimeException closed) {
            // the client went away between two pushes
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
