/*
 * Reads device and network facts from Android system services and Build fields, and scales bitmaps
 * down. Each lookup that can fail is wrapped, so a refused permission, an absent service or a null
 * value comes back as an empty string instead of an exception. emptyIfNull handles the null case.
 * NetMsgHandler uses several of these methods to fill its init request.
 */
package com.valrovan.official.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts sent to the server. A value the device refuses (missing permission, no service)
 * is an empty string.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class AndroidUtil {

    public static String getIMEI(Context context) {
        try {
            // On a device without telephony the manager is null, and the NullPointerException that
            // follows is caught below and becomes an empty string.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException when the phone state permission is missing; the
            // catch turns that into an empty string.
            return emptyIfNull(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return emptyIfNull(tm.getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return emptyIfNull(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceProduct(Context context) {
        // Returns Build.MODEL; the context parameter is not read.
        return emptyIfNull(Build.MODEL);
    }

    /**
     * @return "wifi", "mobile", another connection's type name in lower case, or "" offline
     */
    public static String getNetWorkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is not yet connected, counts as offline.
            if (info == null || !info.isConnected()) {
                return "";
            }
            // getTypeName returns names such as WIFI or MOBILE, and lower-casing them gives wifi
            // or mobile.
            return info.getTypeName().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenPixWidth(Context context) {
        // Comes from the current display metrics, so the value follows the orientation at the
        // moment of the call.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenPixHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getSerial(Context context) {
        try {
            // From Android O on, Build.getSerial needs the phone state permission and throws
            // without it, which gives an empty string; older versions read the Build.SERIAL field
            // instead.
            return emptyIfNull(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidApiLevel(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getUniqueID(Context context) {
        try {
            // ANDROID_ID, read from the secure settings through the app's content resolver.
            return emptyIfNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidVersion(Context context) {
        return emptyIfNull(Build.VERSION.RELEASE);
    }

    public static boolean isExistSDCard() {
        // True only when the storage state is exactly mounted; a read-only mount has a different
        // state string, so it gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Scales the bitmap down, keeping its proportions, until it fits reqWidth x reqHeight; a
     * smaller one is returned as it is.
     */
    public static Bitmap decodeSampledBitmapFromBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        // The smaller of the two ratios is taken so that both sides fit: a 2000x1000 bitmap with a
        // 500x500 limit gives min(0.25, 0.5) = 0.25, and the result is 500x250.
        float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        // Each rounded side is kept at 1 pixel or more, so a very thin bitmap never asks
        // createScaledBitmap for a zero size, which it rejects; the true argument turns on
        // filtering for a smoother result.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
