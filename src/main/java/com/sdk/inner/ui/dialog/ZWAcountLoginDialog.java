/*
 * Shows the account-and-password login dialog. It fills the fields from the current login record
 * in baseInfo, checks the input and passes valid credentials to ControlUI.doLoadingLogin. A
 * drop-down popup under the account field lists the stored login history, newest first. Picking a
 * row fills both fields; a row can also be deleted after confirmation. Opening the phone-login or
 * registration dialog clears isStartMainLogin before dismissing, so onStop does not bring the main
 * login screen back on top of them.
 */
package com.sdk.inner.ui.dialog;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.sohot.SobotMainActivity;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

public class ZWAcountLoginDialog extends Dialog implements View.OnClickListener {
    private EditText mAcount;//用户名
    private EditText mPsd;//密码
    private Button submit;//提交
    private LinearLayout mLoginMore;
    private CheckBox mCheckBox;//选中协议按钮 

    private ImageView iv_more_account;
    private ImageView iv_account_clear;//清除账号文本
    private ImageView iv_pwd_clear;//清除密码文本
    private ListView mListView;

    private LoginHistoryAdapter mAdapter;

    private Context mContext;
    /**
     * Each createLoginMore call overwrites this and ly_close with the views of the row it just
     * built; the adapter copies them into that row's holder straight away, so they only point at
     * the most recent row.
     */
    private TextView tv_acc;
    private LinearLayout ly_close;
    /**
     * True while the history popup is on screen; closePopWindow, clickLoginMore and the popup's
     * dismiss listener keep it in step with pop.
     */
    private boolean isShow = false;

    private BaseInfo baseInfo;
    private PopupWindow pop;

    /**
     * Created on the first click of the matching link and reused by later clicks on this dialog
     * instance.
     */
    private ZWPhoneLoginDialog mZWPhoneLoginDialog;
    private ZWRegDialog mZWRegDialog;
    /**
     * Read by onStop; once a switch to the phone or registration dialog clears it, nothing in this
     * class sets it back to true.
     */
    private boolean isStartMainLogin = true;

