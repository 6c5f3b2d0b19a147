package com.mr.Aser.util;

import org.json.JSONObject;

/**
 * The JSON object of the module's request strings (Urls.requestParamJson).
 */
public class AserJSONObject extends JSONObject {
}
