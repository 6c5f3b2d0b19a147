/*
 * Server replacement infrastructure (not part of the app): a SOCKS5 front on 127.0.0.1. The JVM's
 * socksProxyHost / socksProxyPort setting points every connection of the app at it, so no run or test
 * reaches a host or fixed IP that the code names; each connection is relayed to the local replacement
 * that serves that host and port.
 */
package stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SocksFront {
    private final ServerSocket server;
    /** "host:port" or "*:port" to the local port of the replacement that serves it. */
    private final Map<String, Integer> routes = new ConcurrentHashMap<>();

    public SocksFront() throws IOException {
        server = new ServerSocket(0, 100, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    daemon(() -> serve(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** Routes host:port (host "*" for any host) to a replacement listening on 127.0.0.1:localPort. */
    public void route(String host, int port, int localPort) {
        routes.put(host + ":" + port, localPort);
    }

    /** Points this JVM's connections at the front, loopback addresses too (a name may resolve to one, stubs/server/hosts). */
    public void install() {
        System.setProperty("socksNonProxyHosts", "");
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(server.getLocalPort()));
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            if (in.readUnsignedByte() != 5) return;
            in.skipBytes(in.readUnsignedByte());
            out.write(new byte[] {5, 0});
            in.readUnsignedByte();
            int cmd = in.readUnsignedByte();
            in.readUnsignedByte();
            String host;
            int type = in.readUnsignedByte();
            if (type == 3) {
                byte[] name = new byte[in.readUnsignedByte()];
                in.readFully(name);
                host = new String(name, "US-ASCII");
            } else {
                byte[] addr = new byte[type == 1 ? 4 : 16];
                in.readFully(addr);
                host = InetAddress.getByAddress(addr).getHostAddress();
            }
            int port = in.readUnsignedShort();
            Integer local = routes.get(host.toLowerCase() + ":" + port);
            if (local == null) local = routes.get("*:" + port);
            InetAddress to = InetAddress.getLoopbackAddress();
            if (local == null && type != 3 && InetAddress.getByName(host).isLoopbackAddress()) {
                to = InetAddress.getByName(host); // a local server that no replacement stands for: straight through
                local = port;
            }
            if (cmd != 1 || local == null) {
                System.err.println("[SocksFront] no replacement for " + host + ":" + port);
                out.write(new byte[] {5, 5, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            try (Socket target = new Socket(Proxy.NO_PROXY)) {
                target.connect(new java.net.InetSocketAddress(to, local));
                out.write(new byte[] {5, 0, 0, 1, 127, 0, 0, 1, 0, 0});
                out.flush();
                Thread back = daemon(() -> pipe(target, c));
                pipe(c, target);
                back.join();
            }
        } catch (IOException | InterruptedException e) {
            // the client or the replacement closed the connection
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "socks-front");
        t.setDaemon(true);
        t.start();
        return t;
    }
}