    public ZWAcountLoginDialog(Context context) {
        // The full-screen style, the layout and every view id are looked up by resource name at
        // runtime rather than through generated R constants.
        super(context, ResourceUtil.getStyleResIDByName(context, "dialogFullScreen"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_layout_login_acount"));
        CommonFunctionUtils.getStringKeyForBoolValue(mContext, "SDK_MOBILELOGIN_FLAG", false).booleanValue();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        mAcount = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_editacount"));
        mPsd = (EditText) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_psd"));
        submit = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit"));
        iv_more_account = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_more_account"));
        iv_account_clear = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_account_clear"));
        iv_pwd_clear = (ImageView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_pwd_clear"));
        mCheckBox = (CheckBox) findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_checkbox"));


        iv_more_account.setOnClickListener(this);
        iv_account_clear.setOnClickListener(this);
        iv_pwd_clear.setOnClickListener(this);

        // Outside taps do not close the dialog, so it only goes away through the close button or
        // one of the switching links.
        setCanceledOnTouchOutside(false);
        submit.setOnClickListener(this);


        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_phone")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_reg")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_forget_pass_txt")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_user_xieyi")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_privacy")).setOnClickListener(this);

        submit.setOnClickListener(this);
        // Publishes this instance on the ControlUI singleton's mZWAcountLoginDialog field.
        ControlUI.getInstance().mZWAcountLoginDialog = this;

        baseInfo = ControlCenter.getInstance().getBaseInfo();

        // baseInfo.login is dereferenced without a null check, so a login record must exist before
        // the dialog is created; empty stored values leave the field blank.
        if (!TextUtils.isEmpty(baseInfo.login.getUserName())) {
            mAcount.setText(baseInfo.login.getUserName());
        }
        if (!TextUtils.isEmpty(baseInfo.login.getPassword())) {
            mPsd.setText(baseInfo.login.getPassword());
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialog.dismiss leads to onStop, so pressing close reopens the login UI through startUI;
        // the phone and registration paths clear the flag first to avoid this.
        if (isStartMainLogin) {
            //返回重新展示登录界面
            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch is a separate if rather than else-if, so every id is compared on every
        // click; only the submit branch can return early.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_forget_pass_txt")) {
            Intent intent = new Intent(mContext, SobotMainActivity.class);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")) {
            // No login is attempted until the agreement box is ticked; a toast explains why
            // instead.
            if (!mCheckBox.isChecked()) {
                Toast.makeText(mContext, "请勾选同意用户协议及隐私协议，即可进入游戏", Toast.LENGTH_SHORT).show();
                return;
            }
            do_login();
        }

        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_phone")) {
            if (mZWPhoneLoginDialog == null) {
                mZWPhoneLoginDialog = new ZWPhoneLoginDialog(mContext);
            }
            mZWPhoneLoginDialog.show();
            // Order matters: the new dialog is shown, then the flag is cleared, then this one is
            // dismissed, so the onStop that dismiss triggers does not restart the login UI.
            isStartMainLogin = false;
            dismiss();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_reg")) {
            if (mZWRegDialog == null) {
                mZWRegDialog = new ZWRegDialog(mContext);
            }
            mZWRegDialog.show();
            isStartMainLogin = false;
            dismiss();
        }

        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_account_clear")) {
            mAcount.setText("");
        }

        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_more_account")) {
            clickLoginMore();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_pwd_clear")) {
            mPsd.setText("");
        }


        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_user_xieyi")) {
            // Web dialogs are built with ControlCenter's context, not this dialog's mContext.
            new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.USER_AGREEMENT).show();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_privacy")) {
            new WebDialog(ControlCenter.getInstance().getmContext(), ControlUI.WEB_TYPE.PRIVACY_AGREEMENT).show();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    private void do_login() {
        // Both values are trimmed first, so leading and trailing spaces don't count toward the
        // length checks.
        String account = mAcount.getText().toString().trim();
        String password = mPsd.getText().toString().trim();
        boolean checkPwdResult = checkLoginInputText(account, password);
        if (checkPwdResult) {
            ControlUI.getInstance().doLoadingLogin(account, password);
        }
    }

    /**
     * 判断登录时的文本输入信息是否符合规则
     */
    public boolean checkLoginInputText(String account, String password) {
        // Only a minimum length of 4 is checked, account first: "abc" with any password shows the
        // account toast; "abcd" with "xyz" shows the password toast; "abcd"/"wxyz" passes.
        if (account == null || account.length() < 4) {
            Toast.makeText(mContext, "账号应为4–20个数字，字母或下划线", Toast.LENGTH_SHORT).show();
            return false;
        } else if (password == null || password.length() < 4) {
            Toast.makeText(mContext, "密码应至少为4个字符，区分大小写", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void dismiss() {
        // The popup is closed first so it is not left showing once the dialog's window goes away.
        closePopWindow();
        super.dismiss();
    }

    private void closePopWindow() {
        // Only a visible popup is torn down. Setting pop to null makes the next clickLoginMore
        // build a fresh ListView and PopupWindow around the existing adapter. A popup that is
        // hidden but still built is kept for reuse.
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    /**
     * Lays out one history row with weights 1 : 8 : 2 for spacer, name and delete button. The
     * delete area's height is 85% of the account field's current height, so a 100 px field gives
     * 85 px.
     */
    private LinearLayout createLoginMore(Context context) {
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout accountLayout = new LinearLayout(context);
        accountLayout.setOrientation(LinearLayout.VERTICAL);
        accountLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv_acc = new TextView(context);
        tv_acc.setTextColor(0xc0000000);
        accountLayout.addView(tv_acc);
        ly_close = createImageLayout("game_close_little", 2, context);
        View view = new View(context);
        body.addView(view, getLayoutParamH(1));
        body.addView(accountLayout, getLayoutParamH(8));
        LinearLayout.LayoutParams delParams = new LinearLayout.LayoutParams(0,
                (int) (mAcount.getHeight() * 0.85), 2);
        body.addView(ly_close, delParams);
        return body;
    }

    protected LinearLayout createImageLayout(String imageName, float heightValue,
                                             Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The weight sum is the image weight plus 2; with heightValue 2 the image takes 2/4 of the
        // height, centred, and the rest stays empty.
        layout.setWeightSum(heightValue + 2);
        ImageView delImage = new ImageView(context);
        delImage.setImageBitmap(uiUtils.getResBitmap(imageName));
        delImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layout.addView(delImage, getLayoutParamV(heightValue));
        return layout;
    }

    /**
     * Full width, with height taken from the weight; getLayoutParamH below is the horizontal
     * counterpart.
     */
    protected LinearLayout.LayoutParams getLayoutParamV(float weight) {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, weight);
    }

    protected LinearLayout.LayoutParams getLayoutParamH(float weight) {
        return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void clickLoginMore() {
        // With no history, a null or empty list, the arrow does nothing.
        if (baseInfo.loginList == null) {
            return;
        }
        if (baseInfo.loginList.size() < 1) {
            return;
        }
        // The first click builds and shows the popup; later clicks toggle the same popup until
        // closePopWindow discards it.
        if (pop == null) {
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
            }
            mListView = new ListView(mContext);
            GradientDrawable listBackground = new GradientDrawable();
            listBackground.setColor(0xfaffffff);// 填充色
            // Radii come in x/y pairs clockwise from top-left, so the top corners stay square and
            // the bottom two are rounded by 15 px, matching a drop-down hanging under the field.
            listBackground.setCornerRadii(new float[]{0, 0, 0, 0, 15, 15, 15, 15});
            listBackground.setStroke(1, 0xffd2d2d2);// 边框粗细和颜色

            // View.setBackground exists from API 16, which is what the TargetApi annotation
            // covers.
            mListView.setBackground(listBackground);
            mListView.setDivider(new ColorDrawable(0xffc0c3c4));
            mListView.setDividerHeight(1);
            // The popup is as wide as the account field and shows 1 px below it.
            pop = new PopupWindow(mListView, mAcount.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            mListView.setAdapter(mAdapter);
            // A non-null background together with outside-touchable lets a tap outside dismiss the
            // popup, and the listener then resets isShow.
            pop.setBackgroundDrawable(new ColorDrawable());
            pop.setOutsideTouchable(true);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    isShow = false;
                }
            });
            pop.showAsDropDown(mAcount, 0, 1);
            isShow = true;
        } else {
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else {
                if (!isShow) {
                    pop.showAsDropDown(mAcount, 0, 1);
                    isShow = true;
                }
            }
        }
    }

    /**
     * Serves baseInfo.loginList directly, so deleting an entry and calling notifyDataSetChanged is
     * enough to refresh the rows.
     */
    class LoginHistoryAdapter extends BaseAdapter {

        public LoginHistoryAdapter() {
        }

        @Override
        public int getCount() {
            if (baseInfo.loginList == null) {
                return 0;
            }
            return baseInfo.loginList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the login record; rows read the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // For a new row, the holder takes the views createLoginMore just stored in tv_acc
                // and ly_close.
                convertView = createLoginMore(mContext);
                holder = new ViewHolder();
                holder.del_iv = ly_close;
                holder.account_tv = tv_acc;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder == null) {
                return convertView;
            }
            // 列表按最近登录在前的顺序倒序显示
            int lastIndex = baseInfo.loginList.size() - 1;
            // Positions are mirrored so the last stored entry appears first: with 3 entries,
            // position 0 reads index 2 and position 2 reads index 0.
            if (baseInfo.loginList.get(lastIndex - position) == null) {
                return null;
            }
            final String name = baseInfo.loginList.get(lastIndex - position).getUserName();
            final String password = baseInfo.loginList.get(lastIndex - position).getPassword();
            // The row and both child views get the position as their id.
            convertView.setId(position);
            holder.setId(position);
            holder.account_tv.setText(name);
            holder.account_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Choosing an entry fills both fields with its stored name and password and
                    // closes the popup; it doesn't log in.
                    mAcount.setText(name);
                    mPsd.setText(password);
                    closePopWindow();

                }
            });

            holder.del_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Deletion needs confirmation, and the dialog can't be dismissed except by its
                    // two buttons.
                    new AlertDialog.Builder(mContext)
                            .setMessage("您确定要删除： " + name + "的账号信息吗？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Entries are removed by user name. The emptiness check below
                                    // reads baseInfo.loginList after the call, closing the popup
                                    // when nothing is left or redrawing the rows otherwise.
                                    CommonFunctionUtils.delete_loginList(mContext, baseInfo.loginList, name);

                                    if (baseInfo.login != null) {
                                        baseInfo.login.getUserName();
                                        baseInfo.login.getPassword();
                                    }

                                    if (baseInfo.loginList.isEmpty()) {
                                        closePopWindow();
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            })
                            .setNegativeButton("取消", null)
                            .create().show();

                }
            });
            return convertView;
        }

        /**
         * Holds a row's name text and delete area so recycled rows can be refilled without
         * rebuilding their views.
         */
        class ViewHolder {

            public TextView account_tv;
            public LinearLayout del_iv;

            void setId(int position) {
                del_iv.setId(position);
                account_tv.setId(position);
            }
        }
    }


}
