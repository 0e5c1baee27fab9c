/*
 * Reports a game role event to the server. It copies the role, server and account fields from
 * ExtraData, adds the channel and UUID from the shared BaseInfo singleton, and posts them as a
 * form. It then parses the JSON reply into an HttpResultData. Any exception is printed and
 * swallowed, so the caller always gets an HttpResultData back and must inspect its state to tell
 * success from failure.
 */
package com.sdk.inner.service;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnterGameService extends HttpUtility {
/**
 * 上报角色事件数据
 */
public HttpResultData enterGame(ExtraData extraData) {
	// Created before the try so that both return paths hand back the same object; on failure it
	// keeps whatever state and data it was constructed with.
	HttpResultData httpResultData = new HttpResultData();
	try {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();

		String uid = extraData.getUid();
		String userName =  extraData.getUserName();
		String roleName = extraData.getRoleName();
		String roleID =  extraData.getRoleID();
		String roleLevel = extraData.getRoleLV();
		String serverId = extraData.getServerID();
		String serverName = extraData.getServerName();
		String payLevel = extraData.getRechargeLV();

		String channel = baseInfo.gChannnel;
		String imeiCode = ControlCenter.getInstance().getBaseInfo().UUID;
		String extendstr = extraData.getExtendstr();
		String type = extraData.getType();
		String roleZsLevel = extraData.getRoleZsLevel();
		String roleCreatetime = extraData.getRoleCreateTime();

		// Keys are the server's field names, which differ from the getters: extendstr is sent as
		// "extends" and the role level as "roleLevel". Values, including nulls, are put as they
		// are.
		Map<String,String> parmas = new HashMap<>();
		parmas.put("uid",uid);
		parmas.put("roleName",roleName);
		parmas.put("username",userName);
		parmas.put("roleId",roleID);
		parmas.put("roleLevel",roleLevel);
		parmas.put("serverId",serverId);
		parmas.put("serverName",serverName);
		parmas.put("payLevel",payLevel);
		parmas.put("channel",channel);
		parmas.put("imeiCode",imeiCode);
		parmas.put("extends",extendstr);
		parmas.put("type",type);
		parmas.put("roleZsLevel",roleZsLevel);
		parmas.put("roleCreatetime",roleCreatetime);

		String result = BHttpUtil.getInstance().post("https://api.sdkhost.example/api/game/event",parmas);
		// A null or non-JSON reply throws here and is caught, so nothing past this line runs and
		// state and data stay unset.
		JSONObject json = new JSONObject(result);
		// optJSONObject yields null when the key is absent or not an object, so callers must
		// null-check state before reading a code from it.
		httpResultData.state = json.optJSONObject("state");
		httpResultData.data = json.optJSONObject("data");
		LogUtil.i("enterGame: " + json.toString());
		return httpResultData;
	} catch (Exception e) {
		e.printStackTrace();
	}

	return httpResultData;
}
}
