/*
 * Turns any object into a JSON string using fastjson's JSON.toJSONString.
 */
package com.dorvelor.mobileapp.cache;

import com.alibaba.fastjson.JSON;

public class JSONSerializer {

    public static <T> String serialize(T object) {
        return JSON.toJSONString(object);
    }
}
