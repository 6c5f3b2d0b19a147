/*
 * Posts a byte array to a URL over HTTP and returns the reply either as raw bytes or as parsed
 * JSON. sendBinary picks the transport by platform level. At SDK 8 or lower the body goes through
 * a pooled Apache client that is built lazily and kept in httpClient. Above that, each call opens
 * a fresh HttpURLConnection. postJson always uses HttpURLConnection, appends req as a query
 * parameter, and turns any failure into a JSON error object whose message comes from errorMessage.
 * Binary failures are printed and give null rather than an exception.
 */
package com.evnetra.htjy.android.transport.contextual;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.evnetra.htjy.android.TradeDataManager;
import com.evnetra.htjy.android.net.json.JsonResponseParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ApiHttpSender {

	/**
	 * Null until the first Apache-client post; getClient then builds it and reuses it for the rest
	 * of this object's life.
	 */
	private DefaultHttpClient httpClient = null;

	private TradeDataManager config;

	private Context context;

	/**
	 * The context is kept for the JSON parser that postJson creates on each call.
	 */
	public ApiHttpSender(Context context){
		this.context = context;
		config = TradeDataManager.getInstance(context);
	}

	/**
	 * Returns the body of a 200 reply, or null for any other status or any error; neither path
	 * throws. For example, on SDK 8 the call goes to postWithHttpClient, and on SDK 9 or above it
	 * goes to postWithUrlConnection.
	 */
	public byte[] sendBinary(byte[] data, String url) {

		byte[] result = null;

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			result = postWithHttpClient(data, url);
		} else {
			result = postWithUrlConnection(data, url);
		}
		return result;
	}


	/**
	 * Opens a new connection on each call, writes the whole array as the body, and reads the reply
	 * only on status 200. Any other code is logged and gives null.
	 */
	private byte[] postWithUrlConnection(byte[] data, String url) {
		byte[] result = null;
		// 将发送的报文串转换成 Http Body
		HttpURLConnection conn = null;
		try {
			URL serverAddress = null;
			serverAddress = new URL(url);
			conn = (HttpURLConnection) HttpInstrumentation.openConnection(serverAddress.openConnection());

			// 设置连接参数
			conn.setConnectTimeout(10 * 1000); // 连接超时
			conn.setRequestMethod("POST");
			conn.setReadTimeout(20 * 1000); // 响应超时
			// Content-Length comes from the array, so a null array fails here; the catch below
			// turns that into a null result.
			conn.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			conn.setRequestProperty("Content-Type", "binary");
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setDoOutput(true); // 使用 URL 连接进行输出
			conn.setDoInput(true); // 使用 URL 连接进行输入

			// 发送数据
			conn.getOutputStream().write(data);
			conn.getOutputStream().flush();
			conn.getOutputStream().close();
			// getResponseCode waits for the status line within the 20 s read timeout. Only 200
			// counts as success, so other 2xx codes also end in null.
			if (conn.getResponseCode() == HttpStatus.SC_OK) {
				InputStream is = conn.getInputStream();
				result = this.readStream(is);
			} else {
				Log.i("doit","conn.getResponseCode():" + conn.getResponseCode());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Posts through the shared pooled client. On a non-200 reply the body is consumed so the
	 * pooled connection can be released for reuse, and null is returned.
	 */
	private byte[] postWithHttpClient(byte[] data, String url) {
		byte[] result = null;
		HttpPost httpPost = null;
		try {
			httpPost = new HttpPost(url);
			httpPost.setHeader("Content-Type", "binary");
			httpPost.setEntity(buildEntity(data));
			HttpResponse httpResponse = getClient().execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toByteArray(httpResponse.getEntity());
			} else if (httpResponse.getEntity() != null) {
				httpResponse.getEntity().consumeContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * On IOException the body is incomplete, so null is returned, and the stream is closed.
	 */
	private byte[] readStream(InputStream is){

		ByteArrayOutputStream bout = null;
		try {
			bout = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int length = -1;
			// Copies the stream in 1 KB reads until end of stream; a 3000-byte body takes reads of
			// 1024, 1024 and 952 bytes.
			while ((length = is.read(buf)) != -1) {
				bout.write(buf, 0, length);
			}
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bout.toByteArray();
	}

	/**
	 * Wraps the array in an entity whose producer writes it in one go and then closes the stream.
	 * The template reports no length, so the client decides how to frame the body.
	 */
	private EntityTemplate buildEntity(final byte[] data) {
		return new EntityTemplate(new ContentProducer() {
			@Override
			public void writeTo(OutputStream outStream) throws IOException {
				outStream.write(data);
				outStream.flush();
				outStream.close();
			}
		});
	}

	/**
	 * Builds the pooled client on first use and caches it in httpClient. Both timeouts match the
	 * HttpURLConnection path: 10 s to connect and 20 s to read. Redirects are off, so a 3xx reply
	 * reaches the caller as a non-200 status.
	 */
	private DefaultHttpClient getClient() {
		if (httpClient != null) {
			return httpClient;
		}
		final HttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8); // 设置内容编码UTF_8
		HttpProtocolParams.setUseExpectContinue(params, true);// 是否先询问服务器处理能力

		// 设置每个路由最大连接数
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(12);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

		// 连接池Pool最大连接数
		int maxConnection = 20;
		ConnManagerParams.setMaxTotalConnections(params, maxConnection);

		// 关闭旧连接检查
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		// 设置连接超时时间
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
		// 设置读取超时时间
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		// 设置Socket缓冲区大小
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// 设置重定向，缺省为true
		HttpClientParams.setRedirecting(params, false);
		// 禁用Nagle算法
		HttpConnectionParams.setTcpNoDelay(params, true);

		// These calls replace the pool limits set above. The client therefore runs with at most
		// 200 connections in total and 20 per route, with the one named route capped at 5.
		ConnManagerParams.setMaxTotalConnections(params, 200);
		ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(20);
		HttpHost localhost = new HttpHost("locahost", 80);
		connPerRouteBean.setMaxForRoute(new HttpRoute(localhost), 5);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRouteBean);
		// Only http on port 80 and https on port 443 are registered, so this client can execute
		// only URLs with those two schemes.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		httpClient = new DefaultHttpClient(manager, params);
		return httpClient;
	}

	/**
	 * Posts a JSON body to url with req appended as given, and returns the parsed reply. Any
	 * exception yields a fallback object shaped as {MMTS:{REP:{retcode:"2001",message:...}}}. Null
	 * comes back only if building that fallback object itself fails.
	 */
	public JSONObject postJson(byte[] data, String url,String req){
		JSONObject response = null;
		HttpURLConnection conn = null;
		try{
			URL requestUrl = new URL(url+"?req="+req);
			Log.i("requestUrl", url + "?req=" + req);
			conn = (HttpURLConnection) HttpInstrumentation.openConnection(requestUrl
					.openConnection());
			conn.setConnectTimeout(10*1000); // 连接超时
			conn.setRequestMethod("POST");
			conn.setReadTimeout(20*1000); // 响应超时
			conn.setRequestProperty("Content-Length",
					String.valueOf(data.length));
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setDoOutput(true); // 使用 URL 连接进行输出
			conn.setDoInput(true); // 使用 URL 连接进行输入
			conn.getOutputStream().write(data); // 写入请求的字符串
			conn.getOutputStream().flush();
			conn.getOutputStream().close();
			// There is no status check here. A 4xx or 5xx reply makes getInputStream throw, which
			// sends the call into the fallback below.
			InputStream inputStream = conn.getInputStream();
			JsonResponseParser jsonResponseParser=new JsonResponseParser(
					context);
			response = jsonResponseParser.parseResponse(inputStream);
		} catch (Exception e){
			e.printStackTrace();
			try {
				JSONObject rep = new JSONObject();
				rep.put("retcode", "2001");
				rep.put("message", errorMessage(e));
				JSONObject mmts = new JSONObject();
				mmts.put("REP", rep);
				response = new JSONObject();
				response.put("MMTS", mmts);
			} catch (Exception e1) {
				e1.printStackTrace();
				response = null;
			}
		}
		return response;
	}

	/**
	 * Maps a failure to one of three messages by its type. The checks run in order, so the
	 * IOException subclasses must stay above the final IOException branch or they would fall into
	 * it. Anything unmatched, such as a JSON parsing error, keeps the default text. For example,
	 * an unresolvable host gets its own message, while a ConnectException shares the
	 * SocketTimeoutException text.
	 */
	public String errorMessage(Exception executeException) {
		String result = "\u7f51\u7edc\u5f02\u5e38";
		if (executeException instanceof HttpException) {
			result = "\u7f51\u7edc\u5f02\u5e38";
		} else if (executeException instanceof SocketTimeoutException) {
			result = "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u68c0\u67e5\u624b\u673a\u662f\u5426\u8fde\u63a5\u5230\u7f51\u7edc";
		} else if (executeException instanceof ConnectTimeoutException) {
			result = "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u68c0\u67e5\u624b\u673a\u662f\u5426\u8fde\u63a5\u5230\u7f51\u7edc";
		} else if (executeException instanceof UnknownHostException) {
			result = "\u65e0\u6cd5\u8fde\u63a5\u670d\u52a1\u5668";
		} else if (executeException instanceof ConnectException) {
			result = "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u68c0\u67e5\u624b\u673a\u662f\u5426\u8fde\u63a5\u5230\u7f51\u7edc";
		} else if (executeException instanceof IOException) {
			result = "\u7f51\u7edc\u5f02\u5e38";
		}
		return result;
	}
}
