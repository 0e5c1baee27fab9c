/*
 * Shows a wallet dialog fragment that lists the current user's reward or charge records and lets
 * them spend the wallet balance on a game product. initView reads the user id and opening balance,
 * then getData loads the reward records. The two record tabs in onClick swap mainUrl and type and
 * reload the list. The charge button fetches a product list into a drop-down; picking an
 * affordable item opens a confirmation Dialog whose sure button, handled again in onClick, posts
 * the charge and passes the new amount to the listener. mainUrl is shared state: a list reply
 * whose URL no longer matches it is dropped.
 */
package com.game.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.game.sdk.center.LiulianLoginControl;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiulianRoleInfo;
import com.game.sdk.interfaces.LiulianDialogListener;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.BalanceInfo;
import com.game.sdk.net.model.MyRewardDetial;
import com.game.sdk.net.model.ProductListInfo;
import com.game.sdk.net.service.BaseService;
import com.game.sdk.util.Logs;
import com.game.sdk.util.RUtil;
import com.game.sdk.util.ToastUtils;
import com.game.sdk.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钱包：充值中心
 *
 */
public class WalletChargeDialog extends BaseDialogFragment implements View.OnClickListener{

    private TextView mExchangeRecord;//兑换记录
    private TextView mChargeRecord;//充值记录
    private Button sureBtn;
    private ListView mListView;
    private WalletChargeAdapter mAdapter;
    private Button mChargeBtn;//充值游戏
    private String uid;//用户id
    /**
     * Values of type. The adapter labels each row 支出 when type is OUT_COME_STATUS and 收入
     * otherwise.
     */
    public static final int IN_COME_STATUS = 0;//收入状态类型
    public static final int OUT_COME_STATUS = 1;//支出状态类型

    /**
     * The charge-record tab sets this to OUT_COME_STATUS and the exchange-record tab sets it back
     * to IN_COME_STATUS, each time before it reloads the list.
     */
    private int type = IN_COME_STATUS;//默认是收入状态

    /**
     * URL of the latest request: a record-list URL while a tab is shown, or the charge URL once
     * the sure button is pressed. getData's success callback compares its own url with this to
     * drop stale replies.
     */
    private String mainUrl;

    /**
     * Balance text from the caller. initView parses it into balance only when it is non-empty.
     */
    private String money;//剩余金额

    /**
     * Stays 0 when money is empty, so any product priced above 0 is then refused as unaffordable.
     */
    private double balance;//余额

    private LiulianDialogListener dialogListener;

    /**
     * Confirmation dialog, rebuilt on every affordable product pick. showDlog and closeDlog act on
     * the most recent one.
     */
    private Dialog dialog;

    /**
     * Set by productClickListener and sent as productId by the sure-button charge request.
     */
    private String productId;//充值商品id

    /**
     * Backing list of WalletChargeAdapter, cleared and refilled on each successful record load.
     */
    private List<MyRewardDetial> mDatas = new ArrayList<>();//存放item数据

    /**
     * productList and productName are filled together and kept index-aligned, so position pos in
     * the drop-down names productList.get(pos).
     */
    private List<ProductListInfo> productList = new ArrayList<>();

    private List<String> productName = new ArrayList<>();

