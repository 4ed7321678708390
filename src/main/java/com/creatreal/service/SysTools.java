/*
 * Small system queries: the first local IPv4 address, the package name of the wrapper's context,
 * and whether a given package is installed.
 */
package com.creatreal.service;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zaldavan.CrownSDKWrapper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class SysTools {
    //本机第一个非回环IPv4地址, 没有时为null
    public static String getHostIpAddress() {
        try {
            // Walks interfaces in enumeration order and returns the first IPv4 address that is not
            // loopback, skipping IPv6 and 127.x addresses; with no match, or on any exception, the
            // result is null.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String GetPackageName() {
        return CrownSDKWrapper.getInstance().getContext().getPackageName();
    }

    public static boolean isAppInstall(Context context, String package_name) {
        try {
            // A successful lookup means installed; NameNotFoundException means not.
            context.getPackageManager().getPackageInfo(package_name, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
