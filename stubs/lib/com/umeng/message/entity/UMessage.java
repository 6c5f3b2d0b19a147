// Stand-in for the Umeng push SDK's message: read from a JSON body with title, text, ticker, custom and an "extra" object of strings.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String title, text, ticker, custom;
    public Map<String, String> extra = new HashMap<String, String>();

    public UMessage(JSONObject json) {
        title = json.optString("title");
        text = json.optString("text");
        ticker = json.optString("ticker");
        custom = json.optString("custom");
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            for (Iterator<String> keys = ex.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, ex.optString(key));
            }
        }
    }
}
