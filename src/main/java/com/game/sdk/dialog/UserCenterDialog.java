/*
 * Shows the user center as a dialog. It picks a layout by orientation and sizes its window in
 * onStart. In initView it binds the rows and badges and fills the account text from the SDK
 * center's login info. It then starts three asynchronous requests: red-dot flags, badge counts and
 * the message list, whose callbacks update the badges and the notice line. onClick sends each row
 * to a child dialog, a toast, the game-center browser launch or the logout confirmation, and for
 * some rows reports a red-dot click code while the matching flag in redDotTypeInfo is 0. Child
 * dialogs get centerDotListener, which re-fetches the counts when they call back with flag 1.
 */
package com.game.sdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.center.LiulianLoginControl;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiulianPlatFormInfo;
import com.game.sdk.entity.LiulianRoleInfo;
import com.game.sdk.interfaces.LiulianCenterDotListener;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.BaseModel;
import com.game.sdk.net.model.GameCenterLoginInfo;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.net.model.MsgInfo;
import com.game.sdk.net.model.RedDotTypeInfo;
import com.game.sdk.net.service.SystemService;
import com.game.sdk.util.LiulianUtil;
import com.game.sdk.util.Logs;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.util.common.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserCenterDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView     llhy_center_msg_num;
    private TextView     llhy_center_vip_tv;
    private TextView     llhy_center_useraccount_tv;
    private TextView     llhy_center_userid_tv;
    private TextView     llhy_bind_num_dot;
    private TextView     notic_one;
    private TextView     llhy_welfare_num_dot;
    private LinearLayout llhy_center_msg;
    private LinearLayout llhy_center_service_ly;
    private LinearLayout llhy_center_gzh_ly;
    private LinearLayout llhy_center_money;
    private LinearLayout llhy_center_bind_phone;

    private LinearLayout llhy_center_game_center;

    private LinearLayout llhy_center_coupon;
    private LinearLayout llhy_center_real_name;
    private LinearLayout llhy_center_binding_phone;
    private View         llhy_text_underline;

    private Button llhy_btn_cancel;
    private LoginReturn        loginReturn;
    private LiulianPlatFormInfo platFormInfo;
    private TextView           iv_dot_wallet, iv_dot_geme_center, iv_dot_coupon, iv_real_name_dot, iv_gzh_dot, iv_kefu_dot;

    /**
     * Set only by the message-list callback when it returns at least one message, so it is null
     * until then and is handed to MyMsgListDialog as is; isReaded below holds one read flag per
     * message at the same index.
     */
    private List<MsgInfo> msgInfos;

    /**
     * 各条消息的已读标记
     */
    private List<Integer> isReaded = new ArrayList<>();


    /**
     * Red-dot flags from getRedDotType, null until that request succeeds. A flag of 0 makes the
     * matching badge visible and makes onClick report a click for that row.
     */
    RedDotTypeInfo redDotTypeInfo;

    @Override
    public String getLayoutId() {
        // Returns a layout name rather than a resource id, chosen by LiulianUtil.isLandscape on
        // the dialog's context.
        if (LiulianUtil.isLandscape(mContext)) {
            return "llhy_dialog_usercenter_land";
        } else {
            return "llhy_dialog_usercenter_p";
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (mDialog != null && mDialog.getWindow() != null) {

            // Landscape (width greater than height) gives a panel 60% of the screen width at full
            // height, pinned left; portrait gives full width at 60% height, pinned to the bottom.
            // For example 2400x1080 becomes 1440x1080 on the left, and 1080x2400 becomes 1080x1440
            // at the bottom; the int cast truncates any fraction.
            if (dm.widthPixels > dm.heightPixels) {
                mDialog.getWindow().setLayout((int) (dm.widthPixels * 0.6), dm.heightPixels);
                getDialog().getWindow()
                        .setGravity(Gravity.LEFT);
            } else {
                mDialog.getWindow().setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.6));
                getDialog().getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    @Override
    public void initView(View rootView) {

        llhy_close_img = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
        llhy_close_img.setOnClickListener(this);
        llhy_center_vip_tv = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_vip_tv", "id"));
        llhy_center_vip_tv.setOnClickListener(this);
        llhy_center_msg_num = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_msg_num", "id"));
        llhy_welfare_num_dot = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_welfare_num_dot", "id"));
        llhy_bind_num_dot = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_bind_num_dot", "id"));
        iv_dot_wallet = rootView.findViewById(RUtil.getRInfo(getActivity(), "iv_dot_wallet", "id"));
        iv_dot_geme_center = rootView.findViewById(RUtil.getRInfo(getActivity(), "iv_dot_geme_center", "id"));
        iv_dot_coupon = rootView.findViewById(RUtil.getRInfo(getActivity(), "iv_dot_coupon", "id"));
        iv_real_name_dot = rootView.findViewById(RUtil.getRInfo(getActivity(), "iv_real_name_dot", "id"));
        iv_gzh_dot = rootView.findViewById(RUtil.getRInfo(getActivity(), "iv_gzh_dot", "id"));
        iv_kefu_dot = rootView.findViewById(RUtil.getRInfo(getActivity(), "iv_kefu_dot", "id"));//客服人工红点

        llhy_center_useraccount_tv = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_useraccount_tv", "id"));
        llhy_center_userid_tv = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_userid_tv", "id"));

        // Both objects are read once here and dereferenced without a null check here, in onClick
        // and in every request builder below, so the SDK center must already hold the login and
        // platform info when this dialog opens.
        loginReturn = LiulianSdkCenter.getInstance().getLoginInfo();
        platFormInfo = LiulianSdkCenter.getInstance().getmPlatFormInfo();
        notic_one = rootView.findViewById(RUtil.getRInfo(getActivity(), "tv_publish_one", "id"));
        notic_one.setOnClickListener(this);
        // The notice line and its underline stay hidden until the message list returns at least
        // one message.
        notic_one.setVisibility(View.INVISIBLE);
        llhy_text_underline = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_text_underline", "id"));
        llhy_text_underline.setVisibility(View.INVISIBLE);
        llhy_center_useraccount_tv.setText("账号：" + loginReturn.getUname());
        llhy_center_userid_tv.setText("用户ID：" + loginReturn.getUid());

        llhy_center_msg = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_msg", "id"));
        llhy_center_msg.setOnClickListener(this);
        llhy_center_money = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_money", "id"));
        llhy_center_money.setOnClickListener(this);
        llhy_center_service_ly = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_service_ly", "id"));
        llhy_center_service_ly.setOnClickListener(this);
        llhy_center_gzh_ly = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_gzh_ly", "id"));
        llhy_center_gzh_ly.setOnClickListener(this);
        llhy_center_coupon = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_coupon", "id"));
        llhy_center_coupon.setOnClickListener(this);
        llhy_center_game_center = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_game_center", "id"));
        llhy_center_game_center.setOnClickListener(this);
        llhy_center_real_name = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_real_name", "id"));
        llhy_center_real_name.setOnClickListener(this);
        llhy_center_binding_phone = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_binding_phone", "id"));
        llhy_center_binding_phone.setOnClickListener(this);
        llhy_center_bind_phone = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_center_bind_phone", "id"));
        llhy_center_bind_phone.setOnClickListener(this);

        llhy_btn_cancel = rootView.findViewById(RUtil.getRInfo(getActivity(), "llhy_btn_cancel", "id"));
        llhy_btn_cancel.setOnClickListener(this);
        // Only hides the real-name badge; when fcm is not "1" its visibility is left as the layout
        // sets it.
        if (loginReturn.getFcm().equals("1")) {//已绑定实名
            iv_real_name_dot.setVisibility(View.INVISIBLE);
        }
        // Both requests are in flight at once and may complete in either order; their callbacks
        // both write llhy_welfare_num_dot.
        getRedDotType();//获取红点状态标记
        getStatus();// 获取红点数量
        // Page 1 with a page size of 10000 asks for the whole list in one response; type 2 is sent
        // by every request in this dialog.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", loginReturn.getUid());
        params.put("adid", platFormInfo.getSite_Id());
        params.put("agentId", platFormInfo.getAgentId());
        params.put("appid", platFormInfo.getAppId());
        params.put("pageNum", 1);
        params.put("pageSize", 10000);
        params.put("type", 2);
        LiulianLoginControl.getInstance().getMsgList(params, new HttpCallBack<List<MsgInfo>>() {
            @Override
            public void fail(String msg) {
                Log.i("llhy", "getMsgList-fail-msg:" + msg);
            }

            @Override
            public void success(final List<MsgInfo> data) {
                // An empty list returns early, leaving the notice hidden, msgInfos null and
                // isReaded empty.
                if (data.size() == 0) {
                    return;
                } else {
                    Logs.log("getSdkNews0--->>" + data.get(0).getSdkNews().toString());
                    // The notice line shows the title of the first message's SDK news; clicking it
                    // opens the same dialog as the official-account row.
                    notic_one.setText(data.get(0).getSdkNews().getTitle());
                    notic_one.setVisibility(View.VISIBLE);
                    llhy_text_underline.setVisibility(View.VISIBLE);
                    msgInfos = data;
                    // Appends in list order so isReaded[i] matches msgInfos[i].
                    for (int i = 0; i < data.size(); i++) {
                        isReaded.add(data.get(i).getIsRead());
                    }
                }
            }
        });

        // For an account whose phone is already bound, report code 0 is sent only while the stored
        // isReport value in "phone_log" is still 0. The value is then written as 1, so later
        // openings skip the report.
        if (loginReturn.getBindPhone() != null && loginReturn.getBindPhone().equals("1")) {
            int isReport = (int) SPUtils.get(mContext, "phone_log", "isReport", 0);
            if (isReport == 0) {
                reportRedDotClick(0);//绑定手机埋点
            }
            SPUtils.put(mContext, "phone_log", "isReport", 1);//绑定手机埋点标记持久化
        }

    }

    @Override
    public void onClick(View v) {
        // Lets the flag checks below read a default-constructed object instead of null when
        // getRedDotType has not yet succeeded.
        if (redDotTypeInfo == null) redDotTypeInfo = new RedDotTypeInfo();
        // Rows are matched by reference against the bound view fields.
        if (v == llhy_close_img) {
            dismiss();

        } else if (v == llhy_center_msg) {
            //我的消息
            MyMsgListDialog msgListDialog = new MyMsgListDialog(msgInfos, isReaded, centerDotListener);
            msgListDialog.show(getFragmentManager(), "msgListDialog");

        } else if (v == llhy_center_service_ly) {
            //客服中心
            KeFuDialog keFuDialog = new KeFuDialog();
            keFuDialog.show(getFragmentManager(), "keFuDialog");

        } else if (v == llhy_center_gzh_ly || v == notic_one) {
            //公众号
            iv_gzh_dot.setVisibility(View.INVISIBLE);

            // The badge is hidden locally before the dialog opens. Code 22 is reported only while
            // the loaded officialAccount flag is 0, and that flag is not changed here.
            OfficialAccountDialog officialAccountDialog = new OfficialAccountDialog(centerDotListener);
            officialAccountDialog.show(getFragmentManager(), "officialAccountDialog");
            if (redDotTypeInfo.getOfficialAccount() == 0) {
                reportRedDotClick(22);
            }

        } else if (v == llhy_center_money) {
            //我的钱包
            iv_dot_wallet.setVisibility(View.INVISIBLE);
            // Same pattern as the official-account row: the badge is hidden first, and code 55 is
            // reported while the wallet flag is 0.
            WalletMainDialog walletMainDialog = new WalletMainDialog(centerDotListener);
            walletMainDialog.show(getFragmentManager(), "walletMainDialog");
            if (redDotTypeInfo.getWallet() == 0) {
                reportRedDotClick(55);
            }

        } else if (v == llhy_center_coupon) {
            //优惠券
            VouChersCenterDialog vouChersCenterDialog = new VouChersCenterDialog();
            vouChersCenterDialog.show(getFragmentManager(), "vouChersCenterDialog");

        } else if (v == llhy_center_game_center) {
            //游戏盒子
            initGameCenterData();

        } else if (v == llhy_center_real_name) {
            //实名认证
            if (loginReturn.getFcm().equals("1")) {//已绑定实名
                Toast.makeText(getActivity(), "你已经完成了实名认证", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when fcm is not "1"; the already-verified case toasts and returns
            // above.
            UserFcmDialog userfcm = new UserFcmDialog();
            userfcm.show(getFragmentManager(), "userfcm");

        } else if (v == llhy_center_binding_phone) {
            //我的福利
            WelfareListDialog welfareListDialog = new WelfareListDialog(centerDotListener);
            welfareListDialog.show(getFragmentManager(), "welfareListDialog");
            if (redDotTypeInfo.getWelfare() == 0) {
                reportRedDotClick(88);
            }


        } else if (v == llhy_center_bind_phone) {
            // The bind badge is hidden before the bound check, so it clears even when the
            // already-bound toast returns early.
            llhy_bind_num_dot.setVisibility(View.INVISIBLE);
            if (loginReturn.getBindPhone() != null && loginReturn.getBindPhone().equals("1")) {
                Toast.makeText(getActivity(), "您已经绑定了手机", Toast.LENGTH_SHORT).show();
                return;
            }
            //绑定手机号
            BingPhoneDialog bingPhoneDialog = new BingPhoneDialog(centerDotListener);
            bingPhoneDialog.show(getFragmentManager(), "bingPhoneDialog");
            // Uses the isReport flag from the server, not the stored value checked in initView,
            // but reports the same code 0.
            if (redDotTypeInfo.getIsReport() == 0) {

                reportRedDotClick(0);
            }


        } else if (v == llhy_btn_cancel) {
            // The listener is set after show; when the tips dialog calls onDismiss, this center
            // closes as well.
            LiulianLogoutTipsDialog liulianLogoutTipsDialog = new LiulianLogoutTipsDialog("");
            liulianLogoutTipsDialog.show(getFragmentManager(), "logoutTipsDialog");
            liulianLogoutTipsDialog.setListener(new DismissListener() {
                @Override
                public void onDismiss() {
                    dismiss();
                }
            });
        } else if (v == llhy_center_vip_tv) {
            // The VIP label only shows a not-yet-available toast.
            ToastUtils.toastShow(mContext, "暂未开放，敬请期待");
        }
    }


    /**
     * Called from initView and again from centerDotListener. Both count badges are made visible
     * and given their numbers, then each is hidden when its count is 0. For example emailCount 3
     * and welfareTaskCount 0 show "3" on messages and hide the welfare badge with its text left as
     * "0", which getRedDotType then reads.
     */
    public void getStatus() {

        Map<String, Object> params = new HashMap<>();
        params.put("userId", loginReturn.getUid());
        params.put("adid", platFormInfo.getSite_Id());
        params.put("agentId", platFormInfo.getAgentId());
        params.put("appid", platFormInfo.getAppId());
        params.put("type", 2);
        LiulianLoginControl.getInstance().getItemStatus(params, new HttpCallBack<BaseModel>() {
            @Override
            public void fail(String msg) {
                // A failed count request shows the returned message as a toast; the badges keep
                // their current state.
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            public void success(BaseModel data) {
                Logs.log("result:" + data.getData().toString());
                // 取出返回结果
                try {
                    // If either key is missing, getInt throws after both badges were already made
                    // visible, and the catch leaves them showing their earlier text.
                    JSONObject jsonObject = new JSONObject(data.getData().toString());
                    llhy_center_msg_num.setVisibility(View.VISIBLE);
                    llhy_welfare_num_dot.setVisibility(View.VISIBLE);
                    llhy_center_msg_num.setText(jsonObject.getInt("emailCount") + "");
                    llhy_welfare_num_dot.setText(jsonObject.getInt("welfareTaskCount") + "");
                    if (jsonObject.getInt("emailCount") == 0) {
                        llhy_center_msg_num.setVisibility(View.INVISIBLE);
                    }
                    if (jsonObject.getInt("welfareTaskCount") == 0) {
                        llhy_welfare_num_dot.setVisibility(View.INVISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failed report is silent and no local flag or
     * badge changes because of it.
     */
    private void reportRedDotClick(int redType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", loginReturn.getUid());
        params.put("adid", platFormInfo.getSite_Id());
        params.put("agentId", platFormInfo.getAgentId());
        params.put("appid", platFormInfo.getAppId());
        params.put("type", 2);
        params.put("redType", redType);
        LiulianLoginControl.getInstance().reportCenterRedDot(params, new HttpCallBack<BaseModel>() {
            @Override
            public void fail(String msg) {
            }

            @Override
            public void success(BaseModel data) {
            }
        });

    }

    private void getRedDotType() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", loginReturn.getUid());
        params.put("adid", platFormInfo.getSite_Id());
        params.put("agentId", platFormInfo.getAgentId());
        LiulianRoleInfo roleInfo = LiulianSdkCenter.getInstance().getRoleInfo();
        // A missing role is replaced by a new LiulianRoleInfo so getServerID can be called.
        // serverId is sent only when it is non-empty, otherwise the request goes without it.
        if (roleInfo == null) {
            roleInfo = new LiulianRoleInfo();
        }
        String serverId = roleInfo.getServerID();
        if (serverId != null && !TextUtils.isEmpty(serverId)) {
            params.put("serverId", serverId);
        }
        params.put("appid", platFormInfo.getAppId());
        params.put("type", 2);
        LiulianLoginControl.getInstance().getCenterRedDotType(params, new HttpCallBack<BaseModel<RedDotTypeInfo>>() {
            @Override
            public void fail(String msg) {
                ToastUtils.toastShow(mContext, msg);
            }

            @Override
            public void success(BaseModel<RedDotTypeInfo> data) {
                // A null payload falls back to a default-constructed object plus an error toast.
                // The badge updates below then run on that object's flags.
                redDotTypeInfo = data.getData();
                if (redDotTypeInfo == null) {
                    redDotTypeInfo = new RedDotTypeInfo();
                    ToastUtils.toastShow(mContext, "获取信息出错");
                }
                if (redDotTypeInfo.getOfficialAccount() == 0) {
                    iv_gzh_dot.setVisibility(View.VISIBLE);
                } else {
                    iv_gzh_dot.setVisibility(View.INVISIBLE);
                }
                // Only ever makes the welfare badge visible, and not when getStatus already set a
                // count of 0; hiding it is left to getStatus, so the two async calls can finish in
                // either order.
                if (redDotTypeInfo.getWelfare() == 0 && !"0".equals(llhy_welfare_num_dot.getText().toString())) {
                    llhy_welfare_num_dot.setVisibility(View.VISIBLE);
                }

                if (redDotTypeInfo.getWallet() == 0) {
                    iv_dot_wallet.setVisibility(View.VISIBLE);
                } else {
                    iv_dot_wallet.setVisibility(View.INVISIBLE);

                }
                // The bind badge follows the mobileBind flag first. The bound-phone check after it
                // must stay last so an already-bound account always ends with the badge hidden.
                if (redDotTypeInfo.getMobileBind() == 0) {
                    llhy_bind_num_dot.setVisibility(View.VISIBLE);
                } else {
                    llhy_bind_num_dot.setVisibility(View.INVISIBLE);

                }
                if (loginReturn.getBindPhone() != null && loginReturn.getBindPhone().equals("1")) {
                    llhy_bind_num_dot.setVisibility(View.INVISIBLE);

                }

            }
        });
    }

    /**
     * 登录游戏中心并在浏览器中打开
     */
    private void initGameCenterData() {

        // 登录游戏盒子
        SystemService systemService = new SystemService();
        // Uses the login info fetched fresh from the SDK center, not the loginReturn field, for
        // the game-center login.
        systemService.gameCenterLogin(LiulianSdkCenter.getInstance().getLoginInfo().getUname(),
                                      LiulianSdkCenter.getInstance().getLoginInfo().getUid(),
                                      new HttpCallBack<GameCenterLoginInfo>() {
                                          @Override
                                          public void fail(String msg) {
                                              ToastUtils.toastShow(mContext, msg);
                                              Logs.log("gameCenterLogin fail----->>:" + msg);
                                          }

                                          @Override
                                          public void success(GameCenterLoginInfo data) {
                                              Logs.log("gameCenterLogin success----->>:" + data.toString());

                                              try {

                                                  StringBuilder sb = new StringBuilder();
                                                  // The query parameters follow the hash route in a
                                                  // fixed order, each taken from the login response as
                                                  // returned.
                                                  sb.append("https://web.gamebox.example/").append("#/home?type=")
                                                    .append(data.getType())
                                                    .append("&isnuoer=")
                                                    .append(data.getIsnuoer())
                                                    .append("&platform=")
                                                    .append(data.getPlatform())
                                                    .append("&uid=")
                                                    .append(data.getUid())
                                                    .append("&req_time=")
                                                    .append(data.getReq_time())
                                                    .append("&access_token=")
                                                    .append(data.getAccess_token())
                                                    .append("&sign=")
                                                    .append(data.getSign());
                                                  String url = sb.toString();
                                                  // 只记录地址部分，不记录令牌和签名
                                                  Logs.log("game center.url:" + url.substring(0, url.indexOf('?')));
                                                  // If no app can open the address, startActivity
                                                  // throws, and the catch below only prints the stack
                                                  // trace.
                                                  Intent in = new Intent(Intent.ACTION_VIEW,
                                                                         Uri.parse(url));
                                                  startActivity(in);
                                              } catch (Exception e) {
                                                  e.printStackTrace();
                                              }
                                          }
                                      });
    }

    //添加悬浮按钮
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, whether from the close image, the logout confirmation or the
        // system.
        LiulianSdkCenter.getInstance().checkFloatLog(loginReturn);

    }

    /**
     * Implemented by the anonymous listener given to LiulianLogoutTipsDialog.setListener; here its
     * onDismiss closes this dialog.
     */
    public interface DismissListener {
        void onDismiss();

    }

    /**
     * Shared by the message, official-account, wallet, welfare and bind-phone dialogs. Only flag 1
     * triggers a fresh getStatus call; other flags and msg are ignored.
     */
    LiulianCenterDotListener centerDotListener = new LiulianCenterDotListener() {
        @Override
        public void onBack(String msg, int flag) {
            if (flag == 1) {
                getStatus();// 获取红点数量
            }

        }
    };
}
