package com.creatreal.script;

import android.content.Context;

import com.creatreal.service.AdvertisingIdClient;
import com.zaldavan.CrownSDKWrapper;

public class LuajInterFace {
    /**
     * Reads the advertising id again and stores it in the app's preferences under the DID key of
     * type, e.g. "DID1" for type 1. Blocks, so it must run off the main thread.
     */
    public static String CrownregetDeviceId(int type) throws Exception {
        CrownSDKWrapper wrapper = CrownSDKWrapper.getInstance();
        Context context = wrapper.getContext().getApplicationContext();
        String device_id = AdvertisingIdClient.getGoogleAdId(context);
        context.getSharedPreferences(wrapper.getAppCfgName(), Context.MODE_PRIVATE).edit()
                .putString(wrapper.getDidCfgKey(String.valueOf(type)), device_id).apply();
        return device_id;
    }
}
