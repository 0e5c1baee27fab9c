/*
 * Presents the same real-name form as a wrap-content dialog whose close button is visible only
 * when the switch value passed in is 2, and submits it the same way. onClick checks both fields,
 * IDVerification sends them through LoginService on a worker thread, and the handler reports the
 * result; on code 1 the handler closes the SDK UI and dismisses. From onCreate until onStop,
 * ControlUI's mIDVerifyForceDialog points at this dialog. onStop clears that reference and starts
 * ControlCenter's login when no user is logged in, so leaving the dialog without a login leads
 * back into the login flow.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.ResourceUtil;
import com.sdk.inner.utils.SPUtil;

import org.json.JSONObject;

/**
 * @Description: 实名认证弹框
 */
public class ZwIDVerifyForceDialog extends Dialog implements View.OnClickListener {

    private EditText mTrueName;
    private EditText mIDCard;
    private Context mContext;
    private String errorMsg = "";
    /**
     * Taken from ControlCenter in onCreate, so IDVerification depends on onCreate having run; it
     * has, because the submit button is only wired there.
     */
    private BaseInfo baseInfo;
    /**
     * Only the value 2 shows the close button; any other value hides it, so there is then no close
     * control.
     */
    private int mTrueNameSwitch;
    private ImageView mIvClose;
    /**
     * Delivers on the looper of the thread that constructs the dialog; only what == 1 counts as
     * success, and every other code, including -1 from the worker's catch, toasts errorMsg.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                //实名成功
                ControlUI.getInstance().closeSDKUI();
                Toast.makeText(mContext, "实名认证成功", Toast.LENGTH_SHORT).show();
                // Set here as well because the worker sends the code before its own setTrueName,
                // so the red-marker refresh below could otherwise see the old state.
                ControlCenter.getInstance().getBaseInfo().loginResult.setTrueName(true);
                if (ControlUI.getInstance().mFloatHomeDialog != null) {
                    ControlUI.getInstance().mFloatHomeDialog.setRedPointState();
                }
                if (ControlUI.getInstance().mFloatUserDialog != null) {
                    ControlUI.getInstance().mFloatUserDialog.setRedState();
                }
                // Dismissing also runs onStop below, which clears the ControlUI reference and may
                // start login.
                ZwIDVerifyForceDialog.this.dismiss();
            } else {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public ZwIDVerifyForceDialog(Context context, int trueNameSwitch) {
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        this.mContext = context;
        this.mTrueNameSwitch = trueNameSwitch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_idverify_force"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        // The close view is looked up a second time and kept for the visibility switch below.
        mIvClose = findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close"));
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit")).setOnClickListener(this);

        mTrueName = findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_trueName"));
        mIDCard = findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_idcard"));

        // Unlike the bottom-anchored verify dialog, both width and height follow the content, and
        // no gravity is set.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        baseInfo = ControlCenter.getInstance().getBaseInfo();

        // Makes this instance reachable through ControlUI until onStop clears it.
        ControlUI.getInstance().mIDVerifyForceDialog = this;

        // With a switch of 2 the close view shows; with 1, for example, it is GONE and takes no
        // layout space.
        mIvClose.setVisibility(mTrueNameSwitch == 2 ? View.VISIBLE : View.GONE);

        mTrueName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Index 2 of getCompoundDrawables is the right-hand drawable; when none is set,
                // the EditText handles the touch alone.
                Drawable rightDrawable = mTrueName.getCompoundDrawables()[2];
                if (rightDrawable == null) {
                    return false;
                }
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                //x是当前点击位置
                float x = motionEvent.getX();
                // 判断点击的位置是不是删除图标的位置
                if (x > mTrueName.getWidth() - mTrueName.getPaddingRight() - rightDrawable.getIntrinsicWidth()) {
                    // Clears only on finger-up inside the icon strip: for example, width 600,
                    // right padding 20 and icon width 40 clear for x > 540.
                    mTrueName.setText("");
                }
                // Returning false keeps the EditText's normal focus and cursor handling.
                return false;


            }
        });
        mIDCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same tap-to-clear rule as the name field, applied to the ID card field.
                Drawable rightDrawable = mIDCard.getCompoundDrawables()[2];
                if (rightDrawable == null) {
                    return false;
                }
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                float x = motionEvent.getX();
                if (x > mIDCard.getWidth() - mIDCard.getPaddingRight() - rightDrawable.getIntrinsicWidth()) {
                    mIDCard.setText("");
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both id checks run for every click; the close button exists only when the switch is 2.
        if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            this.dismiss();
        }
        if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")) {
            // Empty input is stopped with a toast before any request; whitespace-only text passes
            // and is sent.
            if (TextUtils.isEmpty(mTrueName.getText().toString())) {
                Toast.makeText(mContext, "姓名不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(mIDCard.getText().toString())) {
                Toast.makeText(mContext, "身份证信息不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            IDVerification();
        }
    }

    private void IDVerification() {
        // The field text is captured on the UI thread before the worker starts.
        final String trueNmae = mTrueName.getText().toString();
        final String idCard = mIDCard.getText().toString();


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at -1 so that the catch can tell whether a success code had already been
                // parsed and reported.
                int code = -1;
                try {
                    LoginService loginService = new LoginService();
                    String result = loginService.IDVerification(baseInfo.userName, trueNmae, idCard);
                    JSONObject dataJson = new JSONObject(result);
                    code = dataJson.getJSONObject("state").getInt("code");
                    errorMsg = dataJson.getJSONObject("state").getString("msg");
                    // Sent before the success data below is stored, so the handler may dismiss
                    // before BaseInfo is updated.
                    handler.sendEmptyMessage(code);
                    if (code == 1) {
                        //已成功实名的标志
                        SPUtil spUtil = new SPUtil(mContext, "trueNameList");
                        // Records "1" under the login user name in the trueNameList preferences
                        // file.
                        spUtil.putString(baseInfo.login.getUserName(), "1");
                        int isAdult = dataJson.getJSONObject("data").getInt("is_adult");
                        baseInfo.loginResult.setTrueName(true);
                        baseInfo.loginResult.setAdult(isAdult != 0); //0未成年人  1成年人
                        // ControlCenter is notified only after BaseInfo holds both the name flag
                        // and the adult flag.
                        ControlCenter.getInstance().onIDVerification();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // An unreadable reply is shown as a failure; a success was already reported
                    if (code != 1) {
                        errorMsg = "连接服务器失败";
                        handler.sendEmptyMessage(-1);
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cleared first so that ControlUI no longer points at a dialog that is going away.
        ControlUI.getInstance().mIDVerifyForceDialog = null;
        // Any stop, whether from the close button, a successful verification or some other
        // dismissal, restarts login when no user is logged in.
        if (!ControlCenter.getInstance().isLogin()) {
            ControlCenter.getInstance().login();
        }
    }
}
