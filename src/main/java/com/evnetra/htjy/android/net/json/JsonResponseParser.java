/*
 * Reads an input stream fully as UTF-8 text, logs it in 2000-character slices, and parses it into
 * a JSONObject through the instrumentation wrapper. Any checked exception from reading or parsing
 * is rethrown unchecked, and the stream is closed in a finally block whether or not reading
 * succeeds. The constructor pulls two account keys from the shared TradeDataManager, so an account
 * must already be available when it runs. A separate helper formats epoch milliseconds as local
 * date-time text.
 */
package com.evnetra.htjy.android.net.json;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.evnetra.htjy.android.TradeDataManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * json解析工具类
 */
public class JsonResponseParser {

	private Context context;
	TradeDataManager appContainer;

	public JsonResponseParser(Context context) {
		this.context = context;
		appContainer = TradeDataManager.getInstance(context);
		primaryKey = appContainer.getTradeCallback().getAccount().getPrimaryKey();
		secondaryKey = appContainer.getTradeCallback().getAccount().getSecondaryKey();
	}

	public static String encoding = "UTF-8";
	private byte[] primaryKey;// 主密钥
	private byte[] secondaryKey;// 辅助密钥

	public JSONObject parseResponse(InputStream inStream) {
		JSONObject jsontree = null;
		// 读取输入流
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(inStream, "utf-8");
			BufferedReader reader = new BufferedReader(inputStreamReader, 8096);
			StringBuffer sb = new StringBuffer("");
			String line = "";
			// readLine strips line breaks, so lines are joined directly; JSON tolerates this
			// because breaks between tokens are only whitespace.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			inStream.close();
			reader.close();

			// 分段打印，每段2000字符
			for (int i = 0; i <= sb.length(); i = i + 2000) {
				// Example: 4500 characters log as [0,2000), [2000,4000) and [4000,4500); the end
				// index is clamped to the length, so the last slice is short.
				Log.i("resultJson", sb.substring(i, i + 2000 > sb.length() ? sb.length() : i + 2000));

			}

			String jsontest = sb.toString();
			String str_jia = new String(jsontest);
			jsontree = JSONObjectInstrumentation.init(sb.toString());

		} catch (Throwable e) {
			// The generic helper lets a checked exception such as IOException escape without a
			// throws clause; writing throw satisfies the compiler, since the helper never returns
			// normally.
			throw rethrowUnchecked(e);
		} finally {
			try {
				// The stream is closed again in finally so it is released even when reading fails;
				// a failure from close is dropped so it cannot replace the original exception.
				inStream.close();
			} catch (Exception ignored) {
			}
		}

		return jsontree;
	}

	public String formatTimestamp(long timestamp) {
		// A new formatter is built on every call; the text uses the device's default time zone and
		// locale.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dat = formatter.format(new Date(timestamp));
		return dat;
	}

	// 不经声明地抛出受检异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original Throwable is thrown unchanged
		// whatever its type; the RuntimeException return type exists only so callers can write
		// throw.
		throw (T) thrown;
	}

}
