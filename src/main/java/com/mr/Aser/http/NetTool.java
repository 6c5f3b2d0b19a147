package com.mr.Aser.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POSTs to the info server; the reply body is handed back as a stream.
 */
public class NetTool {

	public static InputStream post(String path, Map<String, String> params, String enc) throws IOException {
		return post(path, params, enc, 10 * 1000);
	}

	/** An answer other than 2xx, or no answer within timeOut ms, throws. */
	public static InputStream post(String path, Map<String, String> params, String enc, int timeOut)
			throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), enc));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(timeOut);
		conn.setReadTimeout(timeOut);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + enc);
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes(enc));
		out.close();
		return conn.getInputStream();
	}
}
