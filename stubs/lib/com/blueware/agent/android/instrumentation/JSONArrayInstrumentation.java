// Stand-in for the OneAPM (blueware) APM agent's JSONArray wrapper: hands straight on to org.json.
package com.blueware.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class JSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray array) {
        return array.toString();
    }
}
