/*
 * Requests Android runtime permissions and routes the answer back to one IPermissionsResult.
 * chekPermissions passes at once below API 23 or when every permission is already granted.
 * Otherwise it stores the callback and asks only for the missing permissions under a fixed request
 * code. The activity must forward onRequestPermissionsResult here. That method ignores other codes
 * and fires the stored callback once.
 */
package com.teltetix.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请，只处理自己发出的请求的结果
 */
public class PermissionsUtil {

	private static final int REQUEST_CODE = 101;

	private static PermissionsUtil instance;

	/**
	 * Only the latest pending callback is kept; a second request before the first answer replaces
	 * it.
	 */
	private IPermissionsResult mPermissionsResult;

	public static PermissionsUtil getInstance() {
		if (instance == null) {
			instance = new PermissionsUtil();
		}
		return instance;
	}

	public void chekPermissions(Activity activity, String[] permissions, IPermissionsResult permissionsResult) {
		// Below API 23 permissions are granted at install time, so the callback passes without
		// asking.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			permissionsResult.passPermissons();
			return;
		}
		List<String> lacked = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				lacked.add(permission);
			}
		}
		if (lacked.isEmpty()) {
			permissionsResult.passPermissons();
			return;
		}
		mPermissionsResult = permissionsResult;
		// Only the missing permissions are asked for; those already granted are not requested
		// again.
		ActivityCompat.requestPermissions(activity, lacked.toArray(new String[0]), REQUEST_CODE);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
			return;
		}
		IPermissionsResult result = mPermissionsResult;
		// Cleared before the callback runs, so a repeated or late result for the same code is
		// ignored.
		mPermissionsResult = null;
		// One denial is enough to forbid; passing needs every requested permission granted.
		for (int grant : grantResults) {
			if (grant != PackageManager.PERMISSION_GRANTED) {
				result.forbitPermissons();
				return;
			}
		}
		// 请求被中断时 grantResults 为空，按拒绝处理
		if (grantResults.length == 0) {
			result.forbitPermissons();
		} else {
			result.passPermissons();
		}
	}

	public interface IPermissionsResult {

		void passPermissons();

		void forbitPermissons();
	}
}
