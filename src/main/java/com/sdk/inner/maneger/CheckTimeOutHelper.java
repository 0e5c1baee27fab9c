/*
 * Asks the server whether the logged-in user has reached a play-time limit and reacts in the same
 * call. checkTimeOut posts device, channel and user fields. On a reply with code 1 it stores
 * timeout and message. A non-empty message replaces any open tips dialog with a new one and
 * repeats a centered toast for five seconds. A timeout of 1 schedules, after 1.5 s, a logout,
 * closing of the SDK UI and, for accounts without real-name verification, a forced verification
 * dialog. Any exception is printed and swallowed, leaving the previous timeout and message in
 * place.
 */
package com.sdk.inner.maneger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.sdk.ChannelSDK;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.dialog.CheckTimeoutTipsDialog;
import com.sdk.inner.ui.dialog.ZwIDVerifyForceDialog;
import com.sdk.inner.utils.BHttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CheckTimeOutHelper {
    private Context mContext;
    private static CheckTimeOutHelper singleInstance;
    private int timeout;
    private String message;

    private CheckTimeOutHelper(){

    }
    /**
     * Created on first call and then reused, so timeout and message carry over between checks
     * until the next successful reply overwrites them.
     */
    public static CheckTimeOutHelper getInstance(){
        if( singleInstance == null ){
            singleInstance = new CheckTimeOutHelper();
        }
        return singleInstance;
    }

    public void checkTimeOut(Activity context){
        mContext = context;
        final BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String uid = baseInfo.gUid;
        Map<String, String> mapJson = new HashMap<String, String>();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();
            String unDecryptChannel = initInfo.getLogicChannel();
            String androidVersion = initInfo.getAndroidVersion();
            String manufacturer = initInfo.getManufacturer();
            String phoneModel = initInfo.getModel();
            String oldChannel = initInfo.getU8OldChannel();
            // Only the channel id gets an empty-string fallback; the other fields are put into the
            // map exactly as InitInfo returns them.
            mapJson.put("decryptChannel", decryptChannel == null ? "" : decryptChannel);
            mapJson.put("unDecryptChannel", unDecryptChannel);
            mapJson.put("androidVersion", androidVersion);
            mapJson.put("manufacturer", manufacturer);
            mapJson.put("phoneModel", phoneModel);
            mapJson.put("oldChannel", oldChannel);
            mapJson.put("uid", uid);
            // Reads loginResult directly, so the user must already be logged in; otherwise the
            // exception is caught below and nothing is shown.
            mapJson.put("username", baseInfo.loginResult.getUsername());


            HttpResultData httpResultData = new HttpResultData();
            String strRet = BHttpUtil.getInstance().post("https://api.gamesdk.example/api/user/checkusertimeout", mapJson);
            JSONObject ob = new JSONObject(strRet);
            httpResultData.state = ob.optJSONObject("state");
            JSONObject data = ob.optJSONObject("data");
            Log.i("gameSDK:", "getCenterUrl:" + data);
            // A missing "state" object makes optJSONObject return null and this call throw, which
            // the catch swallows; a missing code counts as 0, so only an explicit 1 goes on.
            if (httpResultData.state.optInt("code", 0) == 1) {
                //在此要做对应的解析
                timeout = data.optInt("timeout");
                message = data.optString("message");

                if( !TextUtils.isEmpty(message)){
                    if( ControlUI.getInstance().mZWCheckTimeoutTipsDialog != null
                            && ControlUI.getInstance().mZWCheckTimeoutTipsDialog .isShowing() ){
                        // Closes an older tips dialog first so two do not stack when checks
                        // repeat.
                        ControlUI.getInstance().mZWCheckTimeoutTipsDialog.dismiss();
                    }
                    new CheckTimeoutTipsDialog(mContext, getMessage()).show();
                    Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    showMyToast(toast, 5 * 1000);
                }

                if( timeout == 1 ){ //超时就退出
                    ControlCenter.getInstance().mCheckTimeHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ChannelSDK.getInstance().wdLogout();
                                    ControlUI.getInstance().closeSDKUI();
                                    // Clears every pending callback and message on the shared
                                    // handler, not just this runnable, so any other scheduled time
                                    // checks stop too.
                                    ControlCenter.getInstance().mCheckTimeHandler.removeCallbacksAndMessages(null);
                                    // Only users without real-name verification get the forced
                                    // verification dialog after logout.
                                    if( !baseInfo.loginResult.isTrueName() ){
                                        ZwIDVerifyForceDialog zwIDVerifyForceDialog = new ZwIDVerifyForceDialog(mContext,baseInfo.loginResult.isTrueNameSwitch());
                                        zwIDVerifyForceDialog.show();
                                    }
                                }
                            },1500
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * The first timer shows the toast at once and every 3000 ms after; the second cancels both
     * after cnt ms, so with cnt 5000 it is shown at 0 and 3000 ms and stopped at 5000 ms.
     */
    public void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        //首次执行delay=0
        timer.schedule(new TimerTask() {
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, cnt );
    }
}