    private SpinerPopWindow<String> mProductListPop;

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };

    private ProgressBar mProgressbar;

    private ImageView mNothingImg;

    /**
     * Handles a pick in the product drop-down. It shows the name on the charge button, keeps the
     * product id, and compares the product's amount with balance. For example, with balance 50.0
     * an amount of "60" gives 50.0 < 60.0 and only the shortage toast appears, while "30" builds
     * and shows the confirmation dialog.
     */
    private AdapterView.OnItemClickListener productClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            mProductListPop.dismiss();
            //点击之后先判断余额够不够再进行下一步操作
            mChargeBtn.setText(productName.get(pos));
            //记录下商品id,以备后用
            productId = productList.get(pos).getId();
            double productPrice = 0;
            try {
                // getAmount returns text. If parsing throws, the exception is printed and
                // productPrice keeps its initial 0.
                productPrice = Double.parseDouble(productList.get(pos).getAmount());
            } catch (Exception e){
                e.printStackTrace();
            }
            if(balance < productPrice){
                Logs.log(balance+" | "+productPrice);
                ToastUtils.toastShow(mContext,"您当前余额不足");
            }else {
                // A fresh Dialog is built for each pick. Its sure button is stored in sureBtn so
                // onClick can match it by identity.
                dialog = new Dialog(mContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(RUtil.getRInfo(mContext,"llhy_dialog_confirm","layout"));
                dialog.setTitle(null);
                Button tipCancel = (Button) dialog.findViewById(RUtil.getRInfo(getActivity(),"llhy_tips_cancel","id"));
                sureBtn = (Button) dialog.findViewById(RUtil.getRInfo(getActivity(),"llhy_tips_sure","id"));
                ImageView close = (ImageView) dialog.findViewById(RUtil.getRInfo(getActivity(),"llhy_confirm_close","id"));
                // Routed to this fragment's onClick, which recognises the button by comparing v
                // with sureBtn.
                sureBtn.setOnClickListener(WalletChargeDialog.this);
                tipCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                showDlog();
            }
        }
    };

    /**
     * money is the balance text. dialogListener receives the new amount after a successful charge.
     * Both are kept for initView and the charge callback.
     */
    public WalletChargeDialog(String money, LiulianDialogListener dialogListener){
        this.dialogListener = dialogListener;
        this.money = money;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is set here, before initView and the adapter use it for dialogs, inflation and
        // toasts.
        mContext = activity;
    }

    @Override
    public void initView(View view) {
        llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_close_img","id"));
        llhy_close_img.setOnClickListener(this);

        mExchangeRecord = (TextView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_wallet_exchange_record","id"));
        mExchangeRecord.setOnClickListener(this);

        mChargeRecord = (TextView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_wallet_charge_record","id"));
        mChargeRecord.setOnClickListener(this);

        mChargeBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_info_submit_btn","id"));
        mChargeBtn.setOnClickListener(this);

        // The user id is read once here and sent as uid by the record requests and the charge
        // request.
        uid = LiulianSdkCenter.getInstance().getUserInfo(getActivity()).getUserID();

        // Fall back to the SDK's configured domain only when no base URL has been set, so an
        // existing value is not overwritten.
        if(TextUtils.isEmpty(BaseService.BaseUrl)){
            BaseService.BaseUrl = LiulianSdkCenter.getInstance().domain;
        }

        if(!TextUtils.isEmpty(money)){
            // Example: money "12.5" gives balance 12.5, which productClickListener then compares
            // with each product's amount.
            balance = Double.parseDouble(money);
        }


        mProgressbar = (ProgressBar) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_charge_center_pro","id"));

        mNothingImg = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_charge_center_nothing","id"));

        mListView = (ListView) view.findViewById(RUtil.getRInfo(getActivity(),"llhy_charge_center_lv","id"));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // The exchange-record (reward) list loads first, matching the default type IN_COME_STATUS.
        mainUrl = BaseService.BaseUrl+ "/wallet/getRewardRecord";

        //网络请求获取列表
        getData(mainUrl);
    }

    /**
     * Posts uid and adid to url and fills the list with the returned records. url is captured in
     * the callbacks so success can tell whether the user has since switched tabs.
     */
    private void getData(final String url) {

        Map<String,Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("adid",LiulianSdkCenter.getInstance().getmPlatFormInfo().getSite_Id());

        LiulianLoginControl.getInstance().getMyRewardList(map, url, new HttpCallBack<List<MyRewardDetial>>() {
            @Override
            public void fail(String message) {
                Log.i("llhy","getMyRewardList-fail-msg:"+message);
                mProgressbar.setVisibility(View.GONE);
                // Shows mNothingImg in place of the list when the list has no items.
                mListView.setEmptyView(mNothingImg);
            }

            @Override
            public void success(List<MyRewardDetial> records) {
                // A late reply of the tab left before is dropped.
                if(!url.equals(mainUrl)){
                    return;
                }
                mProgressbar.setVisibility(View.GONE);
                // Old rows are removed first, so the new tab's records are not appended to the
                // previous tab's.
                if(mDatas!=null && mDatas.size()>0){
                    mDatas.clear();
                }
                // records is used without a null check, so a null success payload would throw here.
                if(records.size()==0){
                    //显示暂无数据
                    mListView.setEmptyView(mNothingImg);
                }else {
                    mDatas.addAll(records);
                    // A new adapter is set on each non-empty load. It reads mDatas directly rather
                    // than a copy.
                    mAdapter = new WalletChargeAdapter();
                    mListView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * Adapter over mDatas using the view-holder pattern: each row view is inflated once and its
     * three TextViews are cached in its tag.
     */
    class WalletChargeAdapter extends BaseAdapter{

        private LayoutInflater mInflater;

        public WalletChargeAdapter() {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(mDatas == null){
                mDatas = new ArrayList<MyRewardDetial>();
            }
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Views are inflated and looked up only when no recycled view is passed in. A recycled
            // row reuses the Holder stored in its tag.
            if(convertView == null){
                convertView = mInflater.inflate(RUtil.getRInfo(getActivity(),"llhy_wallet_charge_item","layout"),null);
                holder = new Holder();
                holder.tvChargeTime = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(),"llhy_wallet_charge_time","id"));
                holder.tvMoney = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(),"llhy_wallet_charge_money","id"));
                holder.tvType = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(),"llhy_wallet_charge_type","id"));

                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }

            MyRewardDetial myRewardDetial = mDatas.get(position);
            holder.tvChargeTime.setText(myRewardDetial.getCreateTime());
            holder.tvMoney.setText(myRewardDetial.getAmount());
            // The label text is chosen by type, the tab now shown: 支出 for OUT_COME_STATUS and 收入
            // otherwise.
            if(myRewardDetial.getStatus() == 1){
                if(type == OUT_COME_STATUS){
                    holder.tvType.setText("支出");
                }else {
                    holder.tvType.setText("收入");
                }
            }else {
                if(type == OUT_COME_STATUS){
                    holder.tvType.setText("支出");
                }else {
                    holder.tvType.setText("收入");
                }
            }

            return convertView;
        }

        class Holder{
            TextView tvChargeTime;
            TextView tvMoney;
            TextView tvType;
        }
    }

    /**
     * One click handler serves close, the two record tabs, the charge button and the confirmation
     * dialog's sure button, told apart by view identity.
     */
    @Override
    public void onClick(View v) {
        if(v == llhy_close_img){
            dismiss();
        }else if(v == mChargeRecord){
            //充值记录
            mChargeRecord.setTextColor(Color.parseColor("#EB732F"));
            mExchangeRecord.setTextColor(Color.parseColor("#000000"));
            // Changing mainUrl before getData makes any pending reply for the other tab stale, so
            // its success callback drops it.
            mainUrl = BaseService.BaseUrl+"/wallet/getChargeRecord";
            // Rows of the charge-record tab are labelled 支出.
            type = OUT_COME_STATUS;
            getData(mainUrl);
        }else if(v == mExchangeRecord){
            //兑换记录
            mChargeRecord.setTextColor(Color.parseColor("#000000"));
            mExchangeRecord.setTextColor(Color.parseColor("#EB732F"));
            mainUrl = BaseService.BaseUrl+ "/wallet/getRewardRecord";
            type = IN_COME_STATUS;
            getData(mainUrl);

        }else if(v == mChargeBtn){
            //充值游戏
            mProgressbar.setVisibility(View.VISIBLE);
            // Asks for the products of this site and the current role's server. The progress bar
            // shown above stays visible until either callback hides it.
            String url = BaseService.BaseUrl+"/wallet/getProductList";
            Map<String,Object> map = new HashMap<>();
            map.put("adid", LiulianSdkCenter.getInstance().getmPlatFormInfo().getSite_Id());
            map.put("serverId",LiulianSdkCenter.getInstance().getRoleInfo().getServerID());
            LiulianLoginControl.getInstance().getProductList(map, url, new HttpCallBack<List<ProductListInfo>>() {
                @Override
                public void fail(String message) {
                    Log.i("llhy","getProductList-fail-msg:"+message);
                    Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                    mProgressbar.setVisibility(View.GONE);
                }

                @Override
                public void success(List<ProductListInfo> products) {
                    Log.i("llhy","getProductList-success-msg:"+products.toString());
                    mProgressbar.setVisibility(View.GONE);
                    // The old products and names are cleared together so that both lists stay
                    // aligned by index for productClickListener.
                    if(productList!=null && productList.size()>0){
                        productList.clear();
                    }
                    if(productName!=null && productName.size()>0){
                        productName.clear();
                    }
                    // Names are rebuilt from the new products in the same order. An empty reply
                    // still opens the drop-down, with no entries.
                    productList.addAll(products);
                    if(productList.size()>0){
                        for (ProductListInfo product:productList
                                ) {
                            productName.add(product.getOptionName());
                        }
                    }
                    //自定义的pop样式
                    mProductListPop = new SpinerPopWindow<String>(mContext, productName,
                            productClickListener);
                    // The drop-down is rebuilt on each reply so it holds the current names. It is
                    // sized to the charge button's width and opened just below it.
                    mProductListPop
                            .setOnDismissListener(dismissListener);
                    mProductListPop.setWidth(mChargeBtn.getWidth());
                    mProductListPop.showAsDropDown(mChargeBtn);
                }
            });


        }else if(v == sureBtn){
            // The button is disabled to block repeat submissions. It is enabled again when the role
            // check below stops the request; after a failure a retry requires picking the product
            // again to build a fresh dialog.
            sureBtn.setClickable(false);
            // Replacing mainUrl here also makes any record list still loading drop its reply.
            mainUrl = BaseService.BaseUrl + "/wallet/chargeGame";
            LiulianRoleInfo roleInfo = LiulianSdkCenter.getInstance().getRoleInfo();
            // A role ID is required because the charge request names that role and its server.
            if(roleInfo.getRoleID() == null){
                Toast.makeText(mContext,"请先进入游戏再继续操作",Toast.LENGTH_SHORT).show();
                sureBtn.setClickable(true);
                return;
            }
            Map<String,Object> map = new HashMap<>();
            map.put("uid", uid);
            map.put("productId", productId);
            map.put("roleId", roleInfo.getRoleID());
            map.put("serverId",roleInfo.getServerID());
            // isEmulator is sent as 1 or 0, taken from the SDK's device parameters.
            if(LiulianSdkCenter.getInstance().getmDeviceParam().isEmulator()){
                //模拟器
                map.put("isEmulator",1);
            }else {
                //非模拟器
                map.put("isEmulator",0);
            }

            // On failure the message is toasted and the confirmation dialog closes. On success the
            // new amount is passed to the listener and both dialogs close.
            LiulianLoginControl.getInstance().chargeGame(mainUrl, map, new HttpCallBack<BalanceInfo>() {
                @Override
                public void fail(String message) {
                    Log.i("llhy","chargeGame-fail-msg:"+message);
                    Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                    closeDlog();
                }
                @Override
                public void success(BalanceInfo balance) {
                    // A null body ends the callback with the confirmation still open and sureBtn
                    // left unclickable.
                    if(balance == null){
                        return;
                    }
                    Log.i("llhy","chargeGame-success-msg:"+balance.toString());
                    Toast.makeText(mContext,"充值成功",Toast.LENGTH_SHORT).show();
                    // The new wallet amount goes back to the caller before the confirmation and
                    // this fragment are dismissed.
                    dialogListener.onBack(balance.getWzAmount());
                    closeDlog();
                    dismiss();
                }
            });
        }

    }

    /**
     * 显示
     */
    public void showDlog() {
        // Shows the dialog only when it has been built and is not already on screen.
        if ((dialog != null) && (!dialog.isShowing()))
            dialog.show();
    }

    /**
     * 隐藏
     */
    public void closeDlog() {
        // Cancels only a dialog that is showing, so calling this when nothing is open does
        // nothing.
        if ((dialog != null) && (dialog.isShowing()))
            dialog.cancel();
    }


    @Override
    public String getLayoutId() {
        // Name of the layout used for this fragment's view. The ids looked up in initView come
        // from it.
        return "llhy_dialog_wallet_charge";
    }
}
