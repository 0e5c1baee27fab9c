/*
 * Keeps the SDK's account screens and account-related server calls behind one shared object. The
 * login, registration and forgot-password dialogs are cached in static fields. The last login's
 * name, password, uid and token and an auto-login flag go into one SharedPreferences file, and a
 * small name-to-password history goes into a second file. Most remaining methods are thin wrappers
 * over OKHttpUtils: each fills a parameter map and posts to, or gets, a URL, usually
 * BaseService.BaseUrl plus a path but sometimes a URL the caller passes. On success the caller's
 * callback gets either the response's data or the whole BaseModel; on failure it gets only the
 * message, never the numeric code. getLastLoginAccount reads both stores and falls back from the
 * first to the second, so setLastLoginAccount and addNewAccount together decide which account a
 * later launch offers.
 */
package com.game.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.game.sdk.dialog.ForGetPwdDialog;
import com.game.sdk.dialog.LiulianLoginDialog;
import com.game.sdk.dialog.LiulianRegistDialog;
import com.game.sdk.dialog.UserAccountDialog;
import com.game.sdk.entity.LiulianHistoryAccount;
import com.game.sdk.net.callback.HttpCallBack;
import com.game.sdk.net.model.BalanceInfo;
import com.game.sdk.net.model.BaseModel;
import com.game.sdk.net.model.CodeAndRuleInfo;
import com.game.sdk.net.model.FloatRedDotStatus;
import com.game.sdk.net.model.LiulianGiftInfo;
import com.game.sdk.net.model.LoginReturn;
import com.game.sdk.net.model.MsgInfo;
import com.game.sdk.net.model.MyRewardDetial;
import com.game.sdk.net.model.PackeyListInfo;
import com.game.sdk.net.model.PriceListInfo;
import com.game.sdk.net.model.PrizeListInfo;
import com.game.sdk.net.model.ProductListInfo;
import com.game.sdk.net.model.RandomAccount;
import com.game.sdk.net.model.RedDotTypeInfo;
import com.game.sdk.net.model.RegisterModel;
import com.game.sdk.net.model.RoleAndBalanceInfo;
import com.game.sdk.net.model.SdkNews;
import com.game.sdk.net.model.WelfareDetailInfo;
import com.game.sdk.net.model.WelfareListInfo;
import com.game.sdk.net.service.BaseService;
import com.game.sdk.okhttp.OKHttpUtils;
import com.game.sdk.okhttp.ResultCallback;
import com.game.sdk.util.Logs;
import com.game.sdk.util.common.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户点击浮标后，出现用户中心，里面主要显示账户登陆方式，可切换账户，注销等操作
 */
public class LiulianLoginControl {

    /**
     * Created lazily by getInstance; every other field of the class is static, so the instance
     * holds no state of its own and only gives callers a common entry point.
     */
    private static LiulianLoginControl instance;
    private static final String TAG=LiulianLoginControl.class.getSimpleName();
    /**
     * Keys inside LLHY_SP_FILE for the last successful login; getLastLoginAccount accepts the
     * stored record when either name/password or token/uid is complete.
     */
    public static final String  LAST_LOGIN_ACCOUNT="llhy_account";
    public static final String  LAST_LOGIN_PWD="llhy_password";
    public static final String  LAST_LOGIN_UID="llhy_uid";
    public static final String  LAST_LOGIN_TOKEN="llhy_token";
    /**
     * SharedPreferences file for the four last-login keys and the auto-login flag, kept apart from
     * HISTORY_ACCOUNT_FILE, whose keys are user names rather than fixed keys.
     */
    public static final String LLHY_SP_FILE = "liuliansdk.xml";
    /** 历史登录账号的缓存文件 */
    public static final String HISTORY_ACCOUNT_FILE = "llhy_history_account.xml";
    public static final String LLHY_AUTO_LOGIN="llhy_auto_login";

    /**
     * Each cached dialog survives until clearAllDialog nulls it, so every create call in between
     * returns the same object, even if that dialog was dismissed some other way.
     */
    private static LiulianLoginDialog mLoginDialog=null;
    private static ForGetPwdDialog mForgetPasswordDialog=null;
    private static LiulianRegistDialog mRegistDialog=null;

    /**
     * The first call builds the instance and every later call returns that same object.
     */
    public static LiulianLoginControl getInstance(){
        if(instance==null){
            instance=new LiulianLoginControl();
        }
        return instance;
    }

