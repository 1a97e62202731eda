package com.app.pokktsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.util.Logger;

/**
 * Reads the integration settings of the host application from its manifest:
 * the application's meta-data values and the declared permissions.
 */
class ManifestData {

	/**
	 * @return the meta-data value stored under key, or null when it is absent
	 */
	static Object get(Context context, String key) {
		try {
			// Without GET_META_DATA the metaData bundle is null.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// The value keeps the type the manifest gives it, e.g. Integer or String, so
				// callers have to cast it.
				return info.metaData.get(key);
			}
		} catch (Exception e) {
			// Any failure is logged and treated as an absent key.
			Logger.printStackTrace("ManifestData get() :: ", e);
		}
		return null;
	}

	/**
	 * @return true when the permission is declared (uses-permission) in the manifest
	 */
	static boolean checkPermission(Context context, String permission) {
		try {
			// This checks only that the permission is declared, not that it was granted at
			// runtime.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String requested : info.requestedPermissions) {
					if (requested != null && requested.equals(permission)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Logger.printStackTrace("ManifestData checkPermission() :: ", e);
		}
		return false;
	}
}
