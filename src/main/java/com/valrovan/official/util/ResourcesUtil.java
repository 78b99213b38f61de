package com.valrovan.official.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package, so the SDK needs no R class of its own.
 */
public class ResourcesUtil {

    private static ResourcesUtil sInstance;

    private Context mContext;

    private ResourcesUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ResourcesUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourcesUtil(context);
        }
        return sInstance;
    }

    public int getLayout(String name) {
        return getIdentifier(name, "layout");
    }

    public int getId(String name) {
        return getIdentifier(name, "id");
    }

    public int getDrawable(String name) {
        return getIdentifier(name, "drawable");
    }

    private int getIdentifier(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
