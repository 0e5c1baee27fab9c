/*
 * Runs a password-reset form in which the user enters an account, an 11-digit phone number, an SMS
 * code and the new password twice. The get-code button checks the account and phone, then asks
 * LiulianLoginControl to send a code and starts the button's countdown on success. The confirm
 * button checks all five fields in a fixed order, then calls resetPwd and closes the dialog on
 * success. Both requests show a LoadingDialog first and show the server's message string as a
 * toast whether they succeed or fail. onStart sizes the window from the screen's shorter side.
 */
package com.game.sdk.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.game.sdk.center.LiulianLoginControl;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.util.RUtil;
import com.game.sdk.view.CountDownTimerButton;
import com.game.sdk.view.LoadingDialog;

/**
 * @描述:忘记密码
 */
public class ForGetPwdDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout llhy_ll_root;
    /**
     * A countdown button; its timer is started only after a successful code request.
     */
    private CountDownTimerButton getCodeBtn;
    private Button confirmBtn;
    /**
     * Account, phone, SMS code, new password and repeated password, read in onClick on every tap.
     */
    private EditText userAccountEt,userPhoneEt,userCodeEt,pwd_et,pwd_again_et;

    @Override
    public void initView(View view) {
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        llhy_ll_root= (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_ll_root","id"));
        if(isLandscape()){
            //横屏
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(
                    getActivity(), "ll_btn_bg_half_round_land", "drawable"));
        }else{
            //竖屏
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(
                    getActivity(), "ll_btn_bg_half_round_p", "drawable"));
        }

        userAccountEt= (EditText) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_forget_pwd_account_et","id"));
        userPhoneEt= (EditText) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_forget_pwd_number_et","id"));
        userCodeEt= (EditText) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_forget_pwd_code_et","id"));
        pwd_et= (EditText) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_resetpwd_pwd_et","id"));
        pwd_again_et= (EditText) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_resetpwd_again_et","id"));

        getCodeBtn= (CountDownTimerButton) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_forget_pwd_get_code_btn","id"));
        getCodeBtn.setOnClickListener(this);
        confirmBtn= (Button) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_forget_pwd_reset_btn","id"));
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three fields are read before the branch, even for the close image, so initView must
        // have bound them first.
        String phoneNumber=userPhoneEt.getText().toString().trim();
        String code=userCodeEt.getText().toString().trim();
        String userAccount=userAccountEt.getText().toString().trim();
        if (v==llhy_close_img){
            dismiss();
        }else if (v==getCodeBtn){
            Log.i("TAG","onClick: --getCodeBtn---");
            // The checks run in order and stop at the first failure, so only one toast appears per
            // tap.
            if(TextUtils.isEmpty(userAccount)){
                Toast.makeText(getActivity(), "请输入要找回的账号", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the length is checked, and trim strips just the ends: "13800000000" passes,
            // while "138 0000 0000" counts 13 characters and fails.
            if(phoneNumber.length()!=11){
                Toast.makeText(getActivity(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            LoadingDialog.showDialogForLoading(getActivity(), "请求中...");
            LiulianLoginControl.getInstance().getPhoneCode(phoneNumber,userAccount, "1", new HttpCallBack<String>() {
                @Override
                public void success(String data) {
                    // The countdown starts only on success, so after a failed request the button
                    // can be tapped again at once.
                    getCodeBtn.startTimer();
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void fail(String data) {
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
                }
            });
        }else if (v==confirmBtn){
            // Both passwords are trimmed, so " abc " and "abc" count as equal.
            String newPassword = pwd_et.getText().toString().trim();
            String repeatPwd = pwd_again_et.getText().toString().trim();
            // Confirm checks run in this order: account, phone length, code, new password, repeat,
            // then whether the two match.
            if(TextUtils.isEmpty(userAccount)){
                Toast.makeText(getActivity(), "请输入要找回的账号", Toast.LENGTH_SHORT).show();
                return;
            }
            if(phoneNumber.length()!=11){
                Toast.makeText(getActivity(), "请输入你绑定的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(code)){
                Toast.makeText(getActivity(), "请输入短信验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(newPassword)){
                Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(repeatPwd)){
                Toast.makeText(getActivity(), "请再次输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!newPassword.equals(repeatPwd)){
                Toast.makeText(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                return;
            }
            LoadingDialog.showDialogForLoading(getActivity(), "验证中...");
            // The argument order differs from getPhoneCode: the account comes before the phone
            // number here.
            LiulianLoginControl.getInstance().resetPwd(userAccount, phoneNumber, newPassword, code, new HttpCallBack<String>() {
                @Override
                public void success(String data) {
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
                    // The dialog closes only on success; on failure the form keeps its input for
                    // another try.
                    dismiss();
                }

                @Override
                public void fail(String data) {
                    Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null){
            //横屏
            if (dm.widthPixels > dm.heightPixels){
                // Both orientations use the shorter side: landscape 1920x1080 and portrait
                // 1080x1920 each give 864x918.
                mDialog.getWindow().setLayout((int) (0.8 * dm.heightPixels),(int)  (0.85 * dm.heightPixels));
            }else {
                //竖屏
                mDialog.getWindow().setLayout((int) (0.8 * dm.widthPixels),(int)  (0.85 * dm.widthPixels));
            }
        }

    }

    @Override
    public String getLayoutId() {
        // Layout resource name for the reset form, which holds the view ids bound in initView.
        return "llhy_dialog_forget_pwd";
    }
}
