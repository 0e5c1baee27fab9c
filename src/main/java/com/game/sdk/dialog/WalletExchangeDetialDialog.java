/*
 * Shows a wallet screen with two record tabs and a flow that spends wallet funds on a game
 * product. initView binds the views and reads the user id, then loads reward records through
 * getData; each tab click sets mainUrl and type before reloading the list. The charge button
 * fetches products into a dropdown, and picking one stores productId and opens a confirm Dialog.
 * That dialog's sure button is routed back to onClick, which posts the charge and, on success,
 * passes the new amount to dialogListener. mainUrl is shared state: it names the one list request
 * whose reply may fill the list.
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
import com.game.sdk.util.RUtil;
import com.game.sdk.view.SpinerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for its own views and also for the confirm dialog's sure button,
 * telling them apart by reference in onClick.
 */
public class WalletExchangeDetialDialog extends BaseDialogFragment implements View.OnClickListener {

	private TextView mChargeRecord;
	private TextView mExchangeRecord;
	private Button mChargeBtn;
	private String uid;
	/**
	 * Holds the endpoint of the latest request; getData's success handler compares its captured
	 * url against this field.
	 */
	private String mainUrl;
	private ProgressBar mProgressbar;
	private ListView mListView;
	private WalletChargeAdapter mAdapter;
	private ImageView mNothingImg;
	// 1:收入记录，0：支出记录
	private int type = 1;
	/**
	 * Backs WalletChargeAdapter; each successful reply clears and refills this same list instead
	 * of replacing it.
	 */
	private List<MyRewardDetial> mDatas = new ArrayList<>();
	private SpinerPopWindow<String> mProductListPop;
	/**
	 * productList and productName are filled together in the same order, so dropdown position i
	 * names productList.get(i).
	 */
	private List<ProductListInfo> productList = new ArrayList<>();
	private List<String> productName = new ArrayList<>();
	private String productId;
	private Dialog dialog;
	private Button sureBtn;
	/**
	 * Receives the wallet amount returned by a successful charge.
	 */
	private LiulianDialogListener dialogListener;

