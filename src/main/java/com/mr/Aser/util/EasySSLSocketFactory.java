package com.mr.Aser.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Apache https socket factory whose sockets use the platform's default trust managers.
 */
@SuppressWarnings("deprecation")
public class EasySSLSocketFactory implements SocketFactory {

	private static javax.net.SocketFactory factory() throws IOException {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, (TrustManager[]) null, null);
			return context.getSocketFactory();
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	}

	@Override
	public Socket createSocket() throws IOException {
		return factory().createSocket();
	}

	@Override
	public Socket connectSocket(Socket sock, String host, int port, InetAddress localAddress, int localPort,
			HttpParams params) throws IOException {
		Socket s = sock != null ? sock : createSocket();
		if (localAddress != null || localPort > 0) {
			s.bind(new InetSocketAddress(localAddress, Math.max(localPort, 0)));
		}
		s.connect(new InetSocketAddress(host, port), HttpConnectionParams.getConnectionTimeout(params));
		s.setSoTimeout(HttpConnectionParams.getSoTimeout(params));
		return s;
	}

	@Override
	public boolean isSecure(Socket sock) {
		return true;
	}
}