    /**登陆界面 ， 如果已经打开，则直接返回当前的实例对象*/
    public LiulianLoginDialog createLoginDialog(Context context){
        if(mLoginDialog==null){
            mLoginDialog =new LiulianLoginDialog();
        }
        return mLoginDialog;
    }
    /**忘记密码界面 ， 如果已经打开，则直接返回当前的实例对象*/
    public ForGetPwdDialog createForgetPwdDialog(Context context){
        if(mForgetPasswordDialog==null){
            mForgetPasswordDialog =new ForGetPwdDialog();
        }
        return mForgetPasswordDialog;
    }
    /**注册界面 ， 如果已经打开，则直接返回当前的实例对象*/
    public LiulianRegistDialog createRegistDialog(Context context){
        if(mRegistDialog==null){
            mRegistDialog =new LiulianRegistDialog();
        }
        return mRegistDialog;
    }

    /** 清理当前的者登陆对话框 ， 包括 登陆，注册。忘记密码*/
    public void clearAllDialog(){
        if(mLoginDialog!=null){
            mLoginDialog.dismiss();
            mLoginDialog=null;
        }
        if(mRegistDialog!=null){
            mRegistDialog.dismiss();
            mRegistDialog=null;
        }
        if(mForgetPasswordDialog!=null){
            mForgetPasswordDialog.dismiss();
            mForgetPasswordDialog=null;
        }
    }
    /**
     * 设置自动登陆的开关
     */
    public void setAutoLogin(Context context,boolean autoLogin){
        SPUtils.put(context, LLHY_SP_FILE,LLHY_AUTO_LOGIN,autoLogin);

    }


    /**
     * Falls back to false when the flag was never written; the cast expects SPUtils to return a
     * Boolean when given a Boolean default.
     */
    public boolean isAutoLogin(Context context){
        return (Boolean)SPUtils.get(context, LLHY_SP_FILE,LLHY_AUTO_LOGIN,false);

    }

    /**
     * read last login name and password in global sp file
     */
    public LiulianHistoryAccount getLastLoginAccount(Activity context){
        LiulianHistoryAccount account = new LiulianHistoryAccount();
        // All four reads default to an empty string, so a missing key and an empty stored value
        // look the same to the check below.
        String  name= (String) SPUtils.get(context,LiulianLoginControl.LLHY_SP_FILE,LiulianLoginControl.LAST_LOGIN_ACCOUNT,"");
        String pwd=(String) SPUtils.get(context,LiulianLoginControl.LLHY_SP_FILE,LiulianLoginControl.LAST_LOGIN_PWD,"");
        String uid=(String) SPUtils.get(context,LiulianLoginControl.LLHY_SP_FILE,LiulianLoginControl.LAST_LOGIN_UID,"");
        String token=(String) SPUtils.get(context,LiulianLoginControl.LLHY_SP_FILE,LiulianLoginControl.LAST_LOGIN_TOKEN,"");
        //读取历史登录账号
        List<LiulianHistoryAccount> allAccountList = getAllHistoryAccount(context);
        // Accepts the record if either credential pair is complete. For example name "a", pwd "",
        // uid "7", token "t" passes on the token/uid pair, and all four fields are copied,
        // including the empty password.
        if((!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(pwd)) ||(!TextUtils.isEmpty(token)&&!TextUtils.isEmpty(uid))){

            account.setUname(name);
            account.setPwd(pwd);
            account.setToken(token);
            account.setUid(uid);
        }else{
            //no complete last login info, fall back to the last entry of the history accounts
            if(allAccountList!=null&&allAccountList.size()>0){
                // A history entry carries only name and password, never uid or token. "Last" means
                // the last element of the list getAllHistoryAccount built in the map's iteration
                // order. When both stores are empty, the new account with no fields set is
                // returned.
                account=allAccountList.get(allAccountList.size()-1);//拿最新的登陆信息
                Log.i(TAG,"u:"+account.getUname()+", ");
            }
        }
        return account;
    }

    /**
     * 保存服务器登陆返回的四个信息
     * @param context
     * @param uname
     * @param pwd
     * @param uid
     * @param token
     */
    public void setLastLoginAccount(Context context,String uname,String pwd,String uid,String token){
        if(pwd!=null){
            SPUtils.put(context,LiulianLoginControl.LLHY_SP_FILE,LiulianLoginControl.LAST_LOGIN_PWD,pwd);
        }
        if(uname!=null){
            SPUtils.put(context,LiulianLoginControl.LLHY_SP_FILE,LiulianLoginControl.LAST_LOGIN_ACCOUNT,uname);
        }
        if(token!=null){
            SPUtils.put(context,LiulianLoginControl.LLHY_SP_FILE,LiulianLoginControl.LAST_LOGIN_TOKEN,token);
        }
        if(uid!=null){
            SPUtils.put(context,LiulianLoginControl.LLHY_SP_FILE,LiulianLoginControl.LAST_LOGIN_UID,uid);
        }

    }

