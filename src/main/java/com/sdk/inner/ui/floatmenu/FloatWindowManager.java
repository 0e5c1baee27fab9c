/*
 * Keeps one shared manager that binds the floating-ball service and forwards show, hide, red-point
 * and refresh requests to the binder it receives. initFloatWindow must run first: it stores the
 * context and starts the bind. The binder only arrives later in onServiceConnected, so show does
 * nothing before then. updateRedState reads stored per-user values and the unread message count,
 * then pushes the resulting red-point flag through the binder.
 */
package com.sdk.inner.ui.floatmenu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.sdk.inner.utils.CommonFunctionUtils;

public class FloatWindowManager {
    private Context mContext;
    private static FloatWindowManager singleInstance;
    /**
     * Set only in onServiceConnected; hide, setRedPoint and updateView call through it without
     * checking, so they expect the bind to have completed.
     */
    private FloatWindowService.FloatWindowBinder floatWindowBinder;
    private FloatWindowManager() {

    }

    public static FloatWindowManager getInstance() {
        if (singleInstance == null) {
            singleInstance = new FloatWindowManager();
        }
        return singleInstance;
    }

    public void initFloatWindow(Context context) {
        LogUtil.d("initFloatWindow");
        mContext = context;
        Intent intent = new Intent(mContext, FloatWindowService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, and the binder is delivered
        // asynchronously to conn.
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    public void show() {
        if (floatWindowBinder != null) {
            floatWindowBinder.show();
        }
    }

    public void hide() {
        // Unlike show, this calls the binder directly.
        floatWindowBinder.hide();
    }

    public void setRedPoint(boolean isRedPoint) {
        floatWindowBinder.setRedPoint(isRedPoint);
    }

    public void updateView() {
        floatWindowBinder.updateView();
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.d("FloatWindowManager onServiceConnected");
            floatWindowBinder = (FloatWindowService.FloatWindowBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public void release() {
        // Uses the context stored by initFloatWindow, so it must follow that call.
        mContext.unbindService(conn);
    }


    /**
     * 根据绑定次数以及公众号状态 改变“红点状态”
     */
    public void updateRedState() {
        final BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        // The red point turns on while the stored counter is below 3, the stored flag is true, or
        // unread messages exist; all keys are scoped to the current user from getUserName().
        int bindCounter = CommonFunctionUtils.getIntKeyForValue(mContext, FloatHomeDialog.BINGPHONE_COUNTER + baseInfo.login.getUserName());
        int newMessageSize = FloatMessageManager.getInstance().getNewMessageSize();
        boolean gzhState = CommonFunctionUtils.getStringKeyForBoolValue(mContext, FloatHomeDialog.WX_GONGZHONGHAO + baseInfo.login.getUserName());
        LogUtil.d("红点状态：gzhstate=" + gzhState + " bindState=" + bindCounter + " newMessageSize=" + newMessageSize);
        // For example, a counter of 5 with the flag false and no new messages turns the point off,
        // while a counter of 2 alone turns it on.
        if (bindCounter < 3 || gzhState || newMessageSize > 0) {
            setRedPoint(true);
        } else {
            setRedPoint(false);
        }
    }
}
