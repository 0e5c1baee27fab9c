/*
 * Wraps the game SDK for a host Activity, passing most calls with their arguments unchanged to the
 * Comm singleton. The Comm reference is fetched once in the private constructor and shared by
 * every call. The sdkon methods relay the Activity's lifecycle, new-intent and result callbacks to
 * Comm.
 */
package com.belnotec.yegameSdk;

import android.app.Activity;
import android.content.Intent;

import com.belnotec.yegameSdk.yegame.base.Comm;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.OrderParams;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.ShareParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;

public class BelnoTecSDK {
	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static BelnoTecSDK instance;
	private Comm sdk;
	
	private BelnoTecSDK() {
		// Bound once here, so every wrapper method forwards to this same Comm object.
		sdk = Comm.getInstance();
	}

	public static BelnoTecSDK getInstance() {
		if (instance == null) {
			instance = new BelnoTecSDK();
		}
		return instance;
	}

	public void sdkInit(Activity activity, Boolean isDebug, String appId,
			String appKey) {
		// isDebug is a boxed Boolean and is handed to Comm as is.
		sdk.wdInital(activity, isDebug, appId, appKey);
	}
	
	/*******************************************
	 * 设置事件回调
	 *******************************************/
	public void setSdkListener(BelnoTecListener listener) {
		sdk.wdSetSdkListener(listener);
	}
	
	public void sdkLogin() {
		sdk.wdLogin();
	}

	/**
	 * Overload that passes the showlogout string to Comm's login; the no-argument form calls its
	 * plain variant.
	 */
	public void sdkLogin(String showlogout) {
		sdk.wdLogin(showlogout);
	}
	
	public void sdkRealName() {
		sdk.wdRealName();
	}
	
	public void sdkPostGiftCode(String giftCode) {
		sdk.wdPostGiftCode(giftCode);
	}
	
	public void sdkQueryAntiAddiction() {
		sdk.wdQueryAntiAddiction();
	}
	
	public void sdkSwitch() {
		sdk.wdSwitchLogin();
	}
	
	public void sdkLogout() {
		sdk.wdLogout();
	}
	
	public void sdkSubmit(UserExtraData data) {
		// data.toString() runs before forwarding, so a null data throws here and Comm is never
		// reached.
		LogUtil.i(data.toString() + "===========");
		sdk.wdSubmitExtraData(data);
	}
	
	public void sdkRunOnMainThread(Runnable runnable) {
		sdk.wdRunOnMainThread(runnable);
	}
	
	public void sdkShare(ShareParams shareparam){
		sdk.wdShare(shareparam);
	}

	public void sdkPay(PayParams params, boolean isCombineCharge) {
		LogUtil.i("start pay");
		sdk.wdPay(params, isCombineCharge);
	}
	//获取支付订单号
	public String sdkOrder(OrderParams params){
		// Returns Comm's order number without checking it.
		return sdk.wdOrder(params);
	}
	
	public void sdkonActivityResult(int requestCode, int resultCode, Intent data){
		// The Activity's onActivityResult arguments reach Comm unchanged.
		sdk.wdonActivityResult(requestCode, resultCode, data);
	}
	
	/*******************************************
	 * Activity生命周期
	 *******************************************/
	public void sdkonStart() {
		sdk.wdonStart();
	}

	public void sdkonPause() {
		sdk.wdonPause();
	}

	public void sdkonResume() {
		sdk.wdonResume();
	}

	public void sdkonNewIntent(Intent intent) {
		sdk.wdonNewIntent(intent);
	}
	
	public void sdkonStop() {
		sdk.wdonStop();
	}
	
	public void sdkonDestroy() {
		sdk.wdonDestroy();
	}
	
	public void sdkonRestart() {
		sdk.wdonRestart();
	}
	
	public boolean sdkIsSupportExit() {
		// The answer comes straight from Comm.
		return sdk.wdIsSupportExit();
	}
	
	public void sdkExit() {
		sdk.wdExit();
	}
	
	public void sdkGetChannelVersion() {
	}
}
