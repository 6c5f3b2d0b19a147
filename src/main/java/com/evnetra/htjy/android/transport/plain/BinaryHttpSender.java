/*
 * Posts a byte array to a URL and returns the body of a 200 reply; on failure it throws rather
 * than returning null. SDK 8 and lower go through one pooled Apache client, built lazily under a
 * lock. Later versions open a new HttpURLConnection on each call, and prepare lets a caller build
 * the Apache client ahead of the first post. A non-200 status becomes a NetworkErrorException, and
 * every checked exception is rethrown unchanged through throwUnchecked. Callers therefore receive
 * IOException or NetworkErrorException even though no throws clause announces them.
 */
package com.evnetra.htjy.android.transport.plain;

import android.accounts.NetworkErrorException;
import android.os.Build;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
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

public class BinaryHttpSender {

    /**
     * Created once under getClient's lock and shared by every later post on this instance.
     */
    private DefaultHttpClient client = null;

    /**
     * Returns the reply bytes or throws; it never returns null for a failed request. A caller who
     * wants to handle IOException must catch Exception or Throwable, because the compiler rejects
     * catching a checked exception the try body does not declare.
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
     * Builds the pooled client that SDK 8 and below post through.
     */
    public void prepare() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            getClient();
        }
    }

    /**
     * Any failure, including the non-200 check below, disconnects the connection before
     * rethrowing. On success the stream is closed but the connection is not disconnected.
     */
    private byte[] postWithUrlConnection(byte[] data, String url) {
        byte[] result = null;
        //将发送的报文串转换成 Http Body
        HttpURLConnection conn = null;
        try {
            URL serverAddress = null;
            serverAddress = new URL(url);
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(serverAddress.openConnection());

            //设置连接参数
            conn.setConnectTimeout(10 * 1000); // 连接超时
            conn.setReadTimeout(20 * 1000); // 响应超时
            conn.setRequestProperty("Content-Length",
                    String.valueOf(data.length));
            conn.setRequestProperty("Content-Type", "binary");
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setDoOutput(true);  // 使用 URL 连接进行输出
            conn.setDoInput(true);  // 使用 URL 连接进行输入

            //发送数据
            conn.getOutputStream().write(data);
            conn.getOutputStream().flush();
            conn.getOutputStream().close();
            // A non-200 code becomes a NetworkErrorException carrying that code; the catch below
            // disconnects and rethrows it unchanged.
            if (conn.getResponseCode() != HttpStatus.SC_OK) {
                //抛出异常
                throw new NetworkErrorException("requestBinaryApi9\u8bf7\u6c42\u670d\u52a1\u5668\u5931\u8d25, ResponseCode:" + conn.getResponseCode());
            }
            InputStream is = conn.getInputStream();

            result = this.readStream(is);
            is.close();

        } catch (Exception e) {
            if (conn != null) {
                conn.disconnect();
            }
            throw BinaryHttpSender.<RuntimeException>throwUnchecked(e);
        }

        return result;
    }

    /**
     * On a non-200 reply the entity is consumed first so the pooled connection is released, and
     * the status then becomes a NetworkErrorException. On success the entity stream is read
     * through readStream, whose close ends the response.
     */
    private byte[] postWithHttpClient(byte[] data, String url) {
        byte[] result;
        try {
            HttpPost httpPost = new HttpPost(url);

            httpPost.setHeader("Content-Type", "binary");
            httpPost.setEntity(buildEntity(data));

            HttpResponse httpResponse = getClient().execute(httpPost);
            if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                if (httpResponse.getEntity() != null) {
                    httpResponse.getEntity().consumeContent();
                }
                throw new NetworkErrorException("requestBinaryApi8\u8bf7\u6c42\u670d\u52a1\u5668\u5931\u8d25, ResponseCode:" + httpResponse.getStatusLine().getStatusCode());
            }
            result = this.readStream(httpResponse.getEntity().getContent());
        } catch (Exception e) {
            throw BinaryHttpSender.<RuntimeException>throwUnchecked(e);
        }

        return result;
    }

    /**
     * Copies the stream in 1 KB reads until end of stream, for example 2500 bytes as 1024, 1024
     * and 452. The stream is closed only after a complete read; a read failure is rethrown as the
     * original IOException.
     */
    private byte[] readStream(InputStream is) {
        byte[] result;

        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();

            byte[] buf = new byte[1024];

            int length = -1;
            while ((length = is.read(buf)) != -1) {
                bout.write(buf, 0, length);
            }
            is.close();
            result = bout.toByteArray();
        } catch (IOException e) {
            throw BinaryHttpSender.<RuntimeException>throwUnchecked(e);
        }

        return result;
    }

    /**
     * The producer writes the whole array and closes the stream. The template reports no length,
     * so the client chooses how to frame the body.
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
     * Synchronized so that concurrent first posts, or prepare racing a post, build only one
     * client. Timeouts are 10 s to connect and 20 s to read, and redirects are off, so a 3xx reply
     * ends in NetworkErrorException.
     */
    private synchronized DefaultHttpClient getClient() {
        if (client != null) {
            return client;
        }
        final HttpParams params = new BasicHttpParams();

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8); //设置内容编码UTF_8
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
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        // 设置读取超时时间
        HttpConnectionParams.setSoTimeout(params, 20000);
        // 设置Socket缓冲区大小
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        // 设置重定向，缺省为true
        HttpClientParams.setRedirecting(params, false);
        // 禁用Nagle算法
        HttpConnectionParams.setTcpNoDelay(params, true);

        // These calls replace the pool limits set above. The pool ends with 200 connections in
        // total and 20 per route, with the named route capped at 5.
        ConnManagerParams.setMaxTotalConnections(params, 200);
        ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(20);
        HttpHost localhost = new HttpHost("locahost", 80);
        connPerRouteBean.setMaxForRoute(new HttpRoute(localhost), 5);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRouteBean);
        // Only http and https are registered, on default ports 80 and 443.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        ClientConnectionManager manager = new ThreadSafeClientConnManager(
                params, schemeRegistry);

        client = new DefaultHttpClient(manager, params);

        return client;
    }

    // 不声明 throws 而原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException and the cast is erased, so the
        // checked exception escapes without being declared. The RuntimeException return value is
        // never produced; it only lets callers write throw throwUnchecked(e) so the compiler sees
        // that path as ending.
        throw (T) thrown;
    }

}