    /**
     * 添加新的账号到记录中
     * @param context
     * @param uname
     * @param pwd
     */
    public void addNewAccount(Context context,String uname, String pwd){
        // Nothing is written when pwd is null or empty, so accounts without a password never enter
        // the history.
        if (pwd != null&&!TextUtils.isEmpty(pwd)) {
            SharedPreferences sp =context.getSharedPreferences(HISTORY_ACCOUNT_FILE, Context.MODE_PRIVATE);
            // An empty result means uname is new to the history. A name already present just has
            // its password replaced below, with no eviction.
            String password = sp.getString(uname, "");
            SharedPreferences.Editor edit = sp.edit();
            if (TextUtils.isEmpty(password)) {
                //记录达到5个时，删除旧的账户
                Map<String, ?> allEmtry = sp.getAll();
                Iterator<? extends Map.Entry<String, ?>> iterator = allEmtry.entrySet().iterator();
                while(iterator.hasNext()&&allEmtry.size()>=5){
                    Map.Entry<String, ?> item = iterator.next();
                    // The last-login name is read again on every pass. Its entry is skipped, so
                    // the loop keeps going until enough other entries are gone or the map runs
                    // out.
                    String name=(String)SPUtils.get(context,LiulianLoginControl.LLHY_SP_FILE,LiulianLoginControl.LAST_LOGIN_ACCOUNT,"");
                    // 保留最后登陆的账号
                    if(!item.getKey().equals(name)) {
                        iterator.remove();
                        // The entry is removed from both the local map and the editor, so the
                        // loop's size check matches what commit will write.
                        edit.remove(item.getKey());
                    }
                }
            }
            // The user name is the key and the password the value, which is the layout
            // getAllHistoryAccount and removeHistoryAccount expect; commit writes before
            // returning.
            edit.putString(uname,pwd);
            edit.commit();
        }

    }


    /**
     * 从文件中读取历史登陆信息
     * @param context
     * @return
     */
    public List<LiulianHistoryAccount> getAllHistoryAccount(Activity context){
        List<LiulianHistoryAccount> historyAccounts =new ArrayList<>();
        try {
            SharedPreferences sp = context.getSharedPreferences(HISTORY_ACCOUNT_FILE,
                    context.MODE_PRIVATE);
            Map<String, ?> logins = sp.getAll();
            //一条一条放回结果用于在对话框中显示
            for (Map.Entry<String, ?> entry : logins.entrySet()) {
                LiulianHistoryAccount ac=new LiulianHistoryAccount();
                String key = entry.getKey();
                ac.setUname(key);
                // A non-String value throws ClassCastException here. The catch below logs it and
                // returns the accounts gathered up to that point.
                String value = (String) entry.getValue();
                ac.setPwd(value);
                historyAccounts.add(ac);
            }
        } catch (Exception e) {
            Log.e(TAG, "get history account error");
            e.printStackTrace();
        }
        return historyAccounts;
    }


    /**
     * 根据账号删除一条记录
     * @param uname
     * @return
     */
    public boolean removeHistoryAccount(Context context,String uname){
        boolean isSuccess=false;
        try {
            SharedPreferences sp =context.getSharedPreferences(HISTORY_ACCOUNT_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.remove(uname);
            edit.commit();
            isSuccess=true;
        } catch (Exception e) {
            isSuccess=false;
        }
        return isSuccess;
    }


    /**
     * @param uname 用户输入的账号
     * @param pwd 用户输入的密码
     */
    public void  loginByAccount(String uname, String pwd, final HttpCallBack<LoginReturn> callback)  {
            Map<String, Object> map=new HashMap<>();
            map.put("uname", uname);
            map.put("pwd", pwd);
            // Only the user name is logged, not the password.
            Log.i("llhy","param uname:"+uname);
            OKHttpUtils.getInstance().doPost(map,BaseService.BaseUrl+"/member/login", new ResultCallback<BaseModel<LoginReturn>>() {
                @Override
                public void httpSuccess(BaseModel<LoginReturn> baseModel) {
                    Log.i("llhy","loginByAccount-->success:"+baseModel);
                    callback.success(baseModel.getData());
                }
                // The callback gets only the message; the numeric code is neither logged nor
                // forwarded, so callers cannot tell failure kinds apart by code.
                @Override
                public void httpFail(int code, String msg) {
                    Log.i("llhy","result:"+msg);
                    callback.fail(msg);
                }
            });
    }

    /**
     * Uses the same /member/login endpoint as loginByAccount but sends phone, code and reg_type
     * "3" instead of uname and pwd.
     */
    public void loginByPhone(String phone,String code, final HttpCallBack<LoginReturn> callback) {
            Map<String, Object> map=new HashMap<>();
            map.put("phone", phone);
            map.put("code", code);
            map.put("reg_type", "3");
            //回调函数处理
            OKHttpUtils.getInstance().doPost(map,BaseService.BaseUrl+"/member/login", new ResultCallback<BaseModel<LoginReturn>>() {
                @Override
                public void httpSuccess(BaseModel<LoginReturn> baseModel) {
                    //处理数据
                    Log.i("llhy","loginByPhone-success:"+baseModel);
                    callback.success(baseModel.getData());
                }

                @Override
                public void httpFail(int code, String msg) {
                    Log.i("llhy","result:"+msg);
                    callback.fail(msg);
                }
            });
    }

    /**
     * 手机号快速登陆
     */
    public void loginQuickByPhone(final String phone, final HttpCallBack<LoginReturn> loginReturnHttpCallBack) {
        Map<String, Object > map=new HashMap<>();
        map.put("phone", phone);
        //回调函数处理
        OKHttpUtils.getInstance().doPost(map,BaseService.QUICK_LOGIN_BY_PHONE,new ResultCallback<BaseModel<LoginReturn>>() {
            @Override
            public void httpSuccess(BaseModel<LoginReturn> baseModel) {
                //处理数据
                Log.i("llhy","loginByVisitor-->success:"+baseModel);
                loginReturnHttpCallBack.success(baseModel.getData());
            }
            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy","result:"+msg);
                loginReturnHttpCallBack.fail(msg);
            }
        });
    }

