/*
 * Hosts an HTML5 game in a WebView and bridges it to a native game SDK for permissions, login,
 * payment, role reporting and exit. onCreate shows a splash and a background, configures the
 * WebView, then checks permissions; either permission outcome calls loadSDK, whose init callback
 * starts login, and a successful login loads the game URL into the WebView. Page scripts call the
 * inner WebViewJsInterface, which turns parsed arguments into Messages posted to mHandler so the
 * SDK calls run on the main thread. The isLoad flag lets onPageFinished hide the background only
 * after the game page finishes, not the background page. Each lifecycle callback is forwarded to
 * the SDK.
 */
package com.teltetix.main;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import com.game.sdk.LiulianSdk;
import com.game.sdk.center.LiulianSdkCenter;
import com.game.sdk.entity.LiuLianUser;
import com.game.sdk.entity.LiulianPayInfo;
import com.game.sdk.entity.LiulianRoleInfo;
import com.game.sdk.interfaces.LiulianExitListener;
import com.game.sdk.interfaces.LiulianSdkCallBack;
import com.game.sdk.net.service.BaseService;
import com.game.sdk.util.Logs;
import com.game.sdk.util.ScreenUtil;
import com.game.sdk.view.SplashDialog;
import com.teltetix.qyzxz688.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class H5MainActivity extends Activity implements View.OnClickListener {
	
	private WebView webView;
	private ImageView background;
	
	/**
	 * Message.what codes shared by the WebViewJsInterface senders and mHandler's switch; each code
	 * maps to one SDK call, so a new code needs both a sender and a case.
	 */
	private final int LLHY_PAY = 0;
	private final int LLHY_SUBMITEXTENDDATA = 1;
	private final int LLHY_LOGIN = 2;
	private final int LLHY_LOGOUT = 3;
	private final int LLHY_ATTENTION=4;
	
	/**
	 * Checked through PermissionsUtil in onCreate; requestPower asks for the same two permissions.
	 */
	private static String[] permissions = new String[] {
		Manifest.permission.READ_PHONE_STATE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	
	
	/**
	 * True before a login succeeds and again after a 4001 logout; onClick ignores taps while it is
	 * set.
	 */
	private boolean isLogout = true;
	private boolean first = true;
	/**
	 * Set true only when the logged-in game URL starts loading, so the next onPageFinished hides
	 * the background; showBackground and hiddenBackground clear it so background.html or later
	 * page loads do not trigger the fade.
	 */
	private boolean isLoad = false;
	
	/**
	 * Both outcomes call loadSDK, so SDK init and login go ahead even when the user denies a
	 * permission.
	 */
	PermissionsUtil.IPermissionsResult permissionsResult = new PermissionsUtil.IPermissionsResult() {
		@Override
		public void passPermissons() {
			Logs.log("------ 权限通过 ------");
			loadSDK();
		}
		
		@Override
		public void forbitPermissons() {
			Logs.log("------ 用户拒绝权限  ------");
			loadSDK();
		}
	};
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there; msg.obj must hold the payload type that matches msg.what, or the casts fail.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case LLHY_PAY:
					LiulianPayInfo info = (LiulianPayInfo)msg.obj;
					LiulianSdk.getInstance().pay(H5MainActivity.this,info);
					break;
				case LLHY_SUBMITEXTENDDATA:
					LiulianRoleInfo data = (LiulianRoleInfo)msg.obj;
					LiulianSdk.getInstance().submitRoleInfo(H5MainActivity.this, data);
					break;
				case LLHY_LOGIN:
					LiulianSdk.getInstance().login(H5MainActivity.this);
					break;
				case LLHY_LOGOUT:
					LiulianSdk.getInstance().logout(H5MainActivity.this);
					break;
				case LLHY_ATTENTION:
					LiulianSdk.getInstance().openPublicDialog();
					break;
			}
		};
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复 SDK 的对话框：它们带着回调，无法由系统重建；重建的页面重新初始化并登录
		super.onCreate(null);
		setContentView(R.layout.llhy_h5_home);
		/**
		 * 此函数要在setContentView函数之后
		 */
		ScreenUtil.assistActivity(this);
		// SDK onCreate runs before setScreenOrientation and before the init and login calls made
		// later from loadSDK.
		LiulianSdk.getInstance().onCreate(this);
		LiulianSdk.getInstance().setScreenOrientation(Configuration.ORIENTATION_UNDEFINED);
		
		webView = (WebView)findViewById(R.id.webview);
		background = (ImageView)findViewById(R.id.background);
		
		/**
		 * 一直显示游戏背景，进游戏进入有效会话再隐藏
		 */
		if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			showSplash("llhy_splsh_bg_port.png");
		}else {
			showSplash("llhy_splash_bg_land.png");
		}
		showBackground();
		initWebView();
		// Placed after initWebView because the permission result leads to loadSDK, and a
		// successful login then loads a URL into the configured WebView.
		PermissionsUtil.getInstance().chekPermissions(this, permissions, permissionsResult);
		hideNavigationBar();
	}
	 //让虚拟按键隐藏
	public void hideNavigationBar() {
		// At first this only hides the navigation bar; the listener below reapplies the fuller
		// flag set whenever the system UI visibility changes, for example when a swipe reveals the
		// bars.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				int uiOptions;
				// On KitKat and later, IMMERSIVE_STICKY lets the bars show briefly and then hide
				// again; older versions use LOW_PROFILE instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				} else{
						uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE|
						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
						| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
						| View.SYSTEM_UI_FLAG_LOW_PROFILE;
				}
				getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			}
		});
	}

	/**
	 * On Android 6.0 and later this requests both permissions with request code 1, and only when
	 * READ_PHONE_STATE is not yet granted; on earlier versions it does nothing.
	 */
	public void requestPower() {
		//判断当前Android版本>=Android 6.0
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//检查是否有某个权限
			int readPhoneStatePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
			if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
				Log.e("permission", "动态申请");
				//申请手机权限
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				
			}
		}
	}

	/**
	 * 显示背景
	 */
	public void showBackground() {
		// loadUrl returns before the page loads, so clearing isLoad afterwards still takes effect
		// before this page's onPageFinished.
		webView.loadUrl("file:///android_asset/background.html");
		background.setVisibility(View.VISIBLE);
		isLoad = false;
	}
	
	/**
	 * 隐藏背景
	 */
	public void hiddenBackground() {
		// Cleared first so a page that finishes later does not start the fade again.
		isLoad = false;
		Animation animation = new AlphaAnimation(1, 0);
		animation.setDuration(300);
		background.startAnimation(animation);
		background.setVisibility(View.GONE);
		
	}
	
	/**
	 * Returns null when the asset cannot be opened or read, and setImageBitmap(null) then leaves
	 * the background ImageView without an image.
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			return null;
		}
		return image;
	}
	
	
	/**
	 * Called from the permission callback. The init callback starts login, and every SDK result
	 * comes back to the callback object passed here.
	 */
	public void loadSDK() {
		LiulianSdk.getInstance().printSdkVersion();
		LiulianSdk.getInstance().init(this, new LiulianSdkCallBack() {

			@Override
			public void onInitResult(int state) {
				// The init state is not checked, so login starts for any state value.
				Log.i("llhy", "game init success");
				LiulianSdk.getInstance()
				.login(H5MainActivity.this);
			}

			@Override
			public void onLogoutResult(int code) {
				Log.i("llhy", "logout success");
				/**
				 * 4001：注销后重新显示背景并返回登录
				 */
				if (code==4001) {
					isLogout = true;
					
					showBackground();
					LiulianSdk.getInstance().login(H5MainActivity.this);
				}
			}

			@Override
			public void onLoginResult(int state, LiuLianUser user) {
				// Only state 2001 loads the game; any other state leaves the background showing.
				// The URL appends uid, uname, appid, token and the current time in milliseconds to
				// BaseService.URL; for example, uid 123 and uname bob give
				// ".../game/login?uid=123&uname=bob&appid=...&token=...&time=...&sign=".
				if(state == 2001){
					String urlstr = BaseService.URL+"/";
					String url = urlstr + "game/login?uid=" +  user.getUserID() +
							"&uname=" + user.getUserName() +
							"&appid=" + LiulianSdkCenter.getInstance().getmPlatFormInfo().getAppId() +
							"&token=" + user.getUserToken() +
							"&time=" + System.currentTimeMillis() + "&sign=";
					Log.i("llhy", "url = " + url);

					webView.loadUrl(url);
					// isLoad is set after loadUrl but before this page can finish, so the
					// onPageFinished for the game URL hides the background.
					isLoad = true;
					isLogout = false;
				}
			}

			@Override
			public void onPayResult(int state, String msg) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// A click on the WebView starts another login only after a login has succeeded and no 4001
		// logout has followed it.
		switch (v.getId()) {
		case R.id.webview:
			if (isLogout) {
				return;
			}
			LiulianSdk.getInstance().login(H5MainActivity.this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The SDK runs its own exit flow. Only onSuccess finishes the activity, and System.exit
		// then ends the whole process; onCancel leaves the game running.
		LiulianSdk.getInstance().exit(this, new LiulianExitListener() {
			
			@Override
			public void onSuccess() {
				finish();
				System.exit(0);
			}
			
			@Override
			public void onCancel() {
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same SDK exit flow, and cancelling it reapplies
		// hideNavigationBar. The method returns false for every key, so it never reports a key as
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LiulianSdk.getInstance().exit(this, new LiulianExitListener() {

				@Override
				public void onSuccess() {
					finish();
					System.exit(0);
				}

				@Override
				public void onCancel() {
					H5MainActivity.this.hideNavigationBar();
				}
			});
		}
		return false;
	}

	private void initWebView() {
		// JavaScript is needed both for the game page and for the bridge registered below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		// Pages reach the bridge as window.TTWAndroidCallBack; on API 17 and later, script can
		// call only the methods annotated with @JavascriptInterface.
		webView.addJavascriptInterface(new WebViewJsInterface(), "TTWAndroidCallBack");
//调用JS方法.安卓版本大于17,加上注解 @JavascriptInterface
		
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setGeolocationEnabled(true);
		// Long.MAX_VALUE removes the app cache size limit that this setting controls.
		webView.getSettings().setAppCacheMaxSize(Long.MAX_VALUE);

		webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
		Log.i("llhy", "x5WebViewExtension:"+webView.getX5WebViewExtension());

		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The view change and the flag reads are posted through runOnUiThread, so they
				// happen on the UI thread whatever thread calls onPageFinished.
				H5MainActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (isLoad) {
							hiddenBackground();
						}
						if (first) {
							first = false;
						}
					}
				});
				super.onPageFinished(view, url);
			}
		});
		WebChromeClient webChromeClient = new WebChromeClient() {

			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		};
		webView.setWebChromeClient(webChromeClient);
	}

	/**
	 * 与js交互类
	 *
	 */
	class WebViewJsInterface {
		/**
		 * 角色信息上报
		 */
		@JavascriptInterface
		public void submitExtendData(String datatype, String serverID, String serverName, String roleName, String roleLevel,
									 String roleId, String moneyNumber, String roleCreateTime, String guildId, String guildName,
									 String gladeLevel, String leaderName, String power, String job, String professionName,
									 String sex, String professionRoleID, String professionRoleName, String vipLevel,
									 String gladeRoleID, String gladeRoleName) {
			// Script passes every value as a string. This method parses them into a role info and
			// posts it under LLHY_SUBMITEXTENDDATA; any NumberFormatException aborts the whole
			// report, so nothing is posted.
			LiulianRoleInfo roleInfo = new LiulianRoleInfo();
			Log.i("llhy", "-----------------submitExtendData----------------------------");
			Log.i("llhy", "dataType:"+datatype + ";serverID:"+serverID + ";serverName:"+serverName + ";roleName:"+roleName + ";roleLevel:"+roleLevel + ";roleId:"+roleId +";moneyNum:"+moneyNumber + ";roleCreateTime:"+roleCreateTime + ";guildId:"+guildId+";guildName:"+guildName+";guildLevel:"+gladeLevel+";guildLeader:"+leaderName
					+";power:"+power+";professionid:"+job+";profession:"+professionName+";gender:"+sex+";professionroleid:"+professionRoleID+";professionrolename:"+professionRoleName+";vip:"+vipLevel+";guildroleid:"+gladeRoleID+";guildrolename:"+gladeRoleName);
			try {
				// datatype and roleCreateTime have no empty check, so "" or "null" throws and
				// drops the report, unlike the optional numeric fields below.
				roleInfo.setDataType(Integer.valueOf(datatype));
				// Prefixing "" turns a null argument into the text "null" instead of passing null
				// on.
				roleInfo.setServerID(""+serverID);
				roleInfo.setServerName(""+serverName);
				roleInfo.setRoleName(""+roleName);
				roleInfo.setRoleLevel(""+roleLevel);
				roleInfo.setRoleID(""+roleId);
				roleInfo.setMoneyNum(""+moneyNumber);
				roleInfo.setRoleCreateTime(Long.valueOf(roleCreateTime));

				roleInfo.setGender(""+sex);

				// Optional integers go through isEnptyStr: null, "" or "null" in any case become
				// 0, "12" becomes 12, and "abc" still throws and drops the report.
				roleInfo.setGuildId(isEnptyStr(guildId)?0:Integer.parseInt(guildId));
				roleInfo.setGuildLeader(leaderName);
				roleInfo.setGuildName(guildName);
				roleInfo.setGuildrolename(gladeRoleName);
				roleInfo.setGuildLevel(isEnptyStr(gladeLevel)?0:Integer.parseInt(gladeLevel));
				roleInfo.setPower(isEnptyStr(power)?0:Integer.parseInt(power));
				roleInfo.setGuildroleid(isEnptyStr(gladeRoleID)?0:Integer.parseInt(gladeRoleID));
				roleInfo.setVip(isEnptyStr(vipLevel)?0:Integer.parseInt(vipLevel));

				//职业
				roleInfo.setProfession(professionName);
				//职业角色名称
				roleInfo.setProfessionrolename(professionRoleName);
				//职业Id
				roleInfo.setProfessionid(isEnptyStr(job)?0:Integer.parseInt(job));
				//职业角色Id
				roleInfo.setProfessionroleid(isEnptyStr(professionRoleID)?0:Integer.parseInt(professionRoleID));

				// Sending the message hands the SDK call to mHandler on the main thread instead of
				// the thread the bridge is called on.
				Message msg = new Message();
				msg.what = LLHY_SUBMITEXTENDDATA;
				msg.obj = roleInfo;
				mHandler.sendMessage(msg);
			} catch (NumberFormatException e) {
				Log.e("llhy", "角色上报失败！！");
				e.printStackTrace();
			}
		}

		/**
		 * 游戏下单
		 */
		@JavascriptInterface
		public void pay(String buyNum, String coin, String extension, String price,
				String productId, String productName, String productDesc,
				String roleId, String roleLevel, String roleName,
				String serverId, String serverName, String vip) {
			Log.i("llhy", "---------------pay------------------------------");
			Log.i("llhy", "订单参数是:buyNum:"+buyNum
					+",coin:"+coin
					+",extension:"+extension
					+",price:"+price
					+",productId:"+productId
					+"productName:"+productName
					+",productDesc:"+productDesc
					+",roleId:"+roleId
					+",roleLevel:"+roleLevel
					+",roleName:"+roleName
					+",serverId:"+serverId
					+",serverName:"+serverName
					+",vip:"+vip
							);
			// buyNum, price and roleLevel must be whole-number strings. A price such as "6.5", or
			// an empty string, throws, so no order is posted and a toast is shown instead. coin
			// and vip are only logged and are not copied into the order.
			try {
				LiulianPayInfo mPayInfo = new LiulianPayInfo();
				mPayInfo.setBuyNum(Integer.valueOf(buyNum));
				mPayInfo.setExtension(""+extension);
				mPayInfo.setPrice(Integer.valueOf(price));
				mPayInfo.setProductId(""+productId);
				mPayInfo.setProductName(""+productName);
				mPayInfo.setProductDesc(""+productDesc);
				mPayInfo.setRoleId(""+roleId);
				mPayInfo.setRoleLevel(Integer.valueOf(roleLevel));
				mPayInfo.setRoleName(""+roleName);
				mPayInfo.setServerId(""+serverId);
				mPayInfo.setServerName(""+serverName);

				Message msg = new Message();
				msg.what = LLHY_PAY;
				msg.obj = mPayInfo;
				mHandler.sendMessage(msg );
			} catch (NumberFormatException e) {
				e.printStackTrace();
				Toast.makeText(H5MainActivity.this, "游戏下单参数有误", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * 登录按钮
		 */
		@JavascriptInterface
		public void login() {
			// Carries no payload; mHandler's LLHY_LOGIN case opens the SDK login, and a 2001
			// result from it reloads the game URL.
			Message msg = new Message();
			msg.what=LLHY_LOGIN;
			H5MainActivity.this.mHandler.sendMessage(msg);
		}

		/**
		 * 注销按钮
		 */
		@JavascriptInterface
		public void logout() {
			// The logout result arrives in onLogoutResult, where code 4001 restores the background
			// and starts a new login.
			Message msg = new Message();
			msg.what = LLHY_LOGOUT;
			H5MainActivity.this.mHandler.sendMessage(msg);
		}

		/**
		 * 关注按钮
		 */
		@JavascriptInterface
		public void goAttention() {
			// Opens the SDK's public dialog on the main thread through the LLHY_ATTENTION case.
			Message msg = new Message();
			msg.what = LLHY_ATTENTION;
			H5MainActivity.this.mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("llhy", "onstart");
		// Each lifecycle method calls super first and then the matching SDK method, so the SDK
		// sees events in the activity's own order.
		LiulianSdk.getInstance().onStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The WebView is paused before the SDK here, and resumed before it in onResume.
		webView.onPause();
		LiulianSdk.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		LiulianSdk.getInstance().onResume(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LiulianSdk.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LiulianSdk.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LiulianSdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LiulianSdk.getInstance().onRestart(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LiulianSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	/***
	 * 判断字符串是否为空
	 * @param str 待判断的字符串
	 * @return 为null、空串或"null"时返回true
	 */
	public boolean isEnptyStr(String str) {
		// "Null" and "NULL" also return true because of equalsIgnoreCase; TextUtils.isEmpty
		// already covers null, so the first check only short-circuits.
		if (str == null || TextUtils.isEmpty(str) || str.equalsIgnoreCase("null")) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the whole asset as UTF-8 text into a buffer sized by available(). It returns an empty
	 * string when the asset cannot be opened or read.
	 */
	public static String getTestUrl(Activity act) {
        InputStream read;
        String text = "";
        AssetManager as = act.getAssets();
        try {
        	read = as.open("llhy_test_url.ini");
        	int size = read.available();
            // 读取缓存
            byte[] buffer = new byte[size];
            read.read(buffer);
            read.close();
	        // 获取文件的字符串
            text = new String(buffer,"UTF-8");
            Log.i("llhy", "测试服连接"+text);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		// Results go first to PermissionsUtil, which drives permissionsResult, and then to the SDK
		// center for requests the SDK made itself.
		PermissionsUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		LiulianSdkCenter.getInstance().sdkOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	/**
	 * Splash关闭后按屏幕方向设置游戏背景
	 */
	private DialogInterface.OnDismissListener spalshListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// The orientation is read again when the splash closes, so the game background matches
			// the current orientation rather than the one at creation.
			if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
				background.setImageBitmap(getImageFromAssetsFile("game_main_bg_port.png"));
			}else {
				background.setImageBitmap(getImageFromAssetsFile("game_main_bg_land.png"));
			}
		}
	};
	/**
	 * 显示Splash
	 */
	private void showSplash(String img){
		List<String> assetsPics = new ArrayList<>();
		assetsPics.add(img);
		Logs.log("assetspics length=====>>"+assetsPics.size()+assetsPics.get(0));

		if(assetsPics.size()>0){
			Logs.log("========== 1 =========="+img);
			// Any exception while building or showing the dialog is only logged; the activity
			// carries on with the background view alone.
			try{
				Logs.log("========== 2 ==========");
				SplashDialog dialog = new SplashDialog(this,assetsPics, 1800);
				dialog.setOnDismissListener(spalshListener);
				dialog.show();
			}catch (Exception E){
				Logs.log(E.getMessage());
			}
		}
	}

}