	public WalletExchangeDetialDialog(LiulianDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {

		}
	};
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mContext feeds toasts, the confirm Dialog and the adapter's inflater, so those only work
		// after the fragment is attached.
		this.mContext = activity;
	}

	@Override
	public String getLayoutId() {
		return "llhy_dialog_wallet_exchange_detial";
	}

	@Override
	public void initView(View view) {

		llhy_close_img = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_close_img", "id"));
		llhy_close_img.setOnClickListener(this);
		mExchangeRecord = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_wallet_exchange_record", "id"));
		mExchangeRecord.setOnClickListener(this);
		mChargeRecord = (TextView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_wallet_charge_record", "id"));
		mChargeRecord.setOnClickListener(this);
		mChargeBtn = (Button) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_info_submit_btn", "id"));
		mChargeBtn.setOnClickListener(this);
		// The user id is read once here and reused by every list and charge request.
		uid = LiulianSdkCenter.getInstance().getUserInfo(getActivity()).getUserID();
		// BaseUrl is a shared static; it is filled from the SDK domain only when empty, and it
		// must be set before mainUrl is built from it below.
		if (TextUtils.isEmpty(BaseService.BaseUrl)) {
			BaseService.BaseUrl = LiulianSdkCenter.getInstance().domain;
		}
		mProgressbar = (ProgressBar) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_charge_center_pro", "id"));
		mNothingImg = (ImageView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_charge_center_nothing", "id"));
		mListView = (ListView) view.findViewById(RUtil.getRInfo(getActivity(), "llhy_charge_center_lv", "id"));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		mainUrl = BaseService.BaseUrl + "/wallet/getRewardRecord";

		// The first load uses the reward endpoint, which matches type's default of 1.
		getData(mainUrl);
	}

	private void getData(final String url) {

		Map<String, Object> params = new HashMap<>();
		params.put("uid", uid);
		params.put("adid", LiulianSdkCenter.getInstance().getmPlatFormInfo().getSite_Id());

		LiulianLoginControl.getInstance().getMyRewardList(params, url, new HttpCallBack<List<MyRewardDetial>>() {

			@Override
			public void fail(String msg) {
				Log.i("llhy", "getMyRewardList-fail-msg:" + msg);
				mProgressbar.setVisibility(View.GONE);
				// A failed reply leaves mDatas and any existing adapter untouched; ListView shows
				// the empty image only when it has no adapter or no rows.
				mListView.setEmptyView(mNothingImg);
			}

			@Override
			public void success(List<MyRewardDetial> records) {
				// A late reply of the tab left before is dropped.
				if (!url.equals(mainUrl)) {
					return;
				}
				mProgressbar.setVisibility(View.GONE);

				if (mDatas != null && mDatas.size() > 0) {
					mDatas.clear();
				}
				// On an empty reply the rows were just cleared and the empty image is registered,
				// so ListView shows it once the adapter reports zero items.
				if (records.size() == 0) {
					mListView.setEmptyView(mNothingImg);
					return;
				}
				mDatas.addAll(records);
				// A fresh adapter is set on each success; its rows read type when drawn, so labels
				// follow the tab that is current at that moment.
				mAdapter = new WalletChargeAdapter();
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v == llhy_close_img) {
			dismiss();
		} else if (v == mChargeRecord) {
			// The selected tab is drawn orange and the other black.
			mChargeRecord.setTextColor(Color.parseColor("#EB732F"));
			mExchangeRecord.setTextColor(Color.parseColor("#000000"));
			// Picking this tab loads convert records with type 0, so getView labels each row as
			// expenditure.
			mainUrl = BaseService.BaseUrl + "/wallet/getConvertRecord";
			type = 0;
			getData(mainUrl);

		} else if (v == mExchangeRecord) {
			mChargeRecord.setTextColor(Color.parseColor("#000000"));
			mExchangeRecord.setTextColor(Color.parseColor("#EB732F"));
			mainUrl = BaseService.BaseUrl + "/wallet/getRewardRecord";
			type = 1;
			getData(mainUrl);
		} else if (v == mChargeBtn) {
			// The spinner stays visible until either product callback hides it.
			mProgressbar.setVisibility(View.VISIBLE);
			String url = BaseService.BaseUrl + "/wallet/getProductList";
			Map<String, Object> params = new HashMap<>();
			params.put("adid", LiulianSdkCenter.getInstance().getmPlatFormInfo().getSite_Id());
			// The server id comes from the current role info and is sent with the site id.
			params.put("serverId", LiulianSdkCenter.getInstance().getRoleInfo().getServerID());

			LiulianLoginControl.getInstance().getProductList(params, url, new HttpCallBack<List<ProductListInfo>>() {

				@Override
				public void fail(String msg) {
					Log.i("llhy", "getProductList-fail-msg:" + msg);
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					mProgressbar.setVisibility(View.GONE);
				}

				@Override
				public void success(List<ProductListInfo> products) {
					Log.i("llhy", "getProductList-success-msg:" + products.toString());
					mProgressbar.setVisibility(View.GONE);
					// Both lists are cleared before refilling so their lengths and order stay
					// matched for position lookups.
					if (productList != null && productList.size() > 0) {
						productList.clear();
					}
					if (productName != null && productName.size() > 0) {
						productName.clear();
					}
					productList.addAll(products);
					if (productList.size()>0) {
						for (ProductListInfo data : productList) {
							productName.add(data.getOptionName());
						}
					}

					// A new popup is built for each reply, sized to the charge button's width and
					// anchored below it.
					mProductListPop = new SpinerPopWindow<String>(getActivity(), productName, productClickListener);
					mProductListPop.setOnDismissListener(dismissListener);
					mProductListPop.setWidth(mChargeBtn.getWidth());
					mProductListPop.showAsDropDown(mChargeBtn);

				}
			});
		} else if (v == sureBtn) {

			// sureBtn belongs to the confirm dialog built in productClickListener and stays null
			// until a product has been picked.
			mainUrl = BaseService.BaseUrl + "/wallet/chargeGame";
			// A null role id means no game role has been entered yet, so the charge stops here
			// with a toast.
			LiulianRoleInfo info = LiulianSdkCenter.getInstance().getRoleInfo();
			if (info.getRoleID() == null) {
				Toast.makeText(mContext, "请先进入游戏再继续操作", Toast.LENGTH_SHORT).show();
				return;
			}
			// One charge per confirm dialog: a second tap before the reply sends nothing.
			sureBtn.setClickable(false);

			Map<String, Object> params = new HashMap<>();
			params.put("uid", uid);
			params.put("productId", productId);
			params.put("roleId", info.getRoleID());
			params.put("serverId", info.getServerID());
			// The emulator flag is sent as 1 or 0.
			if (LiulianSdkCenter.getInstance().getmDeviceParam().isEmulator()) {
				params.put("isEmulator", 1);
			}else {
				params.put("isEmulator", 0);
			}

			LiulianLoginControl.getInstance().chargeGame(mainUrl, params, new HttpCallBack<BalanceInfo>() {

				@Override
				public void fail(String msg) {
					Log.i("llhy", "chargeGame-fail-msg:" + msg);
					Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					// On failure the confirm dialog closes first, then the fragment itself.
					closeDlog();
					dismiss();
				}

				@Override
				public void success(BalanceInfo balance) {
					// A null balance returns with no toast, no callback, and neither dialog
					// closed.
					if (balance == null) {
						return;
					}
					Log.i("llhy", "chargeGame-success-msg:" + balance.toString());
					Toast.makeText(mContext, "充值成功", Toast.LENGTH_SHORT).show();
					
					// Only the wallet amount from the reply is handed to the listener, before both
					// dialogs close.
					dialogListener.onBack(balance.getWzAmount());
		
					closeDlog();
					dismiss();
					
				}
			});
		}

	}

	private AdapterView.OnItemClickListener productClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The dropdown closes before the pick is applied.
			mProductListPop.dismiss();
			// 填充数据
			mChargeBtn.setText(productName.get(position));
			// The sure-button branch sends this productId; the position indexes productList
			// exactly as it does productName.
			productId = productList.get(position).getId();
			
			// Each pick builds a new Dialog and replaces the field, so showDlog and closeDlog act
			// on the latest one.
			dialog = new Dialog(mContext);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(RUtil.getRInfo(mContext, "llhy_dialog_confirm", "layout"));
			dialog.setTitle(null);

			final Button cancelBtn = (Button) dialog.findViewById(RUtil.getRInfo(getActivity(), "llhy_tips_cancel", "id"));
			sureBtn = (Button) dialog.findViewById(RUtil.getRInfo(getActivity(), "llhy_tips_sure", "id"));
			final ImageView close = (ImageView) dialog.findViewById(RUtil.getRInfo(getActivity(), "llhy_confirm_close", "id"));
			
			// Sure taps go to the fragment's onClick, where they match the sureBtn field set just
			// above.
			sureBtn.setOnClickListener(WalletExchangeDetialDialog.this);
			cancelBtn.setOnClickListener(new View.OnClickListener() {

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
	};

	class WalletChargeAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public WalletChargeAdapter() {
			// The inflater comes from mContext, so the adapter must be created after onAttach.
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (mDatas == null) {
				mDatas = new ArrayList<>();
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
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				// Row views are inflated once and then recycled, with their TextViews cached in a
				// Holder tag.
				convertView = mInflater.inflate(RUtil.getRInfo(getActivity(), "llhy_wallet_charge_item", "layout"), null);
				holder = new Holder();
				holder.tvChargeTime = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(), "llhy_wallet_charge_time", "id"));
				holder.tvMoney = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(), "llhy_wallet_charge_money", "id"));
				holder.tvType = (TextView) convertView.findViewById(RUtil.getRInfo(getActivity(), "llhy_wallet_charge_type", "id"));
				convertView.setTag(holder);

			} else {
				holder = (Holder) convertView.getTag();
			}
			MyRewardDetial data = mDatas.get(position);
			holder.tvChargeTime.setText(data.getCreateTime());
			holder.tvMoney.setText(data.getAmount());
			// Rows are labelled from the type field at draw time rather than from the record
			// itself.
			if (type == 0) {
				holder.tvType.setText("支出");
			}else {
				holder.tvType.setText("收入");
			}

			return convertView;
		}

		class Holder {
			TextView tvChargeTime;
			TextView tvMoney;
			TextView tvType;
		}
	}
	
	/**
	 * Shows the confirm dialog only if one exists and it is not already showing.
	 */
	public void showDlog(){
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}		
	}
	
	/**
	 * Cancels the confirm dialog only while it is showing; it does nothing if none was built.
	 */
	public void closeDlog(){
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

}
