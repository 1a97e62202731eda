/*
 * Provides stateless static helpers that gather device, screen and network facts as strings for
 * outgoing requests. Lookups that can fail catch the error, log it through Logger and return "",
 * so callers get text rather than exceptions. It also builds the publisher meta JSON from optional
 * profile values, hashes text with MD5 and Base64-encodes or decodes text as UTF-8. No helper
 * keeps state between calls, so they can be called in any order.
 */
package com.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common helpers: device, screen and network information sent with the
 * offer wall requests, the request token hash, the publisher meta data json
 * and the encoding used by the transaction check.
 */
public class Comman {

	/**
	 * Integer division drops the milliseconds, so 1234567890999 ms becomes 1234567890 seconds.
	 */
	public static long getTimestamp() {//Current time in seconds
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Only the OS release string is read; the context argument is not used.
	 */
	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getAndroidId(Context context) {
		String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		// A missing id is returned as "" so callers can append it to a request without a null
		// check.
		return androidId == null ? "" : androidId;
	}

	public static String getMacAddress(Context context) {//Wifi mac address, "" when not available
		try {
			// Any failure along the chain, such as a null manager, null connection info or a
			// SecurityException, lands in the catch and yields "".
			WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			String mac = info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public static String getTablet(Context context) {//"tablet" for large and xlarge screens, "phone" otherwise
		// The mask keeps only the screen-size bits. The size constants rise from small through
		// normal and large to xlarge, so the >= test treats large and xlarge screens as tablets,
		// and an undefined size of 0 counts as a phone.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return "tablet";
		}
		return "phone";
	}

	public static String getNetworkClass(Context context) {//"Wifi", "2G", "3G", "4G" or "" when not connected
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network, or one that is not yet connected, the result is "" rather
			// than a type.
			if (info == null || !info.isConnected()) {
				return "";
			}
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "Wifi";
			}
			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Mobile subtypes are grouped by generation; any subtype not listed, and any
				// connection that is neither wifi nor mobile, gives "".
				switch (info.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
				case TelephonyManager.NETWORK_TYPE_GSM:
					return "2G";
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
					return "3G";
				case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_IWLAN:
					return "4G";
				default:
					return "";
				}
			}
			return "";
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public static String screen_density_x(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The float dots-per-inch value becomes text such as "320.0", not a rounded integer.
		return String.valueOf(metrics.xdpi);
	}

	public static String screen_density_y(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return String.valueOf(metrics.ydpi);
	}

	public static String screen_height(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return String.valueOf(metrics.heightPixels);
	}

	public static String getcarrier_name(Context context) {//Network operator name, "" when not available
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String name = tm.getNetworkOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String screenDensityCategory(Context context) {//Density bucket of the screen
		int dpi = context.getResources().getDisplayMetrics().densityDpi;
		// Each bucket takes every dpi up to its limit, so 280 dpi is past the high limit of 240
		// and within the xhigh limit of 320, giving "xhdpi"; anything above the xxhigh limit of
		// 480 is reported as "xxxhdpi".
		if (dpi <= DisplayMetrics.DENSITY_LOW) {
			return "ldpi";
		} else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
			return "mdpi";
		} else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
			return "hdpi";
		} else if (dpi <= DisplayMetrics.DENSITY_XHIGH) {
			return "xhdpi";
		} else if (dpi <= DisplayMetrics.DENSITY_XXHIGH) {
			return "xxhdpi";
		}
		return "xxxhdpi";
	}

	public static String appVerstion(Context context) {//Version name of the host application
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// An application without a version name gives "".
			return info.versionName == null ? "" : info.versionName;
		} catch (NameNotFoundException e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public static String getIMEINo(Context context) {//Device id (IMEI), "" when it can not be read
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Throwable e) {
			Logger.printStackTrace(e);
			return "";
		}
	}

	public static String getDeviceName() {//Manufacturer and model, e.g. "samsung GT-I9300"
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (manufacturer == null || manufacturer.length() == 0) {
			return model == null ? "" : model;
		}
		if (model == null || model.length() == 0) {
			return manufacturer;
		}
		// If the model already begins with the manufacturer, ignoring case, the prefix is not
		// doubled: "acme" with "ACME X1" gives "ACME X1".
		if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
			return model;
		}
		return manufacturer + " " + model;
	}

	public static String language() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * The first page is always requested, as a constant "1".
	 */
	public static String page() {//First page of the offer wall
		return "1";
	}

	/**
	 * Each byte is masked to 0 to 255 and padded to two hex digits, so a byte of 0x0a becomes "0a"
	 * and the result always has 32 characters; null text throws a NullPointerException.
	 */
	public static String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {//Lower case hex MD5 of the UTF-8 bytes
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder(digest.length * 2);
		for (int i = 0; i < digest.length; i++) {
			int b = digest[i] & 0xff;
			if (b < 0x10) {
				hex.append('0');
			}
			hex.append(Integer.toHexString(b));
		}
		return hex.toString();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Builds the publisher meta data json; only non-empty values are added.
	 */
	public static String pub_meta_json(String name, String age, String sex, String location, String marital_status,
			String birthday, String facebook_id, String twitter_handle, String education, String nationality,
			String employment, String content_type, String[] pubs) {
		// A value that is null or empty is left out, so if every value is empty the result is
		// "{}". A JSONException stops filling, and the keys added before it are still returned.
		JSONObject json = new JSONObject();
		try {
			putIfNotEmpty(json, "name", name);
			putIfNotEmpty(json, "age", age);
			putIfNotEmpty(json, "sex", sex);
			putIfNotEmpty(json, "location", location);
			putIfNotEmpty(json, "marital_status", marital_status);
			putIfNotEmpty(json, "birthday", birthday);
			putIfNotEmpty(json, "facebook_id", facebook_id);
			putIfNotEmpty(json, "twitter_handle", twitter_handle);
			putIfNotEmpty(json, "education", education);
			putIfNotEmpty(json, "nationality", nationality);
			putIfNotEmpty(json, "employment", employment);
			putIfNotEmpty(json, "content_type", content_type);
			// Null and empty entries in pubs are dropped, and the key is written only if at least
			// one entry survives: {"p1", "", "p2"} gives "pubs":["p1","p2"].
			if (pubs != null) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < pubs.length; i++) {
					if (pubs[i] != null && pubs[i].length() > 0) {
						array.put(pubs[i]);
					}
				}
				if (array.length() > 0) {
					json.put("pubs", array);
				}
			}
		} catch (JSONException e) {
			Logger.printStackTrace(e);
		}
		return json.toString();
	}

	private static void putIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
		// Only null and the empty string are skipped; a value of spaces is kept, because nothing
		// is trimmed.
		if (value != null && value.length() > 0) {
			json.put(key, value);
		}
	}

	public static String getEncodedValue(String value) {//Base64 (no wrap) of the UTF-8 bytes, null if encoding fails
		try {
			// NO_WRAP keeps the result on one line with no trailing newline, for example "ab"
			// becomes "YWI=".
			return Base64.encodeToString(value.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			Logger.printStackTrace(e);
			return null;
		}
	}

	public static String getDecodedValue(String value) {//Inverse of getEncodedValue, null if decoding fails
		try {
			// DEFAULT decoding tolerates line breaks; input that is not valid Base64 throws an
			// IllegalArgumentException, which is caught and gives null.
			return new String(Base64.decode(value, Base64.DEFAULT), "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			Logger.printStackTrace(e);
			return null;
		}
	}

	public static boolean isPackageInstalled(Context context, String pkg) {
		try {
			// Package info can be found for the name only if that package is installed;
			// NameNotFoundException therefore means it is not installed.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}
}
