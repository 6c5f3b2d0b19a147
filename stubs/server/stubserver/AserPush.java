/*
 * Server replacement (not part of the app): the second trading module's TCP price push (:7721, PService).
 * Frames both ways are "0429", an int32 length of the rest, then an int16 type, all little-endian. A client
 * subscribes with 0x0201 (organ id, code count, 8 bytes a code: "00" and 6 bytes zero-padded) and gets,
 * now and after every price move, 0x0A01 frames: 2 spare bytes, int32 n, n bytes of a JSON quote array,
 * an end byte. A heartbeat (0x0905) is answered with one.
 */
package stubserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class AserPush {
    private final AserExchange x;
    private final ServerSocket server;
    /** Each connection's subscribed quote codes. */
    private final Map<Socket, Set<String>> clients = new ConcurrentHashMap<>();

    AserPush(AserExchange x) throws IOException {
        this.x = x;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    daemon(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return server.getLocalPort();
    }

    private void serve(Socket s) {
        try (Socket c = s) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            while (true) {
                byte[] head = new byte[8];
                in.readFully(head);
                ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                byte[] payload = new byte[b.getInt(4)];
                in.readFully(payload);
                ByteBuffer p = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
                short type = p.getShort();
                if (type == 0x201) {
                    p.position(2 + 2 + 4 + 8);
                    int n = p.getShort();
                    p.position(p.position() + 2);
                    Set<String> codes = new LinkedHashSet<>();
                    for (int i = 0; i < n; i++) {
                        byte[] code = new byte[8];
                        p.get(code);
                        codes.add(new String(code, 2, 6, StandardCharsets.UTF_8).replace("\0", "").trim());
                    }
                    clients.put(c, codes);
                    push(c, codes);
                } else if (type == 0x905) {
                    send(c, frame((short) 0x905, new byte[] {0x30, 0x5e}));
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            clients.remove(s);
        }
    }

    /** Sends every subscriber the quotes of its codes. */
    void pushAll() {
        for (Map.Entry<Socket, Set<String>> e : clients.entrySet()) push(e.getKey(), e.getValue());
    }

    private void push(Socket c, Set<String> codes) {
        StringBuilder json = new StringBuilder();
        synchronized (x) {
            for (String code : codes) {
                AserExchange.Goods g = x.goods(code);
                if (g != null) json.append(json.length() == 0 ? "" : ",").append(AserExchange.quoteJson(g));
            }
        }
        if (json.length() == 0) return;
        byte[] text = ("[" + json + "]").getBytes(StandardCharsets.UTF_8);
        ByteBuffer body = ByteBuffer.allocate(2 + 4 + text.length + 1).order(ByteOrder.LITTLE_ENDIAN);
        body.putShort((short) 0).putInt(text.length).put(text).put((byte) 0);
        send(c, frame((short) 0xa01, body.array()));
    }

    private static byte[] frame(short type, byte[] rest) {
        ByteBuffer b = ByteBuffer.allocate(8 + 2 + rest.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("0429".getBytes(StandardCharsets.US_ASCII)).putInt(2 + rest.length).putShort(type).put(rest);
        return b.array();
    }

    private void send(Socket c, byte[] frame) {
        synchronized (c) {
            try {
                OutputStream out = c.getOutputStream();
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                clients.remove(c);
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "aser-push");
        t.setDaemon(true);
        t.start();
    }
}
