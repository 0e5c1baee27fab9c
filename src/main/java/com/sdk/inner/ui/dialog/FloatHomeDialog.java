/*
 * Shows a full-width menu panel, anchored to the bottom of the screen, for the floating icon. The
 * panel shows the account name and user ID, with entries for the official-account page, online
 * support, wallet, messages, account settings and logout. onCreate takes the current BaseInfo from
 * ControlCenter and wires each entry to onClick. It registers the panel in
 * ControlUI.mFloatHomeDialog so the message dialogs can reopen it or refresh its badges, then runs
 * setRedPointState. Badges come from per-user preference keys (a constant prefix plus the login
 * user name), from ControlCenter flags and from the FloatMessageManager unread count. Clicks
 * change those sources and then redraw the badges.
 */
package com.sdk.inner.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.ChannelSDK;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.RedPackService;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.Activity.WebViewActivity;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.login.BindingDialog;
import com.sdk.inner.ui.view.BadgeView;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

import org.json.JSONObject;

/**
 * 浮标首页
 */
public class FloatHomeDialog extends Dialog implements View.OnClickListener {

    /**
     * Context given to the constructor; the official-account branch of onClick casts it to
     * Activity, so that entry only works when the panel is built with an Activity.
     */
    private Context mContext;
    private RelativeLayout mRelativeWallet;
    private ZwIDVerifyDialog mIDVerifyDialog;
    private BindingDialog mBindingDialog;
    private TextView mAcount;
    private TextView tv_exit;
    private TextView tv_gzh;
    private TextView tv_vip;
    private LinearLayout ll_menu_2;
    /**
     * Last bind-phone counter read by setRedPointState; the account click stores this value plus
     * one, so it depends on setRedPointState having run first.
     */
    private int bindPhoneState;

    /**
     * Preference key prefix for a per-user int that counts account-entry clicks; the account badge
     * shows while the value is below 3.
     */
    public static final String BINGPHONE_COUNTER = "BINGPHONE_COUNTER";
    /**
     * Preference key prefix for a per-user boolean; the official-account badge shows while it is
     * true, and opening that entry stores false.
     */
    public static final String WX_GONGZHONGHAO = "WX_GONGZHONGHAO";

    private BadgeView walletRed; //钱包红点
    private BadgeView gzhRed;    //公众号红点
    private BadgeView accountRed;   //账号红点
    private BadgeView messageRed;    //消息红点
    /**
     * BaseInfo snapshot set in onCreate; setRedPointState and onClick read its login user name,
     * gUid and gSessionId, so neither may run before onCreate.
     */
    private BaseInfo baseInfo;
    private TextView tv_uid;

    public FloatHomeDialog(Context context) {
        // The theme is looked up by its resource name at runtime through ResourceUtil.
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
    }


