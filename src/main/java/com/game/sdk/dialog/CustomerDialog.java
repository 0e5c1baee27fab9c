/*
 * Shows a customer-service panel: onStart sizes and places its window, initView binds the views
 * and starts a server request, and the request's callback later fills the qq, tel and qqgroup
 * fields. initView also takes the current login info and role info from the LiulianSdkCenter
 * singleton. When the copy button is tapped, onClick combines those with qq into a link string
 * carrying a JSON block of role details, then opens a KeFuDialog. The clipboard and Intent helpers
 * near the end also read qq, so they only work once the server data has arrived.
 */
package com.game.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiulianRoleInfo;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.CustomerReturn;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.net.service.SystemService;
import com.game.sdk.util.Logs;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.common.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * @描述:客服中心
 */
public class CustomerDialog extends BaseDialogFragment implements View.OnClickListener{

    /**
     * Starts as an empty instance and is replaced in initView; the copy branch of onClick reads
     * its uid and user name.
     */
    private LoginReturn loginReturn=new LoginReturn();
    /**
     * These stay null until the server callback assigns them, so a copy tap before the data
     * arrives shows the error toast.
     */
    private String qq,tel,qqgroup;
    private Button llhy_service_copy,llhy_service_cancel;//复制按钮,取消
    private TextView llhy_tv_qq_num;//客服qq号
    private LinearLayout llhy_ll_root;//弹框root
    /**
     * May be null from the center; onClick substitutes an empty LiulianRoleInfo so the JSON fields
     * can still be read.
     */
    private LiulianRoleInfo roleInfo;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // getActivity() must be non-null here, which holds while the fragment is attached during
        // onStart.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {
            //横屏
            if (dm.widthPixels > dm.heightPixels) {
                // Landscape takes 60% of the width at full height, pinned left, e.g. 1920x1080
                // gives 1152x1080; portrait keeps full width at 60% height, pinned to the bottom,
                // e.g. 1080x1920 gives 1080x1152.
                mDialog.getWindow().setLayout((int) (0.6 * dm.widthPixels), dm.heightPixels);
                getDialog().getWindow().setGravity(Gravity.LEFT);
            } else {
                //竖屏
                mDialog.getWindow().setLayout(dm.widthPixels, (int) (0.6 * dm.heightPixels));
                getDialog().getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void initView(View view) {
        // View ids and drawables are looked up by name and type through RUtil.getRInfo rather than
        // through generated R constants.
        llhy_ll_root= (LinearLayout) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_ll_root","id"));
        // The background is chosen by the same landscape/portrait split that onStart uses for size
        // and gravity.
        if(isLandscape()){
            //横屏
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(
                    getActivity(), "ll_btn_bg_half_round_land", "drawable"));
        }else{
            //竖屏
            llhy_ll_root.setBackgroundResource(RUtil.getRInfo(
                    getActivity(), "ll_btn_bg_half_round_p", "drawable"));
        }

        // The close image and the cancel button both only dismiss the dialog, as onClick shows.
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        llhy_service_cancel= (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_service_cancel", "id"));
        llhy_service_cancel.setOnClickListener(this);
        // These references are read once when the view is built, so onClick uses whatever the
        // center held at that moment.
        loginReturn=LiulianSdkCenter.getInstance().getLoginInfo();
        roleInfo=LiulianSdkCenter.getInstance().getRoleInfo();

        llhy_tv_qq_num = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_service_qq", "id"));
        llhy_service_copy= (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_service_copy", "id"));
        llhy_service_copy.setOnClickListener(this);

        // The request is asynchronous, so qq, tel and qqgroup are filled some time after initView
        // returns.
        initCustomerData();
    }

    /**
     * 获取客服资料
     */
    private void initCustomerData() {
        SystemService systemService=new SystemService();
        systemService.getCustomerFormServer(new HttpCallBack<CustomerReturn>() {
            @Override
            public void success(CustomerReturn customerReturn) {
                // A null response or an empty list leaves all three contact fields unchanged.
                if(customerReturn != null && customerReturn.getData().size() >0)
                {
                    // Each entry's type picks the field it fills; unknown types are skipped, and
                    // with duplicates the last wins, e.g. two "qq" entries A then B leave qq as B.
                    for(CustomerReturn.Customer c :customerReturn.getData())
                    {
                        if(c.getType().equals("qq"))
                        {
                            qq = c.getValue();
                        }else if(c.getType().equals("tel")){
                            tel = c.getValue();
                        }else if(c.getType().equals("qqgroup")){
                            qqgroup = c.getValue();
                        }
                    }
                }
            }

            // A failed request is ignored, so the fields stay null and a later copy tap shows the
            // error toast.
            @Override
            public void fail(String data) {
            }

        });
    }

    @Override
    public String getLayoutId() {
        //使用新布局
        return "llhy_dialog_customer_new";
    }


    @Override
    public void onClick(View v) {
        if(v==llhy_close_img){
            dismiss();
        }else if(v==llhy_service_cancel){
            dismiss();
        }else if(v==llhy_service_copy){
            // Empty here means the server has not answered yet or sent no "qq" entry.
            if(TextUtils.isEmpty(qq)){
                ToastUtils.toastShow(mContext,"信息错误");
                return;
            }
            String serviceLink="";
            try {
                if(roleInfo==null){
                    roleInfo=new LiulianRoleInfo();
                }
                // The link is qq, then the uid, then the JSON; e.g. qq "123" and uid 9 give
                // "123&partnerid=9&params={...}".
                serviceLink=qq+"&partnerid="+loginReturn.getUid()+"&params=";
                // The timestamp uses the device's default time zone with a 24-hour clock.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = formatter.format(new Date());//获得当前系统时间
                Logs.log("--------------------"+time);
                // Keys are Chinese labels; role values come from roleInfo and are defaults when an
                // empty one was substituted above.
                JSONObject params = new JSONObject();
                params.put("公司名称","示例公司");
                params.put("账号",loginReturn.getUname());
                params.put("角色id",roleInfo.getRoleID());
                params.put("角色名称",roleInfo.getRoleName());
                params.put("角色区服",roleInfo.getServerID());
                params.put("角色等级",roleInfo.getRoleLevel());
                // If the platform info is null this throws, and the catch below only prints the
                // trace.
                params.put("分包id",LiulianSdkCenter.getInstance()
                        .getmPlatFormInfo().getAppId());
                params.put("联系时间",time);
                String data=params.toString();
                serviceLink=serviceLink+data;
                Logs.log("--------------------serviceLink: "+serviceLink);

                // Each tap creates and shows a new KeFuDialog under the tag "keFuDialog".
                KeFuDialog keFuDialog = new KeFuDialog();
                keFuDialog.show(getFragmentManager(),"keFuDialog");
            } catch (Exception e) {
                // Any failure while building the JSON or showing the dialog is printed and the
                // panel stays open.
                e.printStackTrace();
            }

        }
    }

    /**
     * 复制qq
     */
    private void copyQq() {
        // Writes qq as plain text under the label "qq text"; the + "" turns a null qq into the
        // string "null".
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("qq text", qq + "");
        cm.setPrimaryClip(mClipData);
        Toast.makeText(mContext, "客服qq已复制到粘贴板", Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开QQ
     */
    private void customForQQ() {


        // A numeric qq is copied to the clipboard; anything else is parsed as a URI and opened
        // with ACTION_VIEW, and a failure to start it shows the toast.
        if (StringUtil.isInteger(qq)) {
            String url = "mqqwpa://im/chat?chat_type=crm&uin=" + qq + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            copyQq();
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qq)));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * When qq is numeric, qqgroup is placed as the uin in a group-card URI; otherwise qqgroup is
     * parsed as a URI as it stands.
     */
    private void initQqGroup(){
        //跳入QQ群
        Intent intent = new Intent();
        String param = qqgroup;
        if (StringUtil.isInteger(qq)) {
            param = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qqgroup + "&key=1&card_type=group&source=external";
        } else {
            param = qqgroup;
        }
        intent.setData(Uri.parse(param));
        try {
            // Throws when no installed app handles the URI, which is caught and reported by the
            // toast.
            startActivity(intent);
        } catch (Exception exception) {
            Toast.makeText(mContext, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
        }
    }

}
