/*
 * Static helpers that read app configuration from asset files (llhyConfig.ini, properties files)
 * and manifest meta-data, plus checks for network availability and installed packages. The readers
 * catch their failures and return a fixed default instead of throwing, so callers treat 0, 100,
 * 1000, "" or an empty map as "not configured".
 */
package com.game.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class CommonUtil {
	
	public static final String TAG = CommonUtil. class .getSimpleName();

	/**
	 * True only when an active network exists and reports itself available; no active network
	 * gives false.
	 */
	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		return (info != null && info.isAvailable());

	}

	/**
	 * Reads the whole llhyConfig.ini and parses the text before the first "-": "12-345" yields 12.
	 * Only IOException is caught (then 100 is returned), so the file must contain a "-" preceded
	 * by digits.
	 */
	public static int getAgentId(final Activity activity) {
		AssetManager am = activity.getAssets();
		try {
			InputStream is = am.open("llhyConfig.ini");

			// The buffer is sized from available() and filled by a single read.
			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			is.close();

			String result = new String(buffer, "UTF-8");
			return Integer.parseInt(result.substring(0,
					result.indexOf("-")));
		} catch (IOException e) {
		}
		return 100;
	}

	/**
	 * 写死站点Id到 llhyConfig.ini
	 * 
	 * @param activity
	 * @return
	 */
	public static int getSiteId(final Activity activity) {
		AssetManager am = activity.getAssets();
		try {
			InputStream is = am.open("llhyConfig.ini");

			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			is.close();

			String result = new String(buffer, "UTF-8");
			return Integer.parseInt(result.substring(
					result.indexOf("-") + 1, result.length()).trim());
		} catch (IOException e) {
		}
		return 1000;
	}

	/**
	 * Returns the asset's full text decoded as UTF-8, or "" if it cannot be opened.
	 */
	public static String getConfigIni(Context context, String iniName) {
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open(iniName);

			int lenght = is.available();
			byte[] buffer = new byte[lenght];
			is.read(buffer);
			is.close();

			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			Log.e(TAG, "get assets ini exception.");
		}
		return "";
	}

	/**
	 * Loads a properties asset into a map with trimmed keys and values; when two keys trim to the
	 * same string, the first one met is kept. Any exception leaves the map empty or partly filled.
	 */
	public static Map<String, String> getAssetPropConfig(Context context,String fileName) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			Properties pro = new Properties();
			InputStream is = context.getAssets().open(fileName);
			pro.load(is);
			is.close();
			Set<Map.Entry<Object, Object>> set = pro.entrySet();
			for (Iterator<Map.Entry<Object, Object>> it = set.iterator(); it
					.hasNext();) {
				Map.Entry<Object, Object> entry = it.next();
				String key = entry.getKey().toString().trim();
				String value = entry.getValue().toString().trim();
				if (!map.containsKey(key)) {
					map.put(key, value);
				}
			}
		} catch (Exception ex) {
			Log.i(TAG, "have not " + fileName + ".properties");
		}
		return map;
	}

	/**
	 * Bundle.getInt gives 0 for a missing key, and 0 is also returned when the meta-data lookup
	 * fails.
	 */
	public static int getIntFromMateData(Context context, String key) {
		int data = 0;
		PackageManager packageManager = context.getPackageManager();

		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			if (bundle != null) {
				data = bundle.getInt(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Returns 0 when the key is missing, the bundle is null or the lookup fails.
	 */
	public static Float getFloatFromMateData(Context context, String key) {
		Float data = Float.valueOf(0);
		PackageManager packageManager = context.getPackageManager();

		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			if (bundle != null) {
				data = bundle.getFloat(key);
				Log.i("AQYSdkReportUtil", "data: "+data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static String getStringFromMateData(Context context, String key) {
		String data = "";
		PackageManager packageManager = context.getPackageManager();

		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			if (bundle != null) {
				// The concatenation turns a missing key into the text "null"; "" is returned only
				// when there is no bundle or the lookup fails.
				data = "" + bundle.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Collects the names of all installed packages and checks for an exact match.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pkgInfoList = pm
				.getInstalledPackages(0);
		List<String> pkgNameList = new ArrayList<String>();
		if (pkgInfoList != null) {
			for (int index = 0; index < pkgInfoList.size(); index++) {
				pkgNameList.add(pkgInfoList.get(index).packageName);
			}
		}
		return pkgNameList.contains(packageName);
	}
}
