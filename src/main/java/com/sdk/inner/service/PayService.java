/*
 * Wraps the payment HTTP calls. These create orders (getOrderId, getOrderInfo, getWeChatOrder),
 * check payment status (getPayState, getPayStateV2, checkPayResult), query balances
 * (getWalletBalance, getYouBiBalance) and load the pay page in a WebView (pay). Every call reads
 * app, user and channel data from the BaseInfo singleton held by ControlCenter. getOrderInfo,
 * getWeChatOrder and pay take their order fields from baseInfo.payParam, so that field must be
 * filled in before they are called. Each post helper returns the reply string directly. Errors are
 * printed and turned into an unset HttpResultData, an empty string or null, never thrown. The
 * exceptions are failures that happen before a try block.
 */
package com.sdk.inner.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.bean.YouBiBalanceBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.CommonFunctionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PayService extends HttpUtility {
	/**
	 * 请求H5订单号
	 * @param payParam
	 * @return
	 */
	public HttpResultData getOrderId(PayParam payParam){
		// Read outside the try, so a missing base info throws to the caller here instead of being
		// caught.
		String gSessionId = ControlCenter.getInstance().getBaseInfo().gSessionId;

		HttpResultData ret = new HttpResultData();
		Map<String,String> parmas = new HashMap<>();
		try{

			parmas.put("username",payParam.getUserName());
			parmas.put("sid",	gSessionId);
			parmas.put("goodsName",payParam.getGoodsName());
			parmas.put("goodsID",payParam.getGoodsID());
			parmas.put("role",payParam.getRoleID());
			parmas.put("extends",payParam.getExtendstr());
			// The "1" flag marks this as an H5 order. getOrderInfo and getWeChatOrder post to the
			// same order endpoint without it.
			parmas.put("h5Order", "1");
			parmas.put("remark",payParam.getCpOrder());
			String result = BHttpUtil.getInstance().post("https://pay.sdkhost.example/pay/order",parmas);
			// Logs the raw body before parsing, so even replies that fail to parse show up in the
			// log.
			LogUtil.i("getH5OrderId:" + "================" + result);
			JSONObject json = new JSONObject(result);
			ret.state = json.optJSONObject("state");
			ret.data = json.optJSONObject("data");
		}catch (Exception e){
			e.printStackTrace();
		}

		return ret;
	}


	/**
	 * 检测支付状态请求
	 * @param payParam
	 * @return
	 */
	public HttpResultData getPayState(PayParam payParam) {
		HttpResultData ret = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appId = baseInfo.gAppId;
		String appKey = baseInfo.gAppKey;

		// This object is both signed and sent as the "data" field. Any field added after the sign
		// is computed would make the sign and the payload disagree.
		JSONObject data = new JSONObject();
		try {
			data.put("username", payParam.getUserName());
			data.put("udid", payParam.getUid());
			data.put("channel", baseInfo.gChannnel);
			data.put("price", payParam.getPrice());
			data.put("sdkVersion", baseInfo.sdkVersion);



			String sign = CommonFunctionUtils.getSignString("sdk.pay.getPayState", appId, appKey,
					data);
			LogUtil.i("sign:"+sign);
			Map<String,String> parmas = new HashMap<>();
			parmas.put("service","sdk.pay.getPayState");
			parmas.put("appid",	appId);
			parmas.put("androidId", baseInfo.androidId);
			parmas.put("price", payParam.getPrice());
			// String.valueOf calls toString on the JSONObject, so the server receives the JSON
			// text.
			parmas.put("data", String.valueOf(data));
			parmas.put("sign", sign);
			// Unlike the other calls, this one goes through HttpConnectionUtil to a separate
			// gateway, together with the sign.
			String result = HttpConnectionUtil.getHttp().postRequset("https://mp.paygate.example/",parmas);
			JSONObject json = new JSONObject(result);
			ret.state = json.optJSONObject("state");
			ret.data = json.optJSONObject("data");
			LogUtil.i("getPayState:" + json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 检测支付状态请求
	 * @param payParam
	 * @return
	 */
	public HttpResultData getPayStateV2(PayParam payParam) {
		HttpResultData ret = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appId = baseInfo.gAppId;
		String appKey = baseInfo.gAppKey;


		Map<String,String> parmas = new HashMap<>();
		try{
			// Only username and price are sent, with no sign or session.
			parmas.put("username",payParam.getUserName());
			parmas.put("price",payParam.getPrice());
			parmas.put("price", payParam.getPrice());

			String result = BHttpUtil.getInstance().post("https://pay.sdkhost.example/pay/payments",parmas);

			JSONObject json = new JSONObject(result);
			ret.state = json.optJSONObject("state");
			ret.data = json.optJSONObject("data");
			LogUtil.i("getPayState:" + json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}


	/**
	 * Returns the raw reply text unparsed, or "" if anything throws, so the caller must parse it
	 * and handle the empty case.
	 */
	public String getWalletBalance(ExtraData extraData) {
		HttpResultData httpResultData = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appId = baseInfo.gAppId;
		String appKey = baseInfo.gAppKey;
		Map<String,String> parmas = new HashMap<>();
		String result = "";
		try {

			// This requires baseInfo.login to be set, meaning a user is logged in. Otherwise the
			// NullPointerException is caught and "" is returned.
			parmas.put("username",baseInfo.login.getUserName());
			parmas.put("uid",	baseInfo.gUid);
			parmas.put("roleId",extraData.getRoleID());
			parmas.put("serverId",	extraData.getServerID());

			result = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/game/getRewardBalance",parmas);
			LogUtil.i("getWalletBalance:"+result);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}


	/**
	 * 获取订单号请求
	 */
	public HttpResultData getOrderInfo(String payChannel,Context context) {
		HttpResultData ret = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		PayParam payParam = baseInfo.payParam;

		String appId = baseInfo.gAppId;
		String appKey = baseInfo.gAppKey;
		Map<String,String> parmas = new HashMap<>();
		try {
			parmas.put("username",payParam.getUserName());
			parmas.put("udid", payParam.getUid());
			parmas.put("price", payParam.getPrice());
			parmas.put("channel", baseInfo.gChannnel);
			parmas.put("payChannel", payChannel);
			parmas.put("serverName", payParam.getServerName());
			parmas.put("serverId", payParam.getServerId());
			parmas.put("roleName", payParam.getRoleName());
			parmas.put("roleID", payParam.getRoleID());
			parmas.put("roleLevel", payParam.getRoleLevel());
			parmas.put("goodsName", payParam.getGoodsName());
			parmas.put("goodsID", payParam.getGoodsID());
			parmas.put("cpOrder", payParam.getCpOrder());
			parmas.put("extends", payParam.getExtendstr());
			parmas.put("notifyUrl", payParam.getPayUrl());
			parmas.put("remark", payParam.getCpOrder());
			parmas.put("sign", payParam.getSign());

			String result = BHttpUtil.getInstance().post("https://pay.sdkhost.example/pay/order",parmas);
			LogUtil.i("getOrderInfo:"+result);
			JSONObject json = new JSONObject(result);
			ret.state = json.optJSONObject("state");
			// A missing "state" makes ret.state null and this line throws; the exception is
			// caught, leaving ret.state null and data unset.
			int code = ret.state.optInt("code");
			final String msg = ret.state.optString("msg");
			// Only code 1 counts as success. Only then is data copied; any other code leaves data
			// unset and may show the server's message.
			if (code == 1) {

				ret.data = json.optJSONObject("data");
			}else {
				// An empty message means no toast. context must be an Activity, otherwise the cast
				// throws and is caught.
				if(!TextUtils.isEmpty(msg)){
					final Activity activity = (Activity) context;
					// Toasts must be created on a looper thread, so the toast is built on the UI
					// thread while this method may run elsewhere.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(activity,msg,Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							// 5000 ms goes to showMyToast, giving shows at 0 and 3000 ms and
							// removal at 5000 ms.
							int duration = 5000;
							showMyToast(toast,duration);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public HttpResultData getWeChatOrder(String payChannel,Context context) {
		HttpResultData ret = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appId = baseInfo.gAppId;
		String appKey = baseInfo.gAppKey;
		PayParam payParam = baseInfo.payParam;

		Map<String,String> parmas = new HashMap<>();
		try {

			parmas.put("username",payParam.getUserName());
			parmas.put("price", payParam.getPrice());
			parmas.put("payChannel", payChannel);
			parmas.put("serverName", payParam.getServerName());
			parmas.put("serverId", payParam.getServerId());
			parmas.put("roleName", payParam.getRoleName());
			parmas.put("roleID", payParam.getRoleID());
			parmas.put("roleLevel", payParam.getRoleLevel());
			parmas.put("goodsName", payParam.getGoodsName());
			parmas.put("goodsID", payParam.getGoodsID());
			parmas.put("cpOrder", payParam.getCpOrder());
			parmas.put("extends", payParam.getExtendstr());
			parmas.put("notifyUrl", payParam.getPayUrl());
			// Unlike getOrderInfo, this sends a fixed SDK version string and omits udid and
			// channel.
			parmas.put("sdkVersion", "3.1.1");
			parmas.put("remark", payParam.getCpOrder());
			parmas.put("sign", payParam.getSign());
			String result = BHttpUtil.getInstance().post("https://pay.sdkhost.example/pay/order",parmas);

			JSONObject json = new JSONObject(result);
			ret.state = json.optJSONObject("state");
			int code = ret.state.optInt("code");
			final String msg = ret.state.optString("msg");
			if (code == 1) {

				ret.data = json.optJSONObject("data");
			}else{
				if(!TextUtils.isEmpty(msg)){
					final Activity activity = (Activity) context;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast toast = Toast.makeText(activity,msg,Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							int duration = 5000;
							showMyToast(toast,duration);
						}
					});
				}
			}
			// Runs after the code check, so a reply that fails to parse is never logged here.
			LogUtil.i("getWeChatInfo: " + json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;

	}

	public HttpResultData checkPayResult(String orderID) {
		HttpResultData ret = new HttpResultData();
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String appId = baseInfo.gAppId;
		String appKey = baseInfo.gAppKey;

		Map<String,String> parmas = new HashMap<>();
		try {

			// Only the order id is sent; the reply state and data are copied without checking the
			// code.
			parmas.put("orderId",orderID);
			String result = BHttpUtil.getInstance().post("https://pay.sdkhost.example/order/status",parmas);
			JSONObject json = new JSONObject(result);
			ret.state = json.optJSONObject("state");
			ret.data = json.optJSONObject("data");
			LogUtil.i("checkPayResult: " + json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public void pay(WebView mainWebView) {
		try {
			BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
			// String.valueOf accepts whatever type getPrice returns. For a price of 6 the form
			// body is "&money=6".
			String money = String.valueOf(baseInfo.payParam.getPrice() );
			String postData = "&money=" + money ;
			// postUrl sends the bytes as a POST body to the pay URL. A null pay URL or payParam
			// throws and is caught.
			mainWebView.postUrl(baseInfo.payParam.getPayUrl(), postData.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the server code is not 1 or when an exception occurs before the bean is
	 * created.
	 */
	public YouBiBalanceBean getYouBiBalance() {

		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		String uid = baseInfo.gUid;
		Map<String,String> parmas = new HashMap<>();
		YouBiBalanceBean youBiBalanceBean = null;
		try
		{
			InitInfo initInfo = InitInfo.getInstance();
			String decryptChannel = initInfo.getChannel_ID();
			String unDecryptChannel = initInfo.getLogicChannel();
			String androidVersion = initInfo.getAndroidVersion();
			String manufacturer = initInfo.getManufacturer();
			String phoneModel = initInfo.getModel();
			String oldChannel = initInfo.getU8OldChannel();


			// Only decryptChannel is mapped from null to ""; the other device fields are sent as
			// they are.
			parmas.put("decryptChannel",decryptChannel == null  ? "" : decryptChannel);
			parmas.put("unDecryptChannel",unDecryptChannel);
			parmas.put("androidVersion",androidVersion);
			parmas.put("manufacturer",manufacturer);
			parmas.put("phoneModel",phoneModel);
			parmas.put("oldChannel",oldChannel);
			// The channel from base info goes out under the key "ver_id".
			parmas.put("ver_id",baseInfo.gChannnel);
			parmas.put("uid",uid);
			HttpResultData httpResultData = new HttpResultData();
			String result = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/game/getboxbalance",parmas);
			JSONObject json = new JSONObject(result);
			httpResultData.state = json.optJSONObject("state");
			JSONObject balanceObject = json.optJSONObject("data");
			Log.i("gameSDK:" , "getBoxBalance:" + balanceObject);
			// A missing code defaults to 0 and yields null. A missing state makes this line throw,
			// and the result is also null.
			if(httpResultData.state.optInt("code" ,0) != 1 ){
				return null;
			}
			youBiBalanceBean = new YouBiBalanceBean();
			// getInt throws when a field is missing, unlike the opt methods. If "coin" is present
			// but "point" is missing, the bean is returned with only coin set.
			youBiBalanceBean.setCoin(balanceObject.getInt("coin"));
			youBiBalanceBean.setPoint(balanceObject.getInt("point"));

		}
		catch (Exception e1)
		{

			e1.printStackTrace();

		}
		return youBiBalanceBean;
	}


	/**
	 * 延长toast显示时间
	 * @param toast
	 * @param time
	 */
	public void showMyToast(final Toast toast, final int time) {

		// The timer re-shows the toast every 3000 ms starting at once. A second task on the same
		// timer cancels the toast and the timer after the given time. For 5000 ms that is
		// shows at 0 and 3000 ms, then cancel at 5000 ms.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				toast.show();
			}
		}, 0, 3000);
		// The cancel task runs once, time ms after scheduling. With time below 3000 only the first
		// show at 0 ms happens before removal.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				toast.cancel();
				timer.cancel();
			}
		}, time);
	}



}
