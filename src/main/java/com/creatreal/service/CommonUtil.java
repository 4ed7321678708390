/*
 * Turns a map into its JSON object text for handler message payloads.
 */
package com.creatreal.service;

import org.json.JSONObject;

import java.util.Map;

public class CommonUtil {
    //将Map打包为JSON字符串
    public static String packJson(Map map) {
        return new JSONObject(map).toString();
    }
}
