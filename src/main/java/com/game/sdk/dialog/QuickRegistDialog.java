/*
 * Shows the account and password passed to its constructor, then half a second later saves a
 * screenshot through LiulianUtil and tells the player. onStart closes the dialog at once when the
 * account name is empty. The screenshot step checks isAdded, so in that case it does nothing.
 */
package com.game.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.util.LiulianUtil;
import com.game.sdk.util.RUtil;

/**
 * 快速注册/游客登录后显示生成的账号和密码，并截图保存到相册，提醒玩家牢记。
 * 没有账号时不显示。
 */
public class QuickRegistDialog extends BaseDialogFragment implements View.OnClickListener {

    private String uname;
    private String pwd;
    private Button mConfirmBtn;

    public QuickRegistDialog(String uname, String pwd) {
        this.uname = uname;
        this.pwd = pwd;
    }

    @Override
    public String getLayoutId() {
        return "llhy_dialog_quick_regist";
    }

    @Override
    public void initView(View view) {
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        TextView accountTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_quick_account_tv", "id"));
        TextView pwdTv = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_quick_pwd_tv", "id"));
        mConfirmBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_quick_confirm_btn", "id"));
        mConfirmBtn.setOnClickListener(this);
        accountTv.setText("账号：" + uname);
        // A null password is shown as blank rather than as the text null.
        pwdTv.setText("密码：" + (pwd == null ? "" : pwd));
        // 界面绘制完成后截图保存
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                takeScreenShot();
            }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (TextUtils.isEmpty(uname)) {
            // dismissAllowingStateLoss is used because onStart can run after state has been saved,
            // where a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    }

    private void takeScreenShot() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Any failure while capturing or saving, including a Throwable from the library call, is
        // only logged, and the toast is then skipped.
        try {
            LiulianUtil.takeScreenShot(getActivity());
            Toast.makeText(getActivity(), "账号密码已截图保存到相册", Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == llhy_close_img || v == mConfirmBtn) {
            dismiss();
        }
    }
}
