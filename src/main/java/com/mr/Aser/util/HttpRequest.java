/*
 * Sends request bodies to the server over HTTP or HTTPS and returns the reply as one string, and
 * reports the device's current network type as a small integer code. Both XML senders write the
 * body encoded as GB2312 and decode the reply as GBK, and they share the session cookie through
 * the static Urls.jsession_id. sendPostGetJsessionId only captures that session id, from
 * Set-Cookie or from the URL, while sendPost sends it and refreshes it. postToSendData instead
 * posts URL-encoded form fields through Apache HttpClient.
 */
package com.mr.Aser.util;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.mr.Aser.http.HttpUtils;
import com.mr.Aser.http.Urls;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequest {
		
		
		static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return true;
			}
		};
		static TrustManager[] xtmArray = new EasyX509TrustManager[] { new EasyX509TrustManager() };
		private static void trustAllHosts() {
			try {
				SSLContext sslContext=SSLContext.getInstance("SSL");
				sslContext.init(null, // No external KeyManagers
				xtmArray, // A single TrustManager
				new SecureRandom());
				// Install the trust manager as the default for HTTPS connections
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
				.getSocketFactory());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 发送Post请求到服务器
		 * 
		 * @param url
		 *            请求的url
		 * @param message
		 *            请求的xml数据
		 * @return 服务器返回的数据，失败时为null
		 */
		public static String sendPost(String url, String message) {
			// Declared outside the try so the finally block can close whichever streams were
			// opened, on every return path.
			PrintWriter out = null;
			BufferedReader in = null;

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", new EasySSLSocketFactory(), 443));
			schemeRegistry.register(new Scheme("https", new EasySSLSocketFactory(), 8443));

			StringBuffer sb = new StringBuffer();

			try {
				URL u0 = new URL(url);
				HttpURLConnection conn;
				if(u0.getProtocol().toLowerCase().equals("https")) {
					// Both branches pass the opened connection through the instrumentation
					// wrapper, and the cast decides which connection type is used.
					conn =  (HttpsURLConnection)HttpInstrumentation.openConnection(u0.openConnection());
				}else {
					conn =  (HttpURLConnection)HttpInstrumentation.openConnection(u0.openConnection());
				}
				// Timeouts are in milliseconds: 10 s to read the reply and 3 s to connect.
				conn.setReadTimeout(1000*10);
				conn.setConnectTimeout(1000*3);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);// 作为输入流从服务器读取。
				conn.setDoOutput(true);// 作为输出流。
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-Type", "text/xml");// 请求数据类型
				conn.setRequestProperty("Charset", "GB2312");
				// Sends the session cookie stored by an earlier call, so requests after a login
				// stay in the same server session.
				conn.setRequestProperty("Cookie", Urls.jsession_id);
				 // The body must be written and flushed before getResponseCode(), because that
				 // call sends the request and no output can be written after it.
				 out=new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "GB2312"));  
				 out.print(message);      
				 out.flush(); 
				 // Only status 200 counts as success; any other status skips the body and returns
				 // null.
				 if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){  
					 String session_value = conn.getHeaderField("Set-Cookie");
					 if(session_value!=null){
						 // A header such as "JSESSIONID=abc; Path=/" splits on ';' into a first
						 // element "JSESSIONID=abc", which is kept in the exact form the Cookie
						 // header above sends back.
						 String [] sessionId=session_value.split(";");
						 System.out.println("成功    获取SessionID  ："+sessionId[0]);
						 Urls.jsession_id=sessionId[0];
					 }
					 // The reply is decoded as GBK, while the request was written as GB2312.
					 in=new BufferedReader(new InputStreamReader(conn.getInputStream(),"GBK"));
			         String str=null;  
			         // readLine strips line endings, so a reply of "a\nb" is returned as "ab".
			         while((str=in.readLine())!=null){ 
			        	 sb.append(str);
			         }
			         conn.disconnect();  
			         
				 }else{
					 // The error stream is assigned to in only so that finally closes it; no error
					 // body is read.
					 in=new BufferedReader(new InputStreamReader(conn.getErrorStream(),"GBK"));
			         return null;  
				 }

			} catch (Exception e) {
				System.out.println("发送 POST 请求出现异常！" + e);
				e.printStackTrace();
				// A malformed URL, timeout or I/O failure also yields null, which callers cannot
				// tell apart from a non-200 reply.
				return null;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			// On success the joined body is returned, which is the empty string if the server sent
			// no body.
			return sb.toString();
		}

		
		
		
		
		
		/**
		 * 发送Post请求到服务器，并获取SessionID
		 * 
		 * @param url
		 *            请求的url
		 * @param message
		 *            请求的xml数据
		 * @return 服务器返回的数据
		 */
		public static String sendPostGetJsessionId(String url, String message) {
			// Unlike sendPost, this sends no Cookie header, allows 5 s to connect, and reads and
			// returns the body even on a non-200 status.
			PrintWriter out = null;
			BufferedReader in = null;

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("https", new EasySSLSocketFactory(), 443));
			schemeRegistry.register(new Scheme("https", new EasySSLSocketFactory(), 8443));

			StringBuffer sb = new StringBuffer();

			try {
				URL u0 = new URL(url);
				HttpURLConnection conn;
				if(u0.getProtocol().toLowerCase().equals("https")) {
					conn =  (HttpsURLConnection)HttpInstrumentation.openConnection(u0.openConnection());
				}else {
					conn =  (HttpURLConnection)HttpInstrumentation.openConnection(u0.openConnection());
				}
				conn.setReadTimeout(1000*10);
				conn.setConnectTimeout(1000*5);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);// 作为输入流从服务器读取。
				conn.setDoOutput(true);// 作为输出流。
				conn.setUseCaches(false);
				conn.setRequestProperty("Content-Type", "text/xml");// 请求数据类型
				conn.setRequestProperty("Charset", "GB2312");
				 out=new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "GB2312"));  
				 out.print(message);      
				 out.flush(); 
				 if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){  
					 String session_value = conn.getHeaderField("Set-Cookie");
					 if(session_value!=null){
						 String [] sessionId=session_value.split(";");
						 System.out.println("成功    获取SessionID  ："+sessionId[0]);
						 Urls.jsession_id=sessionId[0];
					 }else{
						 String newurl=conn.getURL().toString();
					     System.out.println("newurl  ："+newurl);
						 String [] sessionId=newurl.split(";");
						 // A URL with no ';' yields one element, and the stored session id is left
						 // unchanged.
						 if(sessionId.length>1){
							 System.out.println("成功    获取SessionID  ："+sessionId[1]);
							 Urls.jsession_id=sessionId[1];
						 }
					 }
					 in=new BufferedReader(new InputStreamReader(conn.getInputStream(),"GBK"));
				 }else{
					 // A non-200 reply's error body is read below and returned like a normal
					 // result.
					 in=new BufferedReader(new InputStreamReader(conn.getErrorStream(),"GBK"));
				 }
		         String str=null;  
		         while((str=in.readLine())!=null){ 
		        	 sb.append(str);
		         }
		         conn.disconnect();  

			} catch (Exception e) {
				System.out.println("发送 POST 请求出现异常！" + e);
				e.printStackTrace();
				return null;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			return sb.toString();
		}

		/**
		 * 发送Post请求到服务器
		 */
		public static String postToSendData(String url,List<NameValuePair> parameters) {
			BufferedReader in = null;

			StringBuffer sb = new StringBuffer();
			Log.i("HttpRequest", "post传递数据");
			// Each call creates its own client and shuts down its connection manager in finally,
			// so no connection is reused between calls.
			HttpClient client = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			try {
				// Form fields are URL-encoded in GBK before being set as the POST entity.
				HttpEntity  entity = new UrlEncodedFormEntity(parameters, "GBK");
				httpPost.setEntity(entity);
				HttpResponse response;
				if (!(client instanceof HttpClient)) {
					response=client.execute(httpPost);
				} else {
					response=HttpInstrumentation.execute(client,httpPost);
				}
				// Any status other than 200 falls through to the final return null.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					in = new BufferedReader(new InputStreamReader(response
							.getEntity().getContent(),"GBK"));
					String line = "";
					while ((line = in.readLine()) != null) {
						sb.append(line);
					}

					// Returning here still runs finally, which closes the reader and shuts the
					// client down.
					return sb.toString();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				client.getConnectionManager().shutdown();
			}
			// Reached on a non-200 status or any exception.
			return null;
		}
    /**
     * Returns 0 when there is no connection, 1 for Wi-Fi or a connection that is neither Wi-Fi nor
     * mobile data, 2 for mobile data without roaming, and 3 for mobile data while roaming. For
     * example, connected, not on Wi-Fi, mobile data on and roaming gives 3.
     */
    public static int getNowNetworkState(Context context){
		
		int state = 0;
		//是否使用wifi连接
		boolean netwifi=HttpUtils.isWifiDataEnable(context);
		Log.d("netState", "netwifi>>"+netwifi);
		
		boolean isNetAvailable=HttpUtils.isNetworkAvailable(context);
		Log.d("netState", "isNetAvailable>>"+isNetAvailable);
		
		boolean isNetConnected=HttpUtils.isNetworkConnected(context);
		Log.d("netState", "isNetConnected>>"+isNetConnected);
		
		boolean isNetRoaming = HttpUtils.isNetworkRoaming(context);
		Log.d("netState", "isNetRoaming>>"+isNetRoaming);
		
		boolean isMobileDataEnable = HttpUtils.isMobileDataEnable(context);
		Log.d("netState", "isMobileDataEnable>>"+isMobileDataEnable);
		
		// The connection check decides first, so other flags do not matter when there is no
		// connection.
		if (!isNetConnected){
			/** 没有网络 */
			state = 0;
		}else{
			if (netwifi){
				/** 使用wifi */
				state = 1;
			}else{
				//是否使用移动数据连接
				if (isMobileDataEnable) {//是
					if (isNetRoaming) {//是否是漫游
						/** 使用移动数据流量且为漫游 */
						state = 3;
					}else{
						/** 使用移动数据流量未漫游 */
						state = 2;
					}
				}else{
					/** 使用其他网络 */
					state = 1;
				}
			}
		}
		return state;
	}
}
