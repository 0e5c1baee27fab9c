/*
 * Shows the logged-in account's settings panel and sends taps to real-name verification, password
 * change, phone binding, or logout. On creation it registers itself in ControlUI and reads the
 * shared BaseInfo from ControlCenter. It then sets the hint views from the login result's
 * phone-bound and real-name flags. Each sub-dialog is built on its first tap and reused on later
 * taps. Closing the panel reopens the home float dialog when ControlUI holds one.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.login.ResetPassDialog;
import com.sdk.inner.utils.ResourceUtil;

/**
 * 类描述：显示用户信息界面的悬浮窗口
 */
public class FloatUserDialog extends Dialog implements View.OnClickListener {

    /**
     * The four sub-dialog fields start null and are created at most once per FloatUserDialog
     * instance in onClick, so later taps reuse the same dialog.
     */
    private ZwIDVerifyDialog mIDVerifyDialog;//实名认证
    private ZWChangePsdDialog mZWChangePsdDialog;//修改密码
    private FloatBindPhoneDialog mBindingDialog; //绑定手机
    private ZWChangePsdByPhoneDialog mZwChangePsdByPhoneDialog;//手机找回密码

    private TextView bindTips; //未绑定手机提示
    private TextView tv_to_bindphone; // 绑定
    private TextView tv_to_realname;//实名认证
    private TextView idverifyTips; //未进行真实身份提示

    private Context context;
    private BaseInfo baseInfo;
    private ResetPassDialog mResetPassDialog;

    public FloatUserDialog(Context context) {
        // The theme is looked up by its resource name at runtime through ResourceUtil, not through
        // a generated R constant.
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_userinfo"));
        // A transparent window background lets only the layout's own drawing show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        //设置点击事件
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "userinfo_id_verify")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "userinfo_change_password")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "floatview_switchAcount")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "userinfo_bind_phone")).setOnClickListener(this);

        // These four views must be found before setRedState is called below, because setRedState
        // dereferences every one of them.
        bindTips = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "userinfo_bind_phone_tips"));
        tv_to_bindphone = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_to_bindphone"));
        tv_to_realname = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "tv_to_realname"));
        idverifyTips = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "userinfo_id_verify_tips"));
        // Publishing this instance in ControlUI lets code outside this class reach the open panel.
        ControlUI.getInstance().mFloatUserDialog = this;
        // The window layout is set after setContentView, which gives full screen width and a
        // height that wraps the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The cached BaseInfo is read by the id-verify branch of onClick without refetching; the
        // password and phone branches refetch it before use.
        baseInfo = ControlCenter.getInstance().getBaseInfo();
        setRedState();

    }

    /**
     * Public so callers can refresh the hints after the login state changes. A true flag hides
     * both the tip and its link. A false flag only makes the tip visible and leaves the link as it
     * was, so a hidden link is not shown again here.
     */
    public void setRedState() {
        BaseInfo baseData = ControlCenter.getInstance().getBaseInfo();
        if (baseData.loginResult.getBindPhone()) {
            bindTips.setVisibility(View.GONE);
            tv_to_bindphone.setVisibility(View.GONE);
        } else {
            bindTips.setVisibility(View.VISIBLE);
        }
        if (baseData.loginResult.isTrueName()) {
            idverifyTips.setVisibility(View.GONE);
            tv_to_realname.setVisibility(View.GONE);
        } else {
            idverifyTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap resolves the view ids by name and checks them in order; a view matching none of
        // them does nothing.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
            // The panel is dismissed first and then the home dialog is reshown, so the two never
            // appear together.
            if (ControlUI.getInstance().mFloatHomeDialog != null) {
                ControlUI.getInstance().mFloatHomeDialog.show();
            }
            return;

        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "userinfo_id_verify")) {
            // This check uses baseInfo as last fetched, either in onCreate or in an earlier
            // password or phone tap.
            if (!baseInfo.loginResult.isTrueName()) {
                if (mIDVerifyDialog == null) {
                    mIDVerifyDialog = new ZwIDVerifyDialog(context);
                }
                mIDVerifyDialog.show();
            } else {
                Toast.makeText(context, "已通过实名认证", Toast.LENGTH_SHORT).show();
            }
            return;
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "userinfo_change_password")) {
            // Refetching here picks up a phone bound since the panel opened. A bound phone leads
            // to the phone-based change dialog; otherwise the plain change dialog is shown.
            baseInfo = ControlCenter.getInstance().getBaseInfo();
            if (baseInfo.loginResult.getBindPhone()) {
                if (mZwChangePsdByPhoneDialog==null){
                    mZwChangePsdByPhoneDialog = new ZWChangePsdByPhoneDialog(context);
                }
                mZwChangePsdByPhoneDialog.show();
            } else {
                if (mZWChangePsdDialog == null) {
                    mZWChangePsdDialog = new ZWChangePsdDialog(context);
                }
                mZWChangePsdDialog.show();
            }
            return;
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "floatview_switchAcount")) {
            // The session is logged out before every SDK window is closed, and then this panel is
            // dismissed.
            ControlCenter.getInstance().logout();
            ControlUI.getInstance().closeSDKUI();
            dismiss();
            return;
        } else if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "userinfo_bind_phone")) {
            baseInfo = ControlCenter.getInstance().getBaseInfo();
            if (!baseInfo.loginResult.getBindPhone()) {
                if (mBindingDialog == null) {
                    mBindingDialog = new FloatBindPhoneDialog(context);
                }
                mBindingDialog.show();
            } else {
                // Already bound, so the toast shows the stored phone number instead of opening the
                // binding dialog.
                Toast.makeText(context, "已绑定手机" + baseInfo.phoneNum, Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

}
