/*
 * Static helpers that read the package manager, the resource configuration's locale, build
 * constants and string resources; getAppInfo joins getAppVersion with the Android release and
 * phone model.
 */
package com.solrerio;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.katespade.connected.R;

import java.util.Locale;

/**
 * Facts about the app and the phone that support pages and links carry.
 */
public class AppInfoHelper {
    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing versionName becomes "" so getAppInfo never prints "null".
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The user's locale, such as "en_US".
     */
    public static String getLocaleCode(Context context) {
        Locale locale = getLocale(context);
        String country = locale.getCountry();
        // Language "en" with country "US" gives "en_US"; with no country it gives just "en".
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    public static String getCountryCode(Context context) {
        // "" when the locale has no country.
        return getLocale(context).getCountry();
    }

    public static String getSupportPhoneNumber(Context context) {
        return context.getString(R.string.support_phone_number);
    }

    /**
     * App version, Android release and phone model, as support pages take them.
     */
    public static String getAppInfo(Context context) {
        // With version "1.2" on release "9" the text starts "1.2/Android 9/", then the model.
        return getAppVersion(context) + "/Android " + Build.VERSION.RELEASE + "/" + Build.MODEL;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra info; the call only checks that the package exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app store's page of the package.
     */
    public static void openAppInStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("AppInfoHelper", "No app store for " + packageName);
        }
    }

    private static Locale getLocale(Context context) {
        // The configuration's primary locale, shared by getLocaleCode and getCountryCode.
        return context.getResources().getConfiguration().locale;
    }
}
