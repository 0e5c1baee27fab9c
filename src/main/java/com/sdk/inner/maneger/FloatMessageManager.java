/*
 * Keeps, per user, the message list and unread count for the floating menu, plus a balance bean
 * and the box pay URL. requestMessage loads the saved read ids, fetches the news list and rebuilds
 * newsList. initReadCache then marks read items, counts unread ones, rewrites the saved ids and
 * refreshes the home dialog icon if it is showing. getCenterUrl sends a signed request and caches
 * box_pay_url. Read ids are stored as one string under READED_MESSAGE_ID plus the login user name.
 * Both network calls run in the caller's thread and swallow every exception.
 */
package com.sdk.inner.maneger;

import android.content.Context;
import android.util.Log;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.bean.YouBiBalanceBean;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.utils.BHttpUtil;
import com.sdk.inner.utils.CommonFunctionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatMessageManager {
    public static final String FIRST_LOGIN = "zw_message_first_login";
    public static final String READED_MESSAGE_ID = "zw_readed_message_id";
    /**
     * Every saved id is followed by this separator, e.g. "3*17*", which initReadCache depends on
     * for whole-id matching.
     */
    public static final String READED_MESSAGE_SPLIT = "*";
    private static FloatMessageManager singleInstance;
    private Context mContext;
    /**
     * Loaded for the current user by initCacheMessageId before each fetch and compared against the
     * new list in initReadCache.
     */
    private String readMessageIdsCache; //本地保存的已读消息Id

    /**
     * Rebuilt on each fetch from only those ids that are both saved as read and still in the list.
     */
    private String readIdCache;

    /**
     * Count of list items whose ids are not in the saved read set after the last successful fetch.
     */
    private int newMessageSize = 0;
    private int lastMessageSize;
    public  YouBiBalanceBean mUserBalance = new YouBiBalanceBean();
    public  String mBoxPayUrl;

    /**
     * Re-reads preferences on every call and refreshes the field, using the context stored by an
     * earlier requestMessage or getCenterUrl.
     */
    public String getReadMessageIdsCache() {
        readMessageIdsCache = CommonFunctionUtils.getStringKeyForValue(mContext,READED_MESSAGE_ID+"" +
                ControlCenter.getInstance().getBaseInfo().login.getUserName());
        return readMessageIdsCache;
    }

    /**
     * Writes preferences and the field together so later reads and initReadCache see the same
     * value.
     */
    public void setReadMessageIdsCache(String readMessageIdsCache) {
        CommonFunctionUtils.setSharePreferences(mContext,READED_MESSAGE_ID+"" +
                ControlCenter.getInstance().getBaseInfo().login.getUserName(),readMessageIdsCache);
        this.readMessageIdsCache = readMessageIdsCache;
    }

    public int getNewMessageSize() {
        return newMessageSize;
    }

    public void setNewMessageSize(int newMessageSize) {
        this.newMessageSize = newMessageSize;
    }

    public ArrayList<NewsBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<NewsBean> newsList) {
        this.newsList = newsList;
    }

    /**
     * Replaced only when the server returns a non-empty array; an empty or missing array leaves
     * the previous list and counts.
     */
    private ArrayList<NewsBean> newsList = new ArrayList<>();

    private String FLOAT_MESSAGE_RED = "float_message_red";
    public static FloatMessageManager getInstance(){
        if( singleInstance == null ){
            singleInstance = new FloatMessageManager();
        }
        return singleInstance;
    }

    private FloatMessageManager(){

    }

    public void requestMessage(Context mContext){
        this.mContext = mContext;
        // Loads the saved read ids before parsing, because initReadCache compares the new list
        // against this value.
        initCacheMessageId();
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String channelId = baseInfo.gChannnel;
        String uuid = baseInfo.UUID;
        String packageName = baseInfo.packageName;


        Map<String, String> mapJson = new HashMap<String, String>();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();
            String unDecryptChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();
            String manufacturer = initInfo.getManufacturer();
            String phoneModel = initInfo.getModel();
            String oldChannel = initInfo.getU8OldChannel();
            mapJson.put("decryptChannel", decryptChannel == null ? "" : decryptChannel);
            mapJson.put("unDecryptChannel", unDecryptChannel);
            mapJson.put("androidVersion", androidVersion);
            mapJson.put("manufacturer", manufacturer);
            mapJson.put("phoneModel", phoneModel);
            mapJson.put("oldChannel", oldChannel);


            HttpResultData httpResultData = new HttpResultData();
            String strRet = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/game/newslist", mapJson);
            JSONObject ob = new JSONObject(strRet);
            httpResultData.state = ob.optJSONObject("state");
            JSONArray data_newsList = ob.optJSONArray("data");
            Log.i("gameSDK:", "getMessage:" + data_newsList);
            // Only code 1 is treated as success; a missing "state" object throws here and is
            // swallowed by the catch.
            if (httpResultData.state.optInt("code", 0) == 1) {
                //有可能为空
                if( data_newsList == null ){
                    return;
                }
                if( data_newsList != null ){
                    if( data_newsList.length() == 0 ){
                        return;
                    }
                    // Cleared only once a non-empty array is known, so failed or empty replies
                    // never wipe the list shown.
                    newsList.clear();
                    for( int i = 0; i < data_newsList.length() ; i ++){
                        NewsBean newsBean = new NewsBean();
                        // A non-object element throws here, and the catch leaves newsList partly
                        // filled and the read state not recalculated.
                        JSONObject jsonObject = (JSONObject)data_newsList.get(i);
                        newsBean.setId(jsonObject.optString("id"));
                        newsBean.setTitle(jsonObject.optString("title"));
                        newsBean.setContent(jsonObject.optString("content"));
                        newsBean.setGame_id(jsonObject.optString("game_id"));
                        newsBean.setGame_sub_id(jsonObject.optString("game_sub_id"));
                        newsBean.setVer_id(jsonObject.optString("ver_id"));
                        newsBean.setStatus(jsonObject.optString("status"));
                        newsBean.setCreate_user(jsonObject.optString("create_user"));
                        newsBean.setCreate_time(jsonObject.optString("create_time"));
                        newsBean.setWx_public_url(jsonObject.optString("wx_public_url"));
                        newsList.add(newsBean);
                    }
                    //此时对解析好的数据标记已读未读
                    initReadCache();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCenterUrl(Context mContext){
        this.mContext = mContext;
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appKey = baseInfo.gAppKey;
        final String appId = baseInfo.gAppId;
        String channelId = baseInfo.gChannnel;
        String uuid = baseInfo.UUID;
        final String packageName = baseInfo.packageName;
        String uid = baseInfo.gUid;
        JSONObject jsonObject = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();
            String unDecryptChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();
            String manufacturer = initInfo.getManufacturer();
            String phoneModel = initInfo.getModel();
            String oldChannel = initInfo.getU8OldChannel();
            jsonObject.put("decryptChannel", decryptChannel == null ? "" : decryptChannel);
            jsonObject.put("unDecryptChannel", unDecryptChannel);
            jsonObject.put("androidVersion", androidVersion);
            jsonObject.put("manufacturer", manufacturer);
            jsonObject.put("phoneModel", phoneModel);
            jsonObject.put("oldChannel", oldChannel);
            jsonObject.put("channel", channelId);
            jsonObject.put("udid", uuid);
            jsonObject.put("packageName", packageName);
            jsonObject.put("ver_id", baseInfo.gChannnel);
            jsonObject.put("uid",uid);


            // The signature covers the service name, app id, app key and this payload, so the
            // payload must not change after this line, or the server will get data that differs
            // from what was signed.
            String sign = CommonFunctionUtils.getSignString("sdk.info.getCenterUrl", appId,appKey,jsonObject);

            final HttpResultData httpResultData = new HttpResultData();
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", "sdk.info.getCenterUrl");
            params.put("appid", appId);
            params.put("androidId", baseInfo.androidId);
            params.put("data", jsonObject.toString());
            params.put("sign", sign);

            String strRet = HttpConnectionUtil.getHttp().postRequset("https://mp.gamesdk.example/", params);
            JSONObject ob = new JSONObject(strRet);
            httpResultData.state = ob.optJSONObject("state");
            JSONObject data = ob.optJSONObject("data");
            Log.i("gameSDK:", "getCenterUrl:" + data);
            // Only code 1 updates mBoxPayUrl; otherwise the value from an earlier call, possibly
            // null, is returned.
            if (httpResultData.state.optInt("code", 0) == 1) {
                //在此要做对应的解析
                mBoxPayUrl = data.optString("box_pay_url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBoxPayUrl;
    }



    /**
     *  初始化信息是否已读
     */
    private void initReadCache() {
        // Counters are reset on each fetch so the unread count reflects only the current list.
        newMessageSize = 0;
        readIdCache = "";
        for( int i = 0; i < newsList.size(); i ++ ){
            NewsBean bean = newsList.get(i);
            // Prefixing the separator puts every saved id between separators: cache "3*17*"
            // becomes "*3*17*", so id "7" is searched as "*7*" and does not match inside 17.
            if( (READED_MESSAGE_SPLIT + readMessageIdsCache).contains(READED_MESSAGE_SPLIT + bean.getId() + READED_MESSAGE_SPLIT) ){
                bean.setRead( true );
                // Only ids still in the current list are kept, so ids of messages the server no
                // longer returns drop out of storage.
                readIdCache = readIdCache + bean.getId() + READED_MESSAGE_SPLIT;
            }else{
                newMessageSize ++;
                LogUtil.d("有新消息 newMessageSize =" +newMessageSize);
            }
        }
        // Overwrites the saved read ids for this user with the pruned set built above.
        CommonFunctionUtils.setSharePreferences(mContext,READED_MESSAGE_ID+
                "" + ControlCenter.getInstance().getBaseInfo().login.getUserName(),readIdCache);
        LogUtil.d("信息缓存key="+READED_MESSAGE_ID+""
                +ControlCenter.getInstance().getBaseInfo().login.getUserName());
        // The icon is refreshed only if the home dialog is open; otherwise the new count is read
        // whenever the dialog next asks for it.
        if( ControlUI.getInstance().mFloatHomeDialog != null && ControlUI.getInstance().mFloatHomeDialog.isShowing() ){
            ControlUI.getInstance().mFloatHomeDialog.updateMessageIcon();
            LogUtil.d("有新消息 更新界面 newMessageSize =" +newMessageSize);
        }
    }

    private void initCacheMessageId() {
        readMessageIdsCache = CommonFunctionUtils.getStringKeyForValue(mContext,READED_MESSAGE_ID+
                "" + ControlCenter.getInstance().getBaseInfo().login.getUserName());
    }

}