    /**
     * 游客登陆
     */
    public void loginByVisitor(final HttpCallBack<LoginReturn> loginReturnHttpCallBack) {
        Map<String, Object > map=new HashMap<>();
        //回调函数处理
        OKHttpUtils.getInstance().doPost(map,BaseService.BaseUrl+"/member/tourist",new ResultCallback<BaseModel<LoginReturn>>() {
            @Override
            public void httpSuccess(BaseModel<LoginReturn> baseModel) {
                //处理数据
                Log.i("llhy","loginByVisitor-->success:"+baseModel);
                loginReturnHttpCallBack.success(baseModel.getData());
            }
            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy","result:"+msg);
                loginReturnHttpCallBack.fail(msg);
            }
        });
    }




    /**
     * 随机获取一个账号
     */
    public void refreshAccount(final HttpCallBack<RandomAccount> callback){
        OKHttpUtils.getInstance().doAsyncGet(BaseService.BaseUrl+"/member/fastreg", new ResultCallback<BaseModel<RandomAccount >>() {
            @Override
            public void httpSuccess(BaseModel<RandomAccount> baseModel) {
                Log.i("llhy","refreshAccount-->success:"+baseModel);
                callback.success(baseModel.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy","result:"+msg);
                callback.fail(msg);
            }
        });
    }

    /**
     * 快速注册
     * @param uname 用户名
     * @param pwd 密码
     * @param callback 返回注册信息
     */
    public void quickRegist(String  uname ,String pwd ,final HttpCallBack<RegisterModel> callback) {
        Map<String, Object> map=new HashMap<>();
        map.put("uname", uname);
        map.put("pwd", pwd);
        map.put("reg_type", "1");
        OKHttpUtils.getInstance().doPost(map,BaseService.BaseUrl+"/member/reg", new ResultCallback<BaseModel<RegisterModel>>() {
            @Override
            public void httpSuccess(BaseModel<RegisterModel> baseModel) {
                Log.i("llhy","quickRegist-->success:"+baseModel);
                callback.success(baseModel.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callback.fail(msg);
            }
        });
    }

        /**
         * 获取短信验证码
         */
        public void getPhoneCode(String phone ,String uname ,String type,final HttpCallBack<String > callback){
            Map<String, Object> map=new HashMap<>();
            map.put("phone", phone);
            map.put("uname", uname);
            map.put("type", type);
            OKHttpUtils.getInstance().doPost(map, BaseService.BaseUrl+"/member/code", new ResultCallback<BaseModel>() {
                @Override
                public void httpSuccess(BaseModel baseModel) {
                    Log.i("llhy","getPhoneCode-->result:"+baseModel);
                    callback.success("验证码已发送，请注意查收");

                }

                @Override
                public void httpFail(int code, String msg) {
                    callback.fail(msg);
                }
            });
        }

    public void checkPhoneCode(String phone, String uname, String code, HttpCallBack<String> back){

        back.success("验证码验证成功");

    }

    /**
     * 注销用户,主动调用
     */
    public void logout(String uname ,String uid, final UserAccountDialog.LogoutCallback logoutCallback){
        Map<String, Object> map=new HashMap<>();
        map.put("uname", uname);
        map.put("uid", uid);

        OKHttpUtils.getInstance().doPost(map, BaseService.BaseUrl+"/member/unlogin", new ResultCallback<BaseModel >() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy","result:"+baseModel);
                logoutCallback.success("注销成功");
            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy","result:"+msg);
                logoutCallback.fail(msg);

            }
        });
    }

    /**
     * 绑定手机号码
     * @param uname
     * @param uid
     * @param phone
     * @param code
     * @param callBack
     */
    public void bindingPhone(String uname ,String uid,String phone,String code,final HttpCallBack<String > callBack){
        Map<String, Object> map=new HashMap<>();
        map.put("phone", phone);
        map.put("uname", uname);
        map.put("uid", uid);
        map.put("code", code);
        OKHttpUtils.getInstance().doPost(map,BaseService.BaseUrl+"/member/bind_phone_code", new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy","result-->getcode:"+baseModel);
                callBack.success("绑定手机成功");

            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }

    /**
     * 重置密码
     * @param uname
     * @param phone
     * @param pwd
     * @param code
     * @param callBack
     */
    public void resetPwd(String uname ,String phone,String pwd,String code,final HttpCallBack<String > callBack){
        Map<String, Object> map=new HashMap<>();
        map.put("pwd", pwd);
        map.put("phone", phone);
        map.put("uname", uname);
        map.put("code", code);
        OKHttpUtils.getInstance().doPost(map,BaseService.BaseUrl+"/member/reset", new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy","result-->getcode:"+baseModel);
                callBack.success("重置密码成功");
            }
            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }
    /**
     * The current password goes out as pwd and the new one as newpwd. The passwords kept in the
     * last-login and history files are not updated here.
     */
    public void changePwd(String uname ,String pwd ,String newPwd,final HttpCallBack<String > callBack){
        Map<String, Object> map=new HashMap<>();
        map.put("pwd", pwd);
        map.put("newpwd", newPwd);
        map.put("uname", uname);

        OKHttpUtils.getInstance().doPost(map,BaseService.BaseUrl+"/member/password", new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy","changePwd-->result:"+baseModel);
                callBack.success("修改密码成功");
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }

    /**
     * 用户实名认证
     * @param uname
     * @param uid
     * @param truename
     * @param idcard
     * @param callBack
     */
    public void userFcm(String uname,String uid,String truename,String idcard,final HttpCallBack<String> callBack){
        Map<String,Object> map=new HashMap<>();
        map.put("idcard", idcard);
        map.put("truename", truename);
        map.put("uname", uname);
        map.put("uid", uid);
        OKHttpUtils.getInstance().doPost(map,BaseService.BaseUrl+"/member/setFcm", new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy","userFcm-->result:"+baseModel);
                callBack.success("实名认证成功");

            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }

    /**
     * 获取礼包码列表
     * @param uid
     * @param callBack
     */
    public void getGiftLists(String uid,final HttpCallBack<List<LiulianGiftInfo>> callBack){
        Map<String,Object> map=new HashMap<>();
        map.put("uid", uid);
        OKHttpUtils.getInstance().doPost(map, BaseService.BaseUrl+"/member/gift", new ResultCallback<BaseModel<List<LiulianGiftInfo>>>() {
            @Override
            public void httpSuccess(BaseModel<List<LiulianGiftInfo>> baseModel) {
                Log.i("llhy", "result:" + baseModel);
                callBack.success(baseModel.getData());

            }
            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }


    /**
     * 领取礼包码
     * 返回礼包码
     * @param uid
     * @param giftId
     * @param callBack
     */
    public void getGiftCode(String uid,int giftId,final HttpCallBack<String> callBack){
        Map<String,Object> map=new HashMap<>();
        // giftId is converted to a string before sending.
        map.put("giftId", giftId+"");
        map.put("uid", uid);

        OKHttpUtils.getInstance().doPost(map,BaseService.BaseUrl+"", new ResultCallback<BaseModel >() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy","getGiftCode-->result:"+baseModel);
                // The gift code is taken from the response's message field. The concatenation
                // turns a null message into the four-character text "null".
                callBack.success(baseModel.getMsg()+"");
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }

    /**
     * 从服务器验证登陆信息
     */
    public void checkTokenFromServer(String  uid ,String token,final HttpCallBack<LoginReturn> callBack){
        Map<String,Object> map=new HashMap<>();
        map.put("uid", uid+"");
        map.put("token", token);
        OKHttpUtils.getInstance().doPost(map,BaseService.BaseUrl+"/member/token", new ResultCallback<BaseModel<LoginReturn >>() {

            @Override
            public void httpSuccess(BaseModel<LoginReturn> baseModel) {
                Log.i("llhy","getGiftCode-->result:"+baseModel);
                callBack.success(baseModel.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                callBack.fail(msg);
            }
        });
    }


    /**
     * 获取公告信息
     * @param callback
     */
    public void getNoticInfo(final HttpCallBack<List<SdkNews>> callback){
        OKHttpUtils.getInstance().doAsyncGet(BaseService.BaseUrl+"/sdk/news", new ResultCallback<BaseModel<List<SdkNews >>>() {

            @Override
            public void httpSuccess(BaseModel<List<SdkNews>> baseModel) {
                Log.i("llhy", "getNoticInfo result:" + baseModel);
                callback.success(baseModel.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
               Logs.log("getNoticInfo fail:"+msg);
                callback.fail(msg);
            }
        });
    }


    /**
     * 点击了红点
     */
    public void hadClickRedDot(String memberId,int type){
        Map<String,Object> map=new HashMap<>();
        map.put("memberId", memberId);
        map.put("type", type);
        OKHttpUtils.getInstance().doPost(map,BaseService.BaseUrl+"/sdk/redClick", new ResultCallback<BaseModel<LoginReturn>>() {

            @Override
            public void httpSuccess(BaseModel<LoginReturn> baseModel) {
                Log.i("llhy", "hadClickRedDot-->success result:" + baseModel);
            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "hadClickRedDot-->fail result code:" + code + " msg:" + msg);
            }
        });
    }

    /**
     * 获取浮标、礼包、消息中心的红点记录
     * @param map
     */
    public void getItemStatus(Map<String,Object> map,final HttpCallBack<BaseModel> callback){

        String url=BaseService.BaseUrl+"/sdk/new/getAllRedPoint";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy", "getItemStatus-->success:" + baseModel);
                callback.success(baseModel);

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getItemStatus fail:" + msg);
                callback.fail(msg);
            }
        });
    }


    /**
     * 查询消息中心的所有红点
     * @param map
     */
    public void getCenterRedDotType(Map<String,Object> map,final HttpCallBack<BaseModel<RedDotTypeInfo>> callback){

        String url=BaseService.BaseUrl+"/sdk/new/getSdkRedLogs";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<RedDotTypeInfo>>() {
            @Override
            public void httpSuccess(BaseModel<RedDotTypeInfo> baseModel) {
                Log.i("llhy", "getItemStatus-->success:" + baseModel);
                callback.success(baseModel);

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getItemStatus fail:" + msg);
                callback.fail(msg);
            }
        });
    }

    /**
     * 新增消息中心的红点记录
     * @param map
     */
    public void reportCenterRedDot(Map<String,Object> map,final HttpCallBack<BaseModel> callback){

        String url=BaseService.BaseUrl+"/sdk/new/addSdkRedLog";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy", "reportCenterRedDot-->success:" + baseModel);
                callback.success(baseModel);

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "reportCenterRedDot fail:" + msg);
                callback.fail(msg);
            }
        });
    }
    /**
     * 获取消息中心的消息列表
     * @param map
     */
    public void getMsgList(Map<String,Object> map,final HttpCallBack<List<MsgInfo>> callback){

        String url=BaseService.BaseUrl+"/sdk/new/newsList";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<List<MsgInfo>>>() {
            @Override
            public void httpSuccess(BaseModel<List<MsgInfo>> baseModel) {
                Log.i("llhy", "getMsgList-->success:" + baseModel);
                callback.success(baseModel.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getMsgList fail:" + msg);
                callback.fail(msg);
            }
        });
    }

    /**
     * 标记一条消息已读
     * @param map
     */
    public void isReadedMsg(Map<String,Object> map,final HttpCallBack<BaseModel> callback){

        String url=BaseService.BaseUrl+"/sdk/new/getNewsDetail";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy", "isReadedMsg-->success:" + baseModel);
                callback.success(baseModel);
            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "isReadedMsg fail result:" + msg);
                callback.fail(msg);
            }
        });
    }
    /**
     * 领取礼包福利列表
     * @param map
     */
    public void getWelfareList(Map<String,Object> map,final HttpCallBack<List<WelfareListInfo>> callback){

        String url=BaseService.BaseUrl+"/sdk/new/welfareTask/getWelfareTaskAndGiftNameList";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<List<WelfareListInfo>>>() {
            @Override
            public void httpSuccess(BaseModel<List<WelfareListInfo>> baseModel) {
                Log.i("llhy", "getPackeyList-->success:" + baseModel);
                callback.success(baseModel.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getPackeyList result:" + msg);
                callback.fail(msg);
            }
        });
    }


    /**
     * 获取礼包福利详情
     * @param map
     */
    public void getWelfareDetail(Map<String,Object> map,final HttpCallBack<List<WelfareDetailInfo>> callback){

        String url=BaseService.BaseUrl+"/sdk/new/welfareTask/getWelfareTaskGiftsByGameId";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<List<WelfareDetailInfo>>>() {
            @Override
            public void httpSuccess(BaseModel<List<WelfareDetailInfo>> baseModel) {
                Log.i("llhy", "getTakePackey-->success:" + baseModel);
                callback.success(baseModel.getData());

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getTakePackey result:" + msg);
                callback.fail(msg);
            }
        });
    }



    /**
     * 领取福利
     * @param map
     */
    public void getWelfare(Map<String,Object> map,final HttpCallBack<BaseModel> callback){

        String url=BaseService.BaseUrl+"/sdk/new/welfareTask/receiveWelfareTaskGift";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy", "getTakePackey-->success:" + baseModel);
                callback.success(baseModel);
            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getTakePackey result:" + msg);
                callback.fail(msg);
            }
        });
    }

    /**
     * 激活福利
     * @param map
     */
    public void checkWelfareActive(Map<String,Object> map,final HttpCallBack<BaseModel> callback){

        String url=BaseService.BaseUrl+"/sdk/new/welfareTask/unlockWelfareTaskGift";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy", "getTakePackey-->success:" + baseModel);
                callback.success(baseModel);
            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getTakePackey result:" + msg);
                callback.fail(msg);
            }
        });
    }

    /**
     * 判断是否显示浮标上红点
     * @param map
     * @param callback
     */
    public void getFloatRedDotStatus(Map<String,Object> map,final HttpCallBack<BaseModel<FloatRedDotStatus>> callback) {
        String url=BaseService.BaseUrl+"/sdk/new/isShowRedpoint";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<FloatRedDotStatus>>() {
            @Override
            public void httpSuccess(BaseModel<FloatRedDotStatus> baseModel) {
                Log.i("llhy", "getFloatRedDotStatus-->success:" + baseModel);
                callback.success(baseModel);
            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getFloatRedDotStatus fail:" + msg);
                callback.fail(msg);
            }
        });
    }

    /**
     * 获取滑点余额
     * @param callback
     */
    public void getBalance(final HttpCallBack<BalanceInfo> callback) {
        String url=BaseService.BaseUrl+"/wallet/getMoney";
        Map<String,Object> map=new HashMap<>();
        map.put("uid", LiulianSdkCenter.getInstance().getLoginInfo().getUid());
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<BalanceInfo>>() {
            @Override
            public void httpSuccess(BaseModel<BalanceInfo> baseModel) {
                Log.i("llhy", "getBalance-->success:" + baseModel);
                callback.success(baseModel.getData());

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getBalance result:" + msg);
                callback.fail(msg);
            }
        });
    }

    /**
     * 保存游戏用户信息
     * @param map
     * @param callback
     */
    public void saveUserInfo(Map<String,Object> map,final HttpCallBack<BaseModel> callback){

        OKHttpUtils.getInstance().doPost(map, BaseService.BaseUrl+"/wallet/saveUserInfo", new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy", "saveUserInfo-->success result:" + baseModel);
                callback.success(baseModel);

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "saveUserInfo-->fail result code:" + code + " msg:" + msg);
                callback.fail(msg);
            }
        });
    }
    /**
     * 领取滑点列表
     * @param map
     * @param callback
     */
    public void getPrizeList(Map<String,Object> map,final HttpCallBack<List<PrizeListInfo>> callback){

        String url=BaseService.BaseUrl+"/wallet/getPrizeList";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<List<PrizeListInfo>>>() {
            @Override
            public void httpSuccess(BaseModel<List<PrizeListInfo>> baseModel) {
                Log.i("llhy", "getPrizeList-->success:" + baseModel);
                callback.success(baseModel.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getPrizeList result:" + msg);
                callback.fail(msg);
            }
        });
    }

    /**
     * 获取价格列表
     *
     */
    public void getPriceList(Long typeId,final HttpCallBack<List<PriceListInfo>> callback) {
        String url=BaseService.BaseUrl+"/wallet/getPriceList";
        Map<String,Object> map=new HashMap<>();
        map.put("typeId", typeId);
        map.put("serverId", LiulianSdkCenter.getInstance().getRoleInfo().getServerID());
        map.put("adid", LiulianSdkCenter.getInstance().getmPlatFormInfo().getSite_Id());
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<List<PriceListInfo>>>() {
            @Override
            public void httpSuccess(BaseModel<List<PriceListInfo>> baseModel) {
                Log.i("llhy", "getPriceList-->success:" + baseModel);
                callback.success(baseModel.getData());

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getPriceList result:" + msg);
                callback.fail(msg);
            }
        });
    }


    /**
     * 申请领取指定滑点并充值
     */
    public void applyPrize(Map<String,Object> map,final HttpCallBack<BalanceInfo> callback){

        OKHttpUtils.getInstance().doPost(map, BaseService.BaseUrl+"/wallet/applyPrize", new ResultCallback<BaseModel<BalanceInfo>>() {
            @Override
            public void httpSuccess(BaseModel<BalanceInfo> baseModel) {
                Log.i("llhy", "applyPrize-->success result:" + baseModel);
                callback.success(baseModel.getData());

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "applyPrize-->fail result code:" + code + " msg:" + msg);
                callback.fail(msg);
            }
        });
    }

    /**
     * 我的奖励
     * @param map
     * @param callback
     */
    public void getMyRewardList(Map<String,Object> map,String url,final HttpCallBack<List<MyRewardDetial>> callback){

        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<List<MyRewardDetial>>>() {
            @Override
            public void httpSuccess(BaseModel<List<MyRewardDetial>> baseModel) {
                Log.i("llhy", "getMyRewardList-->success:" + baseModel);
                callback.success(baseModel.getData());

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getMyRewardList result:" + msg);
                callback.fail(msg);
            }
        });
    }
    /**
     * 查询交易记录
     * @param map
     * @param callback
     */
    public void getProductList(Map<String,Object> map,String url,final HttpCallBack<List<ProductListInfo>> callback){

        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<List<ProductListInfo>>>() {
            @Override
            public void httpSuccess(BaseModel<List<ProductListInfo>> baseModel) {
                Log.i("llhy", "getProductList-->success:" + baseModel);
                callback.success(baseModel.getData());

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getProductList result:" + msg);
                callback.fail(msg);
            }
        });
    }
    /**
     * 用于:直接充值
     */
    public void chargeGame(String url, Map<String,Object> map,final HttpCallBack<BalanceInfo> callback){
        OKHttpUtils.getInstance().doPost(map,url, new ResultCallback<BaseModel<BalanceInfo>>() {
            @Override
            public void httpSuccess(BaseModel<BalanceInfo> baseModel) {
                Log.i("llhy", "chargeGame-->success result:" + baseModel);
                callback.success(baseModel.getData());
            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "chargeGame-->fail result code:" + code + " msg:" + msg);
                callback.fail(msg);
            }
        });
    }
    public void getServiceInfo(){

    }
    /**
     * 兑换码和兑换规则
     * @param map
     */
    public void getCodeAndRule(Map<String,Object> map,final HttpCallBack<CodeAndRuleInfo> callback){

        String url=BaseService.BaseUrl+"/wallet/getGameInfo";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<CodeAndRuleInfo>>() {
            @Override
            public void httpSuccess(BaseModel<CodeAndRuleInfo> baseModel) {
                Log.i("llhy", "getCodeAndRule-->success:" + baseModel);
                callback.success(baseModel.getData());

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getCodeAndRule result:" + msg);
                callback.fail(msg);
            }
        });
    }
    /**
     * 充值界面角色信息和余额
     * @param map
     */
    public void getRoleAndBalance(Map<String,Object> map,final HttpCallBack<RoleAndBalanceInfo> callback){

        String url=BaseService.BaseUrl+"/wallet/getGameUserInfo";
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<RoleAndBalanceInfo>>() {
            @Override
            public void httpSuccess(BaseModel<RoleAndBalanceInfo> baseModel) {
                Log.i("llhy", "getRoleAndBalance-->success:" + baseModel);
                callback.success(baseModel.getData());

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getRoleAndBalance result:" + msg);
                callback.fail(msg);
            }
        });
    }
    /**
     * 查询可领取滑点礼包码列表
     * @param map
     */
    public void getPackeyList(Map<String,Object> map,String url,final HttpCallBack<List<PackeyListInfo>> callback){

        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel<List<PackeyListInfo>>>() {
            @Override
            public void httpSuccess(BaseModel<List<PackeyListInfo>> baseModel) {
                Log.i("llhy", "getPackeyList-->success:" + baseModel);
                callback.success(baseModel.getData());

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getPackeyList result:" + msg);
                callback.fail(msg);
            }
        });
    }


    /**
     * 领取滑点礼包码
     * @param map
     */
    public void getTakePackey(Map<String,Object> map,String url,final HttpCallBack<BaseModel> callback){
        OKHttpUtils.getInstance().doPost(map, url, new ResultCallback<BaseModel>() {
            @Override
            public void httpSuccess(BaseModel baseModel) {
                Log.i("llhy", "getTakePackey-->success:" + baseModel);
                callback.success(baseModel);

            }

            @Override
            public void httpFail(int code, String msg) {
                Log.i("llhy", "getTakePackey result:" + msg);
                callback.fail(msg);
            }
        });
    }
}
