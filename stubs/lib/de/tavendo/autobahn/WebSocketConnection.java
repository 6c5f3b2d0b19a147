// Stand-in for Autobahn|Android's websocket client: hands on to Java-WebSocket, through the JVM's SOCKS proxy
// setting (socksProxyHost/socksProxyPort) when set (the proxy resolves host names), and delivers the callbacks on the main Looper.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;

public class WebSocketConnection {
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebSocketClient client;

    public void connect(String wsUri, final WebSocketConnectionHandler handler) throws WebSocketException {
        try {
            client = new WebSocketClient(new URI(wsUri)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    main.post(handler::onOpen);
                }

                @Override
                public void onMessage(String message) {
                    main.post(() -> handler.onTextMessage(message));
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    main.post(() -> handler.onClose(code, reason));
                }

                @Override
                public void onError(Exception e) {
                }
            };
        } catch (URISyntaxException | IllegalArgumentException e) {
            throw new WebSocketException("bad websocket address: " + wsUri, e);
        }
        String socksHost = System.getProperty("socksProxyHost");
        if (socksHost != null) {
            int port = Integer.parseInt(System.getProperty("socksProxyPort", "1080"));
            client.setProxy(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(socksHost, port)));
            client.setDnsResolver(null); // host names go unresolved to the proxy
        }
        client.connect();
    }

    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    public void disconnect() {
        if (client != null) client.close();
    }
}
