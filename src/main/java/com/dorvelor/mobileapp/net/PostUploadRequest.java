/*
 * Volley POST request whose body is built by hand as multipart/form-data. getBody writes one part
 * per text field, then one part per file streamed in 1 KB chunks, then the closing boundary.
 * getBodyContentType announces the same boundary, so the server can split the parts. The reply is
 * decoded with the charset from the response headers and handed to the listener. Caching is off,
 * and the retry policy allows no retries.
 */
package com.dorvelor.mobileapp.net;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 多媒体 表单数据请求
 */
public class PostUploadRequest extends Request<String> {

    private static final String TAG = "PostUploadRequest";

    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * Generated once when the class loads and shared by every instance; getBody and
     * getBodyContentType must use the same value, or the server cannot find the parts.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString();

    private final Response.Listener<String> mListener;

    private Gson gson;
    /**
     * These initial maps are replaced by the constructor arguments, so a null argument leaves the
     * field null.
     */
    public Map<String, File> fileUploads = new HashMap<String, File>();
    public Map<String, String> stringUploads = new HashMap<String, String>();

    public PostUploadRequest(String url, Map<String, String> stringUploads, Map<String, File> fileUploads,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);

        mListener = listener;
        this.stringUploads = stringUploads;
        this.fileUploads = fileUploads;
        gson = new Gson();

        setShouldCache(false);

        // Waits 5000 ms per attempt with zero retries; the backoff multiplier of 1 has no effect
        // when there are no retries.
        setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1f));
    }


    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        Response result = null;
        try {
            // parseCharset takes the charset from the Content-Type header and falls back to
            // Volley's default, ISO-8859-1, when none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset is delivered to the error listener as a ParseError.
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    private static final String proTypeImg = "Img";

    @Override
    public byte[] getBody() throws AuthFailureError {
        // With no file map, the body falls back to Volley's default built from getParams, so
        // stringUploads are not sent in that case.
        if (null == fileUploads) {
            return super.getBody();
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();


        if (!stringUploads.isEmpty()) {

            // populate text payload
            StringBuilder sbParams = new StringBuilder();
            String key;
            String value;
            // Each text part follows the same layout; for key "a" and value "1" it reads: the
            // boundary line, Content-Disposition with name "a", two header lines, a blank line,
            // then "1" and CRLF.
            for (Map.Entry<String, String> entry : stringUploads.entrySet()) {
                key = entry.getKey();
                value = entry.getValue();
                 // 先将分隔线写入
                sbParams.append("--" + BOUNDARY);
                sbParams.append("\r\n");
                // 声明名字
                sbParams.append("Content-Disposition: form-data;");
                sbParams.append(" name=\"" + key + "\"");
                sbParams.append("\r\n");
                // 写入内容头
                sbParams.append("Content-Type: text/plain; charset=UTF-8\r\n");
                sbParams.append("Content-Transfer-Encoding: 8bit\r\n");
                // 空行
                sbParams.append("\r\n");
                // 最后写入实体内容
                sbParams.append(value);
                // 换行
                sbParams.append("\r\n");
            }

            try {
                Log.w(TAG, "LLJ:" + sbParams.toString());
                // The whole text section is encoded as UTF-8 in a single write, before any file
                // bytes.
                bos.write(sbParams.toString().getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // add file bytes
        if (!fileUploads.isEmpty()) {
            for (Map.Entry<String, File> entity : fileUploads.entrySet()) {
                StringBuilder sb = new StringBuilder();
                sb.append("--" + BOUNDARY);
                sb.append("\r\n");
                // Every file part uses the field name "Img" and the filename "myx.jpg" whatever
                // its map key is, so several files arrive as repeated parts with the same name.
                sb.append("Content-Disposition: form-data; name=\"" + proTypeImg + "\"; filename=\"myx.jpg\"\r\n");
                sb.append("Content-Type: application/form-data; charset=UTF-8");
                sb.append("\r\n");
                sb.append("\r\n");
                try {
                    bos.write(sb.toString().getBytes("utf-8"));

                    // The file is copied in 1024-byte reads, and the finally block closes the
                    // stream even when a read throws.
                    InputStream is = new FileInputStream(entity.getValue());
                    try {
                        final byte[] bytes = new byte[1024];
                        int len = 0;
                        while ((len = is.read(bytes)) != -1) {
                            bos.write(bytes, 0, len);
                        }
                    } finally {
                        is.close();
                    }

                    // The CRLF ends the file content, so the next boundary starts on its own line.
                    bos.write("\r\n".getBytes("utf-8"));
                } catch (IOException e) {
                    // An I/O error is printed and the loop moves on to the next file, so a body is
                    // still returned.
                    e.printStackTrace();
                }

            }
        }

        // finish with closing boundary
        String endBoundary = "--" + BOUNDARY + "--\r\n";
        try {
            bos.write(endBoundary.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        // Uses the static BOUNDARY, so it matches the separators written by getBody.
        return MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY;
    }

}