    /**
     * Built on the first click of the official-account entry and reused on later clicks.
     */
    private FloatGZHDialog floatGZHDialog;
    private FloatMessageListDialog floatMessageListDialog;
    /**
     * Built on the first account-entry click and reused afterwards.
     */
    private FloatUserDialog floatUserDialog;
    private TextView tv_buy_youbi;
    private TextView tv_youbi_balance;
    private boolean clickUserInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_home"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Landscape fills the whole screen; portrait fills the width and wraps the height; any
        // other orientation value keeps the size from the theme.
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        getWindow().setGravity(Gravity.BOTTOM);
        mAcount = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "floatview_title_account"));
        mAcount.setText("账号：" + ControlCenter.getInstance().getBaseInfo().nickName);

        walletRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_icon_wallet_red"));
        gzhRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_icon_gongzhonghao_red"));
        accountRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_icon_account_red"));
        messageRed = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_icon_message_red"));

        mRelativeWallet = (RelativeLayout) findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_wallet"));
        tv_exit = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_btn_exit"));
        //钱包
        ll_menu_2 = (LinearLayout) findViewById(ResourceUtil.getIdResIDByName(getContext(), "ll_menu_2"));
        tv_gzh = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_tv_gzh"));
        tv_vip = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_vip"));
        tv_buy_youbi = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_buy_youbi"));
        tv_youbi_balance = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_youbi_balance"));
        tv_uid = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "floatview_title_uid"));

        // A touch outside does not close the panel, so it stays up until a button or cancel
        // dismisses it.
        setCanceledOnTouchOutside(false);
        // Registers this instance globally; the message list and message content dialogs reopen
        // the panel through this field, and the list dialog calls setRedPointState on it after a
        // message is read.
        ControlUI.getInstance().mFloatHomeDialog = this;

        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_gzh")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_service")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_wallet")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_message")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "rl_menu_account")).setOnClickListener(this);

        tv_exit.setOnClickListener(this);
        tv_gzh.setOnClickListener(this);
        tv_vip.setOnClickListener(this);
        tv_gzh.setText(Html.fromHtml("<u>公告：关注公众号，无限活动，无限礼品</u>"));

        tv_uid.setText("用户ID：" + ControlCenter.getInstance().getBaseInfo().gUid);

        // Must be set before setRedPointState below, which reads the login user name from it.
        baseInfo = ControlCenter.getInstance().getBaseInfo();
        initData();
        //设置红点状态
        setRedPointState();


    }

    private void initData() {
        baseInfo = ControlCenter.getInstance().getBaseInfo();
    }


    /**
     * Counts the red points turned on by the last setRedPointState pass; it is reset there and
     * only ever incremented, and nothing reads it.
     */
    private int redPointTimes = 0;

    /**
     * Recomputes every badge from its source and sets its visibility; it is public so other
     * dialogs can refresh the panel. The wallet entry and its row follow mPurseState instead of a
     * badge.
     */
    public void setRedPointState() {
        redPointTimes = 0;
        /**
         * 红点逻辑key = "BINGPHONE_COUNTER"+用户名
         */
        if (CommonFunctionUtils.getIntKeyForValue(mContext, BINGPHONE_COUNTER + baseInfo.login.getUserName()) >= 3) {
            accountRed.setVisibility(View.GONE);
        } else {
            accountRed.setVisibility(View.VISIBLE);
            redPointTimes++;
        }
        // The same check runs again and keeps the count in bindPhoneState for the account click.
        // Because it sets the same view, this block decides the badge's final state.
        bindPhoneState = CommonFunctionUtils.getIntKeyForValue(mContext, BINGPHONE_COUNTER + baseInfo.login.getUserName());
        if (bindPhoneState >= 3) {
            accountRed.setVisibility(View.GONE);
        } else {
            accountRed.setVisibility(View.VISIBLE);
            redPointTimes++;
        }

        //钱包状态显示
        if (ControlCenter.getInstance().mRedPackRedPoint) {
            walletRed.setVisibility(View.VISIBLE);
            redPointTimes++;
        } else {
            walletRed.setVisibility(View.GONE);
        }
        //公众号提示显示
        if (CommonFunctionUtils.getStringKeyForBoolValue(mContext, WX_GONGZHONGHAO + baseInfo.login.getUserName())) {
            gzhRed.setVisibility(View.VISIBLE);
            redPointTimes++;
        } else {
            gzhRed.setVisibility(View.GONE);
        }
        // When mPurseState is false, the wallet entry and the ll_menu_2 row are both hidden,
        // whatever the wallet badge state.
        if (ControlCenter.getInstance().mPurseState) {
            mRelativeWallet.setVisibility(View.VISIBLE);
            ll_menu_2.setVisibility(View.VISIBLE);
        } else {
            mRelativeWallet.setVisibility(View.GONE);
            ll_menu_2.setVisibility(View.GONE);
        }
        // The badge text is the unread count, so 2 unread messages show "2"; a count of 0 hides
        // the badge.
        if (FloatMessageManager.getInstance().getNewMessageSize() > 0) {
            redPointTimes++;
            messageRed.setVisibility(View.VISIBLE);
            messageRed.setBadgeText(FloatMessageManager.getInstance().getNewMessageSize());

        } else {
            messageRed.setVisibility(View.GONE);
        }


    }

    @Override
    public void dismiss() {
        // After the panel closes, the floating ball's own badge is refreshed so it reflects
        // changes made here.
        super.dismiss();
        //更新小球的红点状态
        FloatWindowManager.getInstance().updateRedState();

    }

    @Override
    protected void onStop() {
        super.onStop();


        // Refreshes the floating window view once the panel is no longer visible.
        FloatWindowManager.getInstance().updateView();
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by name at runtime, so each branch compares against a lookup
        // result, not a constant.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_gzh") ||
                v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_tv_gzh")) {
            if (floatGZHDialog == null) {
                floatGZHDialog = new FloatGZHDialog((Activity) mContext);
                floatGZHDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                floatGZHDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            floatGZHDialog.show();
            // Storing false before the redraw hides the official-account badge at once.
            CommonFunctionUtils.setSharePreferences(mContext, WX_GONGZHONGHAO + baseInfo.login.getUserName(), false);
            setRedPointState();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_service")) {
            //启动在线客服
            Intent intent = new Intent(mContext, SobotMainActivity.class);
            // The support URL comes from the string resource named KEFU_URL and is passed as the
            // "address" extra.
            intent.putExtra("address", mContext.getString(ResourceUtil.getStringResIDByName(getContext(), "KEFU_URL")));
            // NEW_TASK lets startActivity succeed even when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_wallet")) {
            //钱包
            ControlCenter.getInstance().mRedPackRedPoint = false;
            // The flag is cleared first, so the wallet badge is hidden before the activity request
            // runs.
            setRedPointState();

            RedPackService redPackService = new RedPackService();
            // The result is a JSON string read as state.code, state.msg, data.is_allow and
            // data.index.
            String indexResult = redPackService.getActivityIndex();
            try {
                JSONObject indexJson = new JSONObject(indexResult);
                JSONObject state = indexJson.optJSONObject("state");
                int code = state.getInt("code");
                Toast toast = null;
                // A code of 1 means success; any other code shows the server's state.msg as a
                // toast.
                if (code == 1) {
                    JSONObject redPack_data = indexJson.optJSONObject("data");
                    String isAllow = redPack_data.getString("is_allow");
                    String index = redPack_data.getString("index");
                    // "https:" is put in front of index, and "&uid" follows directly, so index is
                    // expected to be scheme-relative and already carry a query string.
                    String redPackUrl = "https:" + index + "&uid=" + baseInfo.gUid + "&token=" + baseInfo.gSessionId;
                    // token不写入日志
                    LogUtil.d("RedPackService redPackUrl = " + "https:" + index + "&uid=" + baseInfo.gUid);

                    // Only "1" opens the web page, and the return skips the toast; any other value
                    // shows the not-allowed message.
                    if (isAllow.equals("1")) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", redPackUrl);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        return;
                    } else {
                        toast = Toast.makeText(mContext, "该角色不可以参与活动", Toast.LENGTH_SHORT);
                    }
                } else {

                    String msg = indexJson.optJSONObject("state").optString("msg");
                    toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                }
                // Both branches that do not return assign the toast before this point.
                toast.show();
            } catch (Exception e1) {
                e1.printStackTrace();
                Toast.makeText(mContext, "连接服务器失败", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_btn_exit")) {
            //直接登出，
            ChannelSDK.getInstance().wdLogout();
            // The panel is closed after logout so it does not keep showing the old account.
            dismiss();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_message")) {
            // Built fresh on each click, so its constructor picks up the manager's current news
            // list.
            floatMessageListDialog = new FloatMessageListDialog(mContext);
            floatMessageListDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            floatMessageListDialog.getWindow().setGravity(Gravity.BOTTOM);
            floatMessageListDialog.show();
            setRedPointState();
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "rl_menu_account")) {
            // Increments the cached count and stores it; after three clicks (0→1→2→3) the account
            // badge stays hidden.
            CommonFunctionUtils.setSharePreferences(mContext, BINGPHONE_COUNTER + baseInfo.login.getUserName(), ++bindPhoneState);
            setRedPointState();
            if (floatUserDialog == null) {
                floatUserDialog = new FloatUserDialog(mContext);
                floatUserDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                floatUserDialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            floatUserDialog.show();
        }
        else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "tv_vip")) {
            Toast.makeText(mContext, "功能开发中...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Refreshes only the message badge, using the same rule as setRedPointState; the list dialog
     * can call it without touching the other badges.
     */
    public void updateMessageIcon() {
        if (FloatMessageManager.getInstance().getNewMessageSize() > 0) {
            redPointTimes++;
            messageRed.setVisibility(View.VISIBLE);
            messageRed.setBadgeText(FloatMessageManager.getInstance().getNewMessageSize());

        } else {
            messageRed.setVisibility(View.GONE);
        }
    }
}
