/*
 * Shows a full-width, bottom-anchored form for a real name and an ID card number, and submits it
 * for real-name verification. onCreate wires the close and submit buttons and a tap-to-clear icon
 * on each field. onClick checks that both fields are non-empty before IDVerification sends them
 * through LoginService on a worker thread. The worker parses the JSON reply and passes the state
 * code to the handler; on code 1 it also records the success in shared preferences and in the
 * shared BaseInfo. The handler, on the thread that built the dialog, shows a toast and on success
 * closes the SDK UI, refreshes the float dialogs' red markers and dismisses.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
public class ZwIDVerifyDialog extends Dialog implements View.OnClickListener {

    private EditText mTrueName;
    private EditText mIDCard;
    private Context mContext;
    /**
     * Written by the worker thread, from the reply's state msg or a fixed connection-failure text,
     * just before a message is sent; the handler reads it to toast any non-success result.
     */
    private String errorMsg = "";
    /**
     * Created without a Looper argument, so it delivers on the looper of the thread that
     * constructs the dialog; message.what carries the server's state code, where only 1 means
     * success and any other value, including -1 from the worker's catch, shows errorMsg.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                //实名成功
                ControlUI.getInstance().closeSDKUI();
                Toast.makeText(mContext, "实名认证成功", Toast.LENGTH_SHORT).show();
                // Sets the flag again on this thread because the worker sends the code before its
                // own setTrueName, so the red-marker refresh below could otherwise run first and
                // see the old state.
                ControlCenter.getInstance().getBaseInfo().loginResult.setTrueName(true);
                if (ControlUI.getInstance().mFloatHomeDialog != null) {
                    ControlUI.getInstance().mFloatHomeDialog.setRedPointState();
                }
                if (ControlUI.getInstance().mFloatUserDialog != null) {
                    ControlUI.getInstance().mFloatUserDialog.setRedState();
                }
                ZwIDVerifyDialog.this.dismiss();
            } else {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public ZwIDVerifyDialog(Context context) {
        // The dialogFullScreen style is looked up by name through ResourceUtil, the same way every
        // layout and view id in this class is resolved.
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_idverify"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit")).setOnClickListener(this);

        mTrueName = findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_trueName"));
        mIDCard = findViewById(ResourceUtil.getIdResIDByName(getContext(), "edit_idcard"));
        // Spans the full width and sits at the bottom of the screen, with its height following the
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        mTrueName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Index 2 of getCompoundDrawables is the right-hand drawable; when none is set,
                // the touch is left entirely to the EditText.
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
                    // Only a finger-up inside the icon strip clears the field: for example, width
                    // 600, right padding 20 and icon width 40 give x > 540.
                    mTrueName.setText("");
                }
                // Returning false lets the EditText still handle the touch, so focus and the
                // cursor behave as usual.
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
        // Both id checks run for every click, and ids are resolved by name each time.
        if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            this.dismiss();
        }
        if (view.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")) {
            // Empty input is rejected with a toast and no request is made; TextUtils.isEmpty only
            // tests length, so whitespace-only text is still sent.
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
        // The field text and BaseInfo are captured on the UI thread before the worker starts.
        final String trueNmae = mTrueName.getText().toString();
        final String idCard = mIDCard.getText().toString();
        final BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();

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
                    // The code is sent before the success data below is stored, so the handler may
                    // run first.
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
}
