/*
 * Builds query maps from a role's ExtraData plus the shared BaseInfo held by the ControlCenter
 * singleton, and sends each as an HTTP GET through BHttpUtil. The methods userUpload, userLevelUp
 * and checkUserSid post the same role fields under extension[...] keys to different endpoints,
 * while levelSend posts flat keys to a separate host. Only getActivityIndex,
 * redpackSubmitUserPromotionTask and hasReceive use the response string. A success code from
 * redpackSubmitUserPromotionTask can trigger hasReceive, which may set ControlCenter's
 * mRedPackRedPoint flag, and can record the first nonzero server ID in mServerId and in
 * preferences.
 */
package com.sdk.inner.service;

import android.text.TextUtils;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPackService {

    //用户进入游戏的正式区服
    public String mServerId = "";

    /**
     * 上传角色
     */
    public void userUpload(ExtraData extraData) {
        String yy_uid = "";
        String userName = "";
        String roleName = "";
        String roleId = "";
        String roleLevel = "";
        String serviceId = "";
        String serviceName = "";
        String zsLevel = "";
        String createTime = "";

        // The empty-string initialisers above are overwritten here, so each parameter carries
        // whatever ExtraData returns, null included; nothing substitutes a default.
        yy_uid = extraData.getUid();
        userName = extraData.getUserName();
        roleName = extraData.getRoleName();
        roleId = extraData.getRoleID();
        roleLevel = extraData.getRoleLV();
        serviceId = extraData.getServerID();
        serviceName = extraData.getServerName();
        zsLevel = extraData.getRoleZsLevel();
        createTime = extraData.getRoleCreateTime();

        Map<String, String> map = new HashMap<>();
        // App id, device UUID and channel are read from this shared BaseInfo on every request; if
        // getBaseInfo returned null, the next line would throw a NullPointerException.
        BaseInfo mBaseInfo = ControlCenter.getInstance().getBaseInfo();
        map.put("appid", mBaseInfo.gAppId);
        map.put("udid", mBaseInfo.UUID);
        map.put("channel", mBaseInfo.gChannnel);
        map.put("userId",  yy_uid);
        map.put("userName", userName);
        // Role fields use bracketed extension[name] keys here and in the next two methods, unlike
        // the flat keys that levelSend sends.
        map.put("extension[roleName]", roleName);
        map.put("extension[roleID]", roleId);
        map.put("extension[roleLevel]", roleLevel);
        // This method always reports the type as create, whatever ExtraData.getType holds.
        map.put("extension[type]", "create");//role_type取值create,login,levelup
        // VIP level is not taken from ExtraData; it is always sent as "0".
        map.put("extension[vip]", "0");
        map.put("extension[serverID]", serviceId);
        map.put("extension[serverName]", serviceName);
        map.put("extension[roleTransLevel]",zsLevel);
        map.put("extension[createTime]",createTime);
        String url = "https://api.sdkhost.example/reward/user/userUpload";
        // The response is discarded, so a failed upload goes unnoticed here.
        BHttpUtil.getInstance().httpGet(url, map);
    }

    /**
     * 上传角色等级
     */
    public void userLevelUp(ExtraData extraData) {
        String yy_uid = "";
        String userName = "";
        String roleName = "";
        String roleId = "";
        String roleLevel = "";
        String serviceId = "";
        String serviceName = "";
        String zsLevel = "";
        String createTime = "";

        yy_uid = extraData.getUid();
        userName = extraData.getUserName();
        roleName = extraData.getRoleName();
        roleId = extraData.getRoleID();
        roleLevel = extraData.getRoleLV();
        serviceId = extraData.getServerID();
        serviceName = extraData.getServerName();
        zsLevel = extraData.getRoleZsLevel();
        createTime = extraData.getRoleCreateTime();

        Map<String, String> map = new HashMap<>();
        BaseInfo mBaseInfo = ControlCenter.getInstance().getBaseInfo();
        map.put("appid", mBaseInfo.gAppId);
        map.put("udid", mBaseInfo.UUID);
        map.put("channel", mBaseInfo.gChannnel);
        map.put("userId", yy_uid);
        map.put("userName", userName);
        map.put("extension[roleName]", roleName);
        map.put("extension[roleID]", roleId);
        map.put("extension[roleLevel]", roleLevel);
        // HashMap.put replaces values by key, so this login is overwritten a few lines down, where
        // a type of "3" gives login and any other type gives levelup; a null getType() throws a
        // NullPointerException there before any request is sent.
        map.put("extension[type]", "login");//role_type取值create,login,levelup
        map.put("extension[vip]", "0");
        map.put("extension[serverID]", serviceId);
        map.put("extension[serverName]", serviceName);
        map.put("extension[roleTransLevel]", zsLevel);
        map.put("extension[createTime]", createTime);
        //type 为 login 或者 levelup
        map.put("extension[type]",   extraData.getType().equals("3") ? "login" : "levelup");

        String url = "https://api.sdkhost.example/reward/user/userLevelUp";
        BHttpUtil.getInstance().httpGet(url, map);

    }

    //校验区服是否正确
    public void checkUserSid(ExtraData extraData) {
        String yy_uid = "";
        String userName = "";
        String roleName = "";
        String roleId = "";
        String roleLevel = "";
        String serviceId = "";
        String serviceName = "";
        String zsLevel = "";
        String createTime = "";

        yy_uid = extraData.getUid();
        userName = extraData.getUserName();
        roleName = extraData.getRoleName();
        roleId = extraData.getRoleID();
        roleLevel = extraData.getRoleLV();
        serviceId = extraData.getServerID();
        serviceName = extraData.getServerName();
        zsLevel = extraData.getRoleZsLevel();
        createTime = extraData.getRoleCreateTime();

        Map<String, String> map = new HashMap<>();
        BaseInfo mBaseInfo = ControlCenter.getInstance().getBaseInfo();
        map.put("appid", mBaseInfo.gAppId);
        map.put("udid", mBaseInfo.UUID);
        map.put("channel", mBaseInfo.gChannnel);
        map.put("userId", yy_uid);
        map.put("userName", userName);
        map.put("extension[roleName]", roleName);
        map.put("extension[roleID]", roleId);
        map.put("extension[roleLevel]", roleLevel);
        // Unlike the two methods above, no extension[type] key is sent.
        map.put("extension[vip]", "0");
        map.put("extension[serverID]", serviceId);
        map.put("extension[serverName]", serviceName);
        map.put("extension[roleTransLevel]", zsLevel);
        map.put("extension[createTime]", createTime);

        String url = "https://api.sdkhost.example/reward/user/checkUserSid";
        // The result is ignored, so any server ID check only affects the server side.
        BHttpUtil.getInstance().httpGet(url, map);


    }

    public String getActivityIndex() {
        String accname = "";
        String userId = "";
        BaseInfo mBaseInfo = ControlCenter.getInstance().getBaseInfo();
        // loginResult must already be set, or this throws; the user id comes from BaseInfo.gUid
        // rather than from ExtraData.
        accname = mBaseInfo.loginResult.getUsername();
        userId = mBaseInfo.gUid;

        String roleId = "0";

        // TextUtils.isEmpty treats null and "" alike, so with no stored ExtraData or an empty role
        // ID the request carries "0".
        if (mBaseInfo.extraData != null && !TextUtils.isEmpty(mBaseInfo.extraData.getRoleID())) {
            roleId = mBaseInfo.extraData.getRoleID();
        }

        // The server ID falls back to "0" the same way, for example before any role data has been
        // stored.
        String yy_serverId = "0";
        if (mBaseInfo.extraData != null && !TextUtils.isEmpty(mBaseInfo.extraData.getServerID())) {
            yy_serverId = mBaseInfo.extraData.getServerID();
        }

        Map<String, String> map = new HashMap<>();
        map.put("game_id", mBaseInfo.gAppId);
        map.put("uuid", mBaseInfo.UUID);
        map.put("channel", mBaseInfo.gChannnel);
        map.put("userId", userId);
        map.put("user_name", accname);
        map.put("role_id", roleId);//角色信息
        map.put("server_id", yy_serverId);//角色信息
        // Among these methods, only this request includes the session token.
        map.put("token", mBaseInfo.gSessionId);
        // The raw response string is returned unparsed; interpreting it is left to the caller.
        String ret = BHttpUtil.getInstance().httpGet("https://api.sdkhost.example/reward/user/getActivityIndex", map);

        return ret;
    }

    //角色等级上报
    public void levelSend(ExtraData data) {

        String userId = data.getUid();
        String userName = data.getUserName();
        String roleName = data.getRoleName();
        String roleID = data.getRoleID();
        String level = data.getRoleLV();
        String serverID = data.getServerID();
        String serverName = data.getServerName();
        String zsLevel = data.getRoleZsLevel();
        String createTime = data.getRoleCreateTime();

        Map<String, String> map = new HashMap<>();
        BaseInfo mBaseInfo = ControlCenter.getInstance().getBaseInfo();
                map.put("appid", mBaseInfo.gAppId);
                map.put("serverID", serverID);
                map.put("serverName", serverName);
                map.put("roleName", roleName);
                map.put("roleID", roleID);
                map.put("roleLevel", level);
                // VIP and power are always sent as "0".
                map.put("vip", "0");
                map.put("power", "0");
                map.put("createTime",createTime);
                map.put("roleTransLevel", zsLevel);
                map.put("userName", userName);
                map.put("userId", userId);
        map.put("channel", mBaseInfo.gChannnel);

                 // Type "3" sends login and "4" sends levelup; any other type sends no type key at
                 // all, and a null type throws before the request.
                 if (data.getType().equals("3")){
                     map.put("type","login");
                 }else if (data.getType().equals("4")){
                     map.put("type","levelup");
                 }

        // This request goes to a different host from the reward endpoints and uses flat parameter
        // names.
        String url = "https://levels.sdkhost.example/level_send.php";
        BHttpUtil.getInstance().httpGet(url, map);
    }


    public void redpackSubmitUserPromotionTask(ExtraData data) {

        String userName = data.getUserName();

        String roleName = data.getRoleName();
        String roleID = data.getRoleID();
        String level = data.getRoleLV();
        String serverID = data.getServerID();
        String zsLevel = data.getRoleZsLevel();

        Map<String, String> map = new HashMap<>();
        BaseInfo mBaseInfo = ControlCenter.getInstance().getBaseInfo();

        map.put("game_id", mBaseInfo.gAppId);
        map.put("user_name", userName);
        map.put("server_id", serverID);
        map.put("role_id", roleID);
        map.put("role_name", roleName);
        map.put("role_level", level);
        map.put("trans_level", zsLevel);
        map.put("uuid", mBaseInfo.UUID);
        map.put("channel", mBaseInfo.gChannnel);
        // The value of gIMSI1 is sent under the key imei.
        map.put("imei", mBaseInfo.gIMSI1);

        String url = "https://api.sdkhost.example/reward/user/submitUserPromotionTask";
        String result = BHttpUtil.getInstance().httpGet(url, map);

        try {
            // A null or malformed response, a missing state object or a missing code all throw
            // into the catch below, which skips both follow-up steps.
            JSONObject json = new JSONObject(result);
            JSONObject stateJson = json.optJSONObject("state");
            int code = stateJson.getInt("code");
            if (code == 1) {
                // A non-numeric level throws NumberFormatException here, also caught below, so
                // neither follow-up step runs.
                int rolelevel = Integer.parseInt(level);

                // Levels 1, 5, 10, 15 and so on trigger the reward query, while 7 does not; 0 also
                // passes because 0 % 5 is 0.
                if (rolelevel == 1 || rolelevel % 5 == 0) {
                    hasReceive(data);
                }

                // The comparison with "0" is textual, so a value such as "00" passes. Once
                // mServerId is non-empty, later successes never overwrite it.
                if (!serverID.equals("0") && TextUtils.isEmpty(mServerId)) {
                    mServerId = serverID;
                    //第一次提交角色数据成功，用户进入游戏的正式区服信息

                    PreferenceUtil.putString(ControlCenter.getInstance().getmContext(), "youyu_" + mBaseInfo.gAppId + "_" + roleID, serverID);
                    // The preference key joins app id and role id, so app 100 with role 42 gives
                    // youyu_100_42; the value is written before this log line.
                    LogUtil.d("保存缓存区服id = " + serverID + " key = " + ("youyu_" + mBaseInfo.gAppId + "_" + roleID));
                }
            }
        } catch (Exception e) {
            // The exception is only printed; if it is thrown before mServerId is assigned, the
            // field stays unchanged.
            e.printStackTrace();
        }
    }


    //查询是否有可领取的奖励，有则显示红点
    public void hasReceive(ExtraData data) {

        String userName = data.getUserName();
        String roleName = data.getRoleName();
        String roleID = data.getRoleID();
        String level = data.getRoleLV();
        String serverID = data.getServerID();
        String zsLevel = data.getRoleZsLevel();

        Map<String, String> map = new HashMap<>();
        BaseInfo mBaseInfo = ControlCenter.getInstance().getBaseInfo();

        map.put("game_id", mBaseInfo.gAppId);
        map.put("user_name", userName);
        map.put("server_id", serverID);
        map.put("role_id", roleID);
        map.put("role_name", roleName);
        map.put("role_level", level);
        map.put("trans_level", zsLevel);
        map.put("channel", mBaseInfo.gChannnel);

        String url = "https://api.sdkhost.example/reward/user/hasReceive";
        // The request sends the same role fields as redpackSubmitUserPromotionTask, but without
        // uuid and imei.
        String result = BHttpUtil.getInstance().httpGet(url, map);

        try {
            // Any parse failure falls into the empty catch below, so the flag is left untouched
            // without any log.
            JSONObject json = new JSONObject(result);
            JSONObject stateJson = json.optJSONObject("state");
            int code = stateJson.getInt("code");
            if (code == 1) {
                // optInt returns 0 when data is missing or not numeric, so only an explicit 1
                // counts as a reward being available.
                int data1 = json.optInt("data");

                if (data1 == 1) {
                    // This method only ever sets the flag to true; nothing in this class clears
                    // it.
                    ControlCenter.getInstance().mRedPackRedPoint = true;
                }
            }
        } catch (Exception e) {
        }

    }


}
