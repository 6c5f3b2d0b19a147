/*
 * Server replacement infrastructure (not part of the app): brings up, once per class loader, the host app's
 * replacements (HostApi over http and https, the QuoteFeed websockets), the trading SDK's servers
 * (TradeServer) and the second trading module's (AserServers), and points this JVM at them: the SOCKS
 * front routes every host and port the code names, and a key made with keytool on first use (kept in the
 * temp folder; its names in the certificate) is the TLS key of the https endpoints and the JVM's trust store.
 * Tests and the start command call Replacements.start().
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class Replacements {
    /** The host names of the host app's JSON API, web pages and images (http :80). */
    private static final String[] HOSTS = {"api.example", "iapp.example", "app.example", "app.finance.example",
            "iapp.lender.example", "api.lender.example", "iapp.finance-app.example", "iapp.quotes.example",
            "api.quotes.example", "iapp.service.example", "data.example", "web.example", "pages.example",
            "media.example", "img.example", "h5.example", "h5.app.example", "h5.finance-app.example",
            "h5.portal.example", "h5.share.example", "h5.share-site.example", "h5.wealth-portal.example"};
    /** The hosts the code calls over https (:443). */
    private static final String[] TLS_HOSTS = {"api.example", "iapp.example", "app.example", "api.lender.example"};
    private static final int[] QUOTE_PORTS = {8040, 8030, 8028, 8026, 8027, 8029};
    private static final String PASSWORD = "stubserver";

    private static HostApi api;
    private static SocksFront front;

    private Replacements() {
    }

    /** Starts the replacements and installs the network setting; later calls do nothing. */
    public static synchronized void start() {
        if (api != null) return;
        Thread t = new Thread(Replacements::bringUp, "replacements-start");
        t.setDaemon(true); // the servers' threads inherit it, so they never keep the JVM alive
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (api == null) throw new IllegalStateException("server replacements did not start");
    }

    /** The host API's state, for tests (e.g. the SMS code a user would read). */
    public static String smsCode(String mobile) {
        return api.smsCode(mobile);
    }

    private static void bringUp() {
        try {
            Market market = new Market();
            HostApi hostApi = new HostApi(market);
            InetSocketAddress local = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
            HttpServer http = HttpServer.create(local, 50);
            HttpsServer https = HttpsServer.create(local, 50);
            SSLContext tls = tls();
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            for (HttpServer s : new HttpServer[] {http, https}) {
                s.createContext("/", hostApi);
                s.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread worker = new Thread(r, "host-api");
                    worker.setDaemon(true);
                    return worker;
                }));
                s.start();
            }
            QuoteFeed feed = new QuoteFeed(market);
            SocksFront socks = new SocksFront();
            for (String host : HOSTS) socks.route(host, 80, http.getAddress().getPort());
            for (String host : TLS_HOSTS) socks.route(host, 443, https.getAddress().getPort());
            for (int port : QUOTE_PORTS) socks.route("203.0.113.10", port, feed.getPort());
            TradeServer.serve(socks);
            AserServers.serve(socks);
            socks.install();
            SSLContext.setDefault(tls);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            front = socks;
            api = hostApi;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A self-signed key for the https host names, made with keytool, and the JVM's trust in it. */
    private static SSLContext tls() throws Exception {
        StringBuilder names = new StringBuilder("SAN=");
        for (String host : TLS_HOSTS) names.append(names.length() > 4 ? "," : "").append("dns:").append(host);
        File store = new File(System.getProperty("java.io.tmpdir"), "stubserver-" + names.toString().hashCode() + ".p12");
        if (!store.exists()) {
            File made = File.createTempFile("stubserver", ".p12");
            made.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stubserver", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650", "-dname", "CN=stubserver",
                    "-ext", names.toString(), "-storetype", "PKCS12", "-keystore", made.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0 || !made.renameTo(store)) throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, PASSWORD.toCharArray());
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        return tls;
    }
}
