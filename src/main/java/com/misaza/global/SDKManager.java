/*
 * Static entry point a host game calls for SDK setup, login, payment, account binding, social
 * sharing and storage-permission handling. init copies the caller's Config into the shared
 * sDefaultConfig and puts it, with the application context, into the Global singleton, which later
 * calls read. Most calls then store their result listener in Global or ConstantUtils and either
 * open HgActivity with an integer code (sometimes with a channel or an order) or hand off to
 * AccountManager or one of the *Reflect helpers. Login and pay requests are throttled by
 * timestamps kept in CommonUtils. The share-permission flow runs across requestSharePermission,
 * onRequestPermissionsResult, retryRequestPermission and showSettingPrompt, so the host must
 * forward its permission and activity results here.
 */
package com.misaza.global;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.misaza.global.account.AccountManager;
import com.misaza.global.bean.ShareInfo;
import com.misaza.global.config.ApiConfig;
import com.misaza.global.config.ConfigKey;
import com.misaza.global.global.Global;
import com.misaza.global.listener.IPermissionsPromptListener;
import com.misaza.global.listener.IResultListener;
import com.misaza.global.listener.ISkuDetailsListener;
import com.misaza.global.listener.IStatusListener;
import com.misaza.global.listener.LoginDlgShowListener;
import com.misaza.global.reflect.FacebookReflect;
import com.misaza.global.reflect.GoogleUtil;
import com.misaza.global.reflect.HmsReflect;
import com.misaza.global.reflect.OppoReflect;
import com.misaza.global.reflect.TwitterReflect;
import com.misaza.global.reflect.VivoReflect;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.utils.ActivityChecker;
import com.misaza.global.utils.CommonUtils;
import com.misaza.global.utils.ConfigUtil;
import com.misaza.global.utils.ConstantUtils;
import com.misaza.global.utils.FullBuryUtil;
import com.misaza.global.utils.Logger;
import com.misaza.global.utils.ResUtils;
import com.misaza.global.utils.SharedPrefsUtil;
import com.misaza.global.utils.StringUtils;
import com.misaza.global.widget.fancybuttons.DeviceUtil;

import java.util.List;
import java.util.Map;

/**
 * Desc：对外功能接口
 */
public final class SDKManager {

    /**
     * Request code passed to ActivityCompat.requestPermissions for a LINE share and matched again
     * in onRequestPermissionsResult, which then re-runs lineShare. It must differ from
     * TWITTER_REQUEST_CODE, or the two share retries could not be told apart.
     */
    public static final int LINE_REQUEST_CODE = 887569;
    /**
     * Request code for the Twitter share permission round trip, matched in
     * onRequestPermissionsResult, which then re-runs twitterShare.
     */
    public static final int TWITTER_REQUEST_CODE = 889143;

    /**
     * The single Config instance for the whole process. init copies the caller's settings into it
     * and hands it to Global. getConfig returns this same object, so changes a caller makes
     * through it are seen everywhere.
     */
    private static final Config sDefaultConfig = new Config();
    /**
     * True only after the user confirms the retry dialog in retryRequestPermission and before the
     * next permission result. A second denial while it is true goes straight to showSettingPrompt
     * instead of asking again. Each path that shows a first prompt or the settings prompt resets
     * it to false.
     */
    private static boolean sPermissionRetrying = false;

    // 3.5 秒内重复点击视为频繁操作
    private static boolean isLoginTooFrequent(long loginTimestamp) {
        // The window counts from the last accepted click, because a rejected click does not update
        // the stored time. Example: accepted at 10000 ms, a click at 12000 gives 2000 < 3500 and
        // is dropped, and a click at 14000 gives 4000 and is accepted. Every login entry that
        // calls this (both startLogin overloads, startLoginWithSuid, startLoginWithAccount) shares
        // this one timestamp, so different login kinds throttle one another.
        if (loginTimestamp - CommonUtils.sLastClickLoginTimeStamp < 3500L) {
            return true;
        }
        CommonUtils.sLastClickLoginTimeStamp = loginTimestamp;
        return false;
    }

    /**
     * Same 3500 ms rule as isLoginTooFrequent, but it uses its own stored pay timestamp, so a
     * recent login does not block a payment.
     */
    private static boolean isPayTooFrequent(long payTimestamp) {
        if (payTimestamp - CommonUtils.sLastClickPayTimeStamp < 3500L) {
            return true;
        }
        CommonUtils.sLastClickPayTimeStamp = payTimestamp;
        return false;
    }

    /**
     * Checks the required fields in a fixed order (gameId, productCode, productKey, urlServer) and
     * logs only the first one missing. A null config returns false without logging anything.
     */
    private static boolean validateConfig(Config config) {
        if (config == null) {
            return false;
        }
        String msg = "";
        if (StringUtils.isEmpty(config.getGameId())) {
            msg = "not config [gameId] param";
        } else if (StringUtils.isEmpty(config.getProductCode())) {
            msg = "not config [productCode] param";
        } else if (StringUtils.isEmpty(config.getProductKey())) {
            msg = "not config [productKey] param";
        } else if (config.getUrlServer() == null || config.getUrlServer().length == 0) {
            msg = "not config [urlServer] param";
        } else {
            return true;
        }
        Logger.e("mConfig", msg);
        return false;
    }

    /**
     * Only the first entry of the array becomes the server URL. For example, {"a","b"} sets "a". A
     * null or empty array sets the URL to null and returns false.
     */
    private static boolean applyUrlServers(String[] urlServers) {
        if (urlServers != null && urlServers.length > 0) {
            ApiConfig.setServerUrl(urlServers[0]);
            return true;
        } else {
            ApiConfig.setServerUrl(null);
            return false;
        }
    }

    /**
     * 开放接口 获取sdk 版本号
     */
    public static String getVersionName() {
        return "4.2.5";
    }

    /**
     * 开放接口 获取sdk 版本code
     */
    public static int getVersionCode() {
        return 425;
    }

    /**
     * 开放接口 获取sdk 版本日期
     */
    public static String getVersionDate() {
        return "20210713";
    }

    /**
     * 开放接口 获取sdk 版本描述带版本号和日期信息
     */
    public static String getVersionDesc() {
        return "v4.2.5-20210713";
    }

    /**
     * 开放接口 按名称设置 logo
     */
    public static void setLogoWithName(String name) {
        CommonUtils.setLogoWithName(name);
    }

    /**
     * 初始化SDK参数
     * activity 当前上下文
     * Config 配置
     */
    public static void init(Activity activity, Config config) {
        // This check sits outside the try, so anything it throws reaches the caller, while every
        // failure in the block below is swallowed silently and can leave setup half done.
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            validateConfig(config);
            // The config is copied before any other step, because the URL servers, Global and the
            // third-party settings below are all read from sDefaultConfig, not from the caller's
            // object.
            sDefaultConfig.copyFrom(config);

            applyUrlServers(sDefaultConfig.getUrlServer());
            Context applicationContext = activity.getApplicationContext();
            // Global receives the context and config before Logger and AccountManager are
            // initialised, so both can be read from Global by that point.
            Global.getInstance().setApplicationContext(applicationContext);
            Global.getInstance().setConfig(sDefaultConfig);
            Logger.init(applicationContext);
            Logger.d(config.toString());
            AccountManager.init(activity);

            Map<String, Object> thirdConfig = sDefaultConfig.getThirdConfig();
            // Twitter is initialised only when both TWITTER_KEY and TWITTER_SECRET are present in
            // the third-party map. Each value is turned into a string with toString.
            if (thirdConfig.containsKey("TWITTER_KEY") &&
                    thirdConfig.containsKey("TWITTER_SECRET")) {
                TwitterReflect.initTwitter(activity,
                        sDefaultConfig.getThirdConfig().get("TWITTER_KEY").toString(),
                        sDefaultConfig.getThirdConfig().get("TWITTER_SECRET").toString());
            }
            FullBuryUtil.buryApi(activity, "init");
            //程序初始化加载查询丢单
            GoogleUtil.startQueryTimer(activity);
        } catch (Exception ignored) {
        }
    }

    /**
     * 三方登录
     */
    public static void startLogin(Activity activity, int channel, OnResultListener listener) {
        // Login for one chosen channel. It clears both stored login results, stores the listener
        // as the login listener and remembers the activity in ConstantUtils, then opens HgActivity
        // with code 3 and the channel. Unlike the two-argument startLogin, it does not set
        // ConstantUtils.sOnLoginListener.
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // A request within 3.5 s of the last accepted login is dropped without calling the
            // listener.
            if (isLoginTooFrequent(currentTimeMillis)) {
                return;
            }

            validateConfig(sDefaultConfig);

            Global.getInstance().setLoginResult(null);
            Global.getInstance().setUnRegLoginResult(null);
            Global.getInstance().setApplicationContext(activity.getApplicationContext());
            Global.getInstance().setOnLoginListener(listener);
            ConstantUtils.sLoginContext = activity;

            HgActivity.startWithChannel(activity, 3, channel);
        } catch (Exception ignored) {

        }
    }

    /**
     * 账号密码登录
     * activity
     * listener
     */
    public static void accountPasswordLogin(Activity activity, OnResultListener listener) {
        // No throttle here. The listener goes into the account-password slot of Global, and
        // HgActivity opens with code 9.
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            validateConfig(sDefaultConfig);

            Global.getInstance().setApplicationContext(activity.getApplicationContext());
            Global.getInstance().setAccountPasswordListener(listener);

            HgActivity.start(activity, 9);
        } catch (Exception ignored) {

        }
    }

    /**
     * Stores the listener in the suid-password slot and opens HgActivity with code 7, the same
     * path switchAccountWithUI takes.
     */
    public static void suidLogin(Activity activity, OnResultListener listener) {
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            validateConfig(sDefaultConfig);

            Global.getInstance().setApplicationContext(activity.getApplicationContext());
            Global.getInstance().setSuidPasswordListener(listener);

            HgActivity.start(activity, 7);
        } catch (Exception ignored) {

        }
    }

    /**
     * 登录查看是否已经绑定第三方
     */
    public static void getBindState(Activity activity, OnResultListener listener) {
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            validateConfig(sDefaultConfig);
            // AccountManager does the lookup and reports through the given listener.
            AccountManager.getBindState(activity, listener);
        } catch (Exception ignored) {

        }
    }

    /**
     * 三方登录+开放登录
     * activity
     * listener
     */
    public static void startLogin(Activity activity, OnResultListener listener) {
        // The general login entry. Unlike the channel overload, it records the "startLogin" event
        // before validating, clears only the main login result, and also stores the listener in
        // ConstantUtils.sOnLoginListener. switchAccount(Activity) later reuses that listener and
        // refuses to run without it.
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            long now = System.currentTimeMillis();
            if (isLoginTooFrequent(now)) {
                return;
            }

            FullBuryUtil.buryApi(activity, "startLogin");

            validateConfig(sDefaultConfig);

            Global.getInstance().setLoginResult(null);
            Global.getInstance().setApplicationContext(activity.getApplicationContext());
            Global.getInstance().setOnLoginListener(listener);
            ConstantUtils.sLoginContext = activity;
            // The one place in this class that sets the listener switchAccount(Activity) depends
            // on.
            ConstantUtils.sOnLoginListener = listener;

            HgActivity.start(activity, 0);
        } catch (Exception ignored) {

        }
    }

    /**
     * 快速登录：按上次保存的登录方式登录
     */
    public static void quickLogin(Activity activity, OnResultListener listener) {
        // Replays the login type saved in shared preferences. It defaults to the tourist value
        // when nothing is saved.
        Log.d("hgsdk", "quickLogin");
        ActivityChecker.checkNotNull(activity, "activity");
        try {

            validateConfig(sDefaultConfig);

            ConstantUtils.sLoginContext = activity;

            // Stored types 6 and 9 lead to suid and account login using the saved credentials. The
            // channel values lead to startLogin with that channel, and any other value only logs.
            int loginType = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.LOGIN_TYPE, ThirdChannel.TOURIST.getValueInt());
            Log.d("hgsdk", "quickLogin...lgk:" + loginType);
            if (loginType == ThirdChannel.TOURIST.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if tourist");
                startLogin(activity, ThirdChannel.TOURIST.getValueInt(), listener);
            } else if (loginType == 6) {
                Log.d("hgsdk", "quickLogin...if suid");
                String suid = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.SUID);
                String pwd = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.SUID_PASSWORD);
                // Empty saved credentials make startLoginWithSuid show a hint toast instead of
                // logging in.
                startLoginWithSuid(activity, suid, pwd, listener);
            } else if (loginType == 9) {
                Log.d("hgsdk", "startTouristLogin...if account");
                String account = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.ACCOUNT);
                String psd = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.ACCOUNT_PASSWORD);
                startLoginWithAccount(activity, account, psd, listener);
            } else if (loginType == ThirdChannel.GOOGLE.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if google");
                startLogin(activity, ThirdChannel.GOOGLE.getValueInt(), listener);
            } else if (loginType == ThirdChannel.FB.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if fb");
                startLogin(activity, ThirdChannel.FB.getValueInt(), listener);
            } else if (loginType == ThirdChannel.TWITTER.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if twitter");
                startLogin(activity, ThirdChannel.TWITTER.getValueInt(), listener);
            } else if (loginType == ThirdChannel.LINE.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if line");
                startLogin(activity, ThirdChannel.LINE.getValueInt(), listener);
            } else if (loginType == ThirdChannel.HMS_LOGIN.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if hms_login");
                startLogin(activity, ThirdChannel.HMS_LOGIN.getValueInt(), listener);
            } else if (loginType == ThirdChannel.OPPO_LOGIN.getValueInt()) {
                Log.d("hgsdk", "quickLogin...if oppo_login");
                startLogin(activity, ThirdChannel.OPPO_LOGIN.getValueInt(), listener);
            } else {
                Log.d("hgsdk", "quickLogin...else");
            }
            // This runs after the dispatch for every stored type, including an unknown one that
            // started no login.
            FullBuryUtil.buryApi(activity, "quickLogin");
        } catch (Exception ignored) {

        }
    }

    @Deprecated
    public static void startJpVLogin(Activity activity, OnResultListener listener) {
        Log.d("hgsdk", "startJpVLogin");
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            validateConfig(sDefaultConfig);

            ConstantUtils.sLoginContext = activity;

            // Unlike quickLogin, this has no Google or Facebook branch. Those stored types, like
            // any unknown value, end at the else branch and start no login.
            int loginType = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.LOGIN_TYPE, ThirdChannel.TOURIST.getValueInt());
            Log.d("hgsdk", "startJpVLogin...lgk:" + loginType);
            if (loginType == ThirdChannel.TOURIST.getValueInt()) {
                Log.d("hgsdk", "startJpVLogin...if tourist");
            } else if (loginType == 6) {
                Log.d("hgsdk", "startJpVLogin...if suid");
                String suid = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.SUID);
                String pwd = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.SUID_PASSWORD);
                startLoginWithSuid(activity, suid, pwd, listener);
                // The credential paths return here so they do not also reach the channel login at
                // the end.
                return;
            } else if (loginType == 9) {
                Log.d("hgsdk", "startTouristLogin...if account");
                String account = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.ACCOUNT);
                String psd = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.ACCOUNT_PASSWORD);
                startLoginWithAccount(activity, account, psd, listener);
                return;
            } else if (loginType == ThirdChannel.TWITTER.getValueInt()) {
                Log.d("hgsdk", "startJpVLogin...if twitter");
            } else if (loginType == ThirdChannel.LINE.getValueInt()) {
                Log.d("hgsdk", "startJpVLogin...if line");
            } else if (loginType == ThirdChannel.HMS_LOGIN.getValueInt()) {
                Log.d("hgsdk", "startJpVLogin...if hms_login");
            } else if (loginType == ThirdChannel.OPPO_LOGIN.getValueInt()) {
                Log.d("hgsdk", "startJpVLogin...if oppo_login");
            } else {
                Log.d("hgsdk", "startJpVLogin...else");
                return;
            }
            // Reached for the tourist, Twitter, LINE, HMS and OPPO types, passing the stored value
            // straight through as the channel.
            startLogin(activity, loginType, listener);
        } catch (Exception ignored) {

        }
    }

    @Deprecated
    public static void startTouristLogin(Activity activity, OnResultListener listener) {
        Log.d("hgsdk", "startTouristLogin");
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            validateConfig(sDefaultConfig);

            ConstantUtils.sLoginContext = activity;

            // Same dispatch as startJpVLogin: types 6 and 9 use the saved credentials, the listed
            // channels fall through to startLogin, and everything else returns silently.
            int loginType = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.LOGIN_TYPE, ThirdChannel.TOURIST.getValueInt());
            Log.d("hgsdk", "startTouristLogin...lgk:" + loginType);
            if (loginType == ThirdChannel.TOURIST.getValueInt()) {
                Log.d("hgsdk", "startTouristLogin...if tourist");
            } else if (loginType == 6) {
                Log.d("hgsdk", "startTouristLogin...if suid");
                String suid = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.SUID);
                String pwd = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.SUID_PASSWORD);
                startLoginWithSuid(activity, suid, pwd, listener);
                return;
            } else if (loginType == 9) {
                Log.d("hgsdk", "startTouristLogin...if account");
                String account = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.ACCOUNT);
                String psd = ConfigUtil.readConfigFromSharedPreferences(activity, ConfigKey.ACCOUNT_PASSWORD);
                startLoginWithAccount(activity, account, psd, listener);
                return;
            } else if (loginType == ThirdChannel.TWITTER.getValueInt()) {
                Log.d("hgsdk", "startTouristLogin...if twitter");
            } else if (loginType == ThirdChannel.LINE.getValueInt()) {
                Log.d("hgsdk", "startTouristLogin...if line");
            } else if (loginType == ThirdChannel.HMS_LOGIN.getValueInt()) {
                Log.d("hgsdk", "startTouristLogin...if hms_login");
            } else if (loginType == ThirdChannel.OPPO_LOGIN.getValueInt()) {
                Log.d("hgsdk", "startTouristLogin...if oppo_login");
            } else {
                Log.d("hgsdk", "startTouristLogin...else");
                return;
            }
            startLogin(activity, loginType, listener);
        } catch (Exception ignored) {

        }
    }

    /**
     * GOOGLEPLAY内購-商品/項目 - 訂閱
     * sku - 商品ID
     */
    public static void getSkuDetailsList(Activity activity, List<String> skuInfo, ISkuDetailsListener iSkuDetailsListener) {
        // With no listener, the only outcome is an error log, because there is nowhere to report
        // to.
        if (iSkuDetailsListener == null) {
            Logger.e("hgsdk", "getSkuDetailsList listener is null error");
            return;
        }
        // A null or empty SKU list is reported to the listener as a failure, and no query is made.
        if (skuInfo == null || skuInfo.size() <= 0) {
            iSkuDetailsListener.onFailed("Please input goods list params");
            return;
        }
        GoogleUtil.getSkuDetailsList(activity, skuInfo, iSkuDetailsListener);
    }

    /**
     * 使用已经登录的suid和密碼登录
     */
    public static void startLoginWithSuid(Activity activity, String suid, String pwd, OnResultListener listener) {
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            // The throttle runs before the empty-field checks. An accepted attempt with an empty
            // suid still records the click time, so a corrected retry within 3.5 s is dropped.
            boolean isFastClick = isLoginTooFrequent(System.currentTimeMillis());
            if (isFastClick) {
                return;
            }
            // The suid is checked before the password, so when both are empty only the suid hint
            // appears.
            if (TextUtils.isEmpty(suid)) {
                Toast.makeText(activity,
                       activity.getString(ResUtils.id(activity, R.string.hg_str_suid_login_id_hint)), Toast.LENGTH_LONG).show();
                return;
            } else if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(activity,
                        activity.getString(ResUtils.id(activity, R.string.hg_str_suid_login_psd_hint)), Toast.LENGTH_LONG).show();
                return;
            }
            validateConfig(sDefaultConfig);

            ConstantUtils.sLoginContext = activity;
            AccountManager.loginWithSuid(activity, suid, pwd, listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * 使用账号和密码登录
     */
    public static void startLoginWithAccount(Activity activity, String account, String pwd, OnResultListener listener) {
        Logger.d("hgsdk", "startLoginWithAccount");
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            // As in startLoginWithSuid, the throttle is checked first and an empty account still
            // uses up the 3.5 s window.
            boolean isFastClick = isLoginTooFrequent(System.currentTimeMillis());
            if (isFastClick) {
                Logger.d("hgsdk", "startLoginWithAccount...return 1");
                return;
            }
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(activity,
                        activity.getString(ResUtils.id(activity, R.string.hg_str_input_account_hint)), Toast.LENGTH_LONG).show();
                return;
            } else if (TextUtils.isEmpty(pwd)) {
                Toast.makeText(activity,
                        activity.getString(ResUtils.id(activity, R.string.hg_str_input_password_hint)), Toast.LENGTH_LONG).show();
                return;
            }
            validateConfig(sDefaultConfig);

            ConstantUtils.sLoginContext = activity;
            AccountManager.loginWithAccount(activity, account, pwd, listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * 开放接口 打开FB分享页面
     * activity    当前上下文
     * quote       分享文本
     * url         分享链接
     * imgUrl      图片地址
     * listener    分享成功回调
     */
    public static void openFBShareLink(Activity activity, String quote, String url, String title, String imgUrl, FBShareListener listener) {
        try {
            // The arguments are passed on in the order url, title, quote, imgUrl, which differs
            // from this method's own parameter order.
            FacebookReflect.shareLink(activity, url, title, quote, imgUrl, listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * 开放接口 打开FB分享图片
     * activity    当前上下文
     * photo       图片
     * listener    分享成功回调
     */
    public static void openFBSharePhoto(Activity activity, Bitmap photo, FBShareListener listener) {
        try {
            FacebookReflect.sharePhoto(activity, photo, listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * 开放接口 打开FB分享视频
     * activity    当前上下文
     * videoUri    视频地址
     * listener    分享成功回调
     */
    public static void openFBShareVideo(Activity activity, Uri videoUri, FBShareListener listener) {
        // This has no try, so anything FacebookReflect throws reaches the caller, unlike the link
        // and photo shares.
        FacebookReflect.shareVideo(activity, videoUri, listener);
    }

    /**
     * 开放接口 分享
     * activity    当前上下文
     * status      分享文本
     * image       分享图片封面
     */
    public static void openTWShare(Activity activity, String status, Bitmap image) {
        // This also has no try, so exceptions from TwitterReflect reach the caller.
        TwitterReflect.shareTextImage(activity, status, image);
    }

    /**
     * 开放接口 line分享
     * activity      当前上下文
     * bitmapPic     分享的图片
     */
    public static void lineShare(Activity activity, Bitmap bitmapPic, final IPermissionsPromptListener listener) {
        // A failed activity check is logged and ends the share, instead of propagating as it does
        // in the login methods.
        try {
            ActivityChecker.checkNotNull(activity, "activity");
        } catch (Exception e) {
            Log.d("sdk", "lineShare exception:" + e.getMessage());
            return;
        }

        try {
            // A missing storage permission starts the prompt flow only when a listener is given.
            // With a null listener, as in the retry from onRequestPermissionsResult, the share
            // goes ahead without the permission.
            if (!DeviceUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (listener != null) {
                    requestSharePermission(activity, bitmapPic, LINE_REQUEST_CODE, listener);
                    return;
                }
            }

            Log.d("hgsdk", "lineShare");
            validateConfig(sDefaultConfig);

            // When the LINE app package is not installed, the user sees a toast and nothing else
            // happens.
            boolean areInstalled = CommonUtils.isContainPkgName(activity, "jp.naver.line.android");
            if (!areInstalled) {
                CommonUtils.showToast(activity,
                        activity.getString(ResUtils.id(activity, R.string.hg_str_share_not_install_line_prompt)),
                        Toast.LENGTH_LONG);
                return;
            }
            boolean isBelow8 = false;
            PackageInfo info;
            try {
                info = activity.getPackageManager().getPackageInfo("jp.naver.line.android", 0);

                // LINE 版本是否低于 8.0
                if (info != null) {
                    // Only the major part of versionName decides the target. For example, "7.14.3"
                    // gives 7, which is below 8, so the older SelectChatActivity is used, while
                    // "10.2.0" gives 10 and uses SelectChatActivityLaunchActivity. A non-numeric
                    // first part throws, and the outer catch ends the share silently.
                    String[] versionList = info.versionName.split("\\.");
                    if (versionList.length > 0) {
                        int versionCode = Integer.parseInt(versionList[0]);
                        if (versionCode < 8) {
                            isBelow8 = true;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // When the package lookup fails, isBelow8 stays false and the newer launch
                // activity is used.
                e.printStackTrace();
            }

            ComponentName componentName;
            if (isBelow8) {
                componentName = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivity");
            } else {
                componentName = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
            }

            //分享图片
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // The bitmap is saved to the shared image store under a title made from the current
            // time in milliseconds. The returned content URI is what LINE receives as
            // EXTRA_STREAM.
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmapPic, Long.toString(System.currentTimeMillis()), "description");
            Uri uri = Uri.parse(path);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            // NEW_TASK lets the LINE activity start as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);

            // If LINE no longer resolves that explicit component, the method returns quietly
            // instead of letting startActivity throw.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                return;
            }
            Log.d("hgsdk", "lineShare startActivity");
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * 转发 Facebook 的 onActivityResult
     */
    public static void onFBActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        try {
            // The context argument is not needed for this; only the codes and the data are handed
            // to FacebookReflect.
            FacebookReflect.forwardActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }
    }

    /**
     * The host must call this from its own onActivityResult for the Twitter flows, which use
     * TWITTER_REQUEST_CODE among their codes. The call only forwards to TwitterReflect.
     */
    public static void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Log.d("hgsdk", "onActivityResult");
            TwitterReflect.forwardActivityResult(activity, requestCode, resultCode, data);
        } catch (Exception ignored) {
        }
    }

    /**
     * The host must forward its permission results here. Only the two share codes are handled, and
     * other codes fall through the switch untouched.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        try {
            Log.d("hgsdk", "onRequestPermissionsResult");
            switch (requestCode) {
                case LINE_REQUEST_CODE:
                    // On a grant, the bitmap saved in Global by requestSharePermission's confirm
                    // button is shared again with a null listener, so no second permission prompt
                    // can start.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("hgsdk", "onRequestPermissionsResult...line share grant");
                        Bitmap bitmapPic = Global.getInstance().getShareInfo().getBitmap();
                        if (bitmapPic != null) {
                            lineShare(activity, bitmapPic, null);
                        }
                    } else {
                        Log.d("hgsdk", "onRequestPermissionsResult...line share deny");
                        // A denial, or an empty result array, moves on to the retry or settings
                        // prompt.
                        retryRequestPermission(activity, LINE_REQUEST_CODE);
                    }
                    break;
                case TWITTER_REQUEST_CODE:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.d("hgsdk", "onRequestPermissionsResult...twitter share grant");
                        Bitmap bitmapPic = Global.getInstance().getShareInfo().getBitmap();
                        if (bitmapPic != null) {
                            twitterShare(activity, bitmapPic, null);
                        }
                    } else {
                        Log.d("hgsdk", "onRequestPermissionsResult...twitter share deny");
                        retryRequestPermission(activity, TWITTER_REQUEST_CODE);
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a missing ShareInfo in Global, is only logged.
            Log.d("hgsdk", "onRequestPermissionsResult e:" + e.getMessage());
        }
    }

    /**
     * The listener from the most recent requestSharePermission call. showSettingPrompt reports
     * RESULT_CANCELED to it when its dialog is dismissed, and the field is never cleared, so a
     * later settings prompt reports to this same listener.
     */
    private static IPermissionsPromptListener sPermissionListener = null;

    /**
     * 请求分享所需的存储权限
     */
    public static void requestSharePermission(final Activity activity, final Bitmap bitmapPic, final int requestCode,
                                              final IPermissionsPromptListener listener) {
        Log.d("hgsdk", "requestSharePermission");
        // The listener is stored before the early-exit check, so the cancel path below and any
        // later settings prompt both report to it.
        sPermissionListener = listener;

        // This flag is set by retryRequestPermission once the system stops showing the rationale.
        // From then on, the user gets an immediate cancel and a toast instead of any prompt.
        boolean notConfirmForever = SharedPrefsUtil.getBoolean(activity, "notConfirmForever", false);
        if (notConfirmForever) {
            if (sPermissionListener != null) {
                sPermissionListener.onResult(Activity.RESULT_CANCELED);
            }
            CommonUtils.showToast(activity,
                    activity.getString(ResUtils.id(activity, R.string.hg_str_share_permission_prompt)),
                    Toast.LENGTH_LONG);
            return;
        }

        // The dialog cannot be cancelled and has only a confirm button, so the system request
        // always follows it once the user taps.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(ResUtils.id(activity, R.string.hg_str_request_prompt)))
                .setCancelable(false)
                .setPositiveButton(activity.getString(ResUtils.id(activity, R.string.hg_str_request_confirm)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bitmap is parked in Global because the permission result arrives in
                        // onRequestPermissionsResult, which does not get the bitmap as a
                        // parameter.
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setBitmap(bitmapPic);
                        Global.getInstance().setShareInfo(shareInfo);
                        // This is a fresh request, so a denial of it gets one retry dialog before
                        // the settings prompt.
                        sPermissionRetrying = false;
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                    }
                }).show();
    }

    /**
     * Called after a denial. The first denial with a rationale available shows a retry dialog and
     * asks again. A second denial while sPermissionRetrying is true, or any denial without a
     * rationale, ends in showSettingPrompt.
     */
    public static void retryRequestPermission(final Activity activity, final int requestCode) {
        try {
            Log.d("hgsdk", "retryRequestPermission");
            // 用户选择了“不再询问”时 shouldShowRequestPermissionRationale 返回 false
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Log.d("hgsdk", "retryRequestPermission...if");
                if (sPermissionRetrying) {
                    showSettingPrompt(activity);
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(ResUtils.id(activity, R.string.hg_str_retry_request_prompt)))
                        .setCancelable(false)
                        .setPositiveButton(
                                activity.getString(ResUtils.id(activity, R.string.hg_str_retry_request_confirm)),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The flag is set before the new system request, so the
                                        // result of this request is treated as the second attempt.
                                        sPermissionRetrying = true;
                                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                    }
                                }
                        ).show();
            } else {
                Log.d("hgsdk", "retryRequestPermission...else");
                // The flag is saved in preferences, so requestSharePermission skips the prompts in
                // later sessions as well.
                SharedPrefsUtil.putBoolean(activity, "notConfirmForever", true);
                showSettingPrompt(activity);
            }
        } catch (Exception e) {
            // On failure the retry state is cleared, so the next request starts from the first
            // attempt.
            sPermissionRetrying = false;
        }
    }

    public static void showSettingPrompt(final Activity activity) {
        // Ending in this prompt resets the retry state for the next share.
        sPermissionRetrying = false;
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(ResUtils.id(activity, R.string.hg_str_share_permission_prompt)))
                .setCancelable(false)
                .setPositiveButton(activity.getString(ResUtils.id(activity, R.string.hg_str_confirm)), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (sPermissionListener != null) {
                            sPermissionListener.onResult(Activity.RESULT_CANCELED);
                        }
                    }
                })
                .show();
    }

    /**
     * 操作
     * 退出已经登录账号
     */
    @Deprecated
    public static void loginOut(Activity activity) {
        // Kept for older callers. It calls Global.loginOut, which is a separate method from the
        // Global.logout used by logout.
        Global.getInstance().loginOut(activity);
    }

    public static void logout(Activity activity) {
        Global.getInstance().logout(activity);
    }

    /**
     * 支付跳转支付页面
     * 注意：调用此方法前：需要先进行登录
     */
    public static void startPay(final Activity activity, OrderInfo orderInfo, OnResultListener listener) {
        // Payment. Requests within 3.5 s of the last accepted pay are dropped, and a user who is
        // not logged in is rejected before any state changes. Otherwise the pay listener is stored
        // and HgActivity opens with code 2 and the order.
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            long now = System.currentTimeMillis();
            if (isPayTooFrequent(now)) {
                return;
            }

            FullBuryUtil.buryApi(activity, "startPay");
            validateConfig(sDefaultConfig);
            Global global = Global.getInstance();
            // The not-logged-in result is an Intent with state -2 and msg "need login", delivered
            // at once to the listener, if there is one.
            if (!global.isLogin()) {
                if (listener != null) {
                    Intent intent = new Intent();
                    intent.putExtra("state", -2);
                    intent.putExtra("msg", "need login");
                    listener.onResult(intent);
                }
                return;
            }
            // The listener is stored only after the login check, so a rejected call does not
            // replace a pending pay listener.
            global.setOnPayListener(listener);
            global.setApplicationContext(activity.getApplicationContext());

            HgActivity.startWithOrder(activity, 2, orderInfo);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置游客用户按钮是否显示
     * flag 是否显示
     */
    public static void setShowTouristButton(boolean flag) {
        Global.getInstance().setShowTouristButton(flag);
    }

    /**
     * Stored in Global. This class does not call it.
     */
    public static void setLoginDlgShowListener(LoginDlgShowListener listener) {
        Global.getInstance().setLoginDlgShowListener(listener);
    }

    /**
     * 设置游客用户注册提示框
     * activity 上下文
     * resultListener 注册结果回调
     */
    public static void showRegister(final Activity activity, final OnResultListener resultListener) {
        ActivityChecker.checkNotNull(activity, "activity");
        // When Global says not to show the prompt, registration starts at once. Otherwise the user
        // is asked first, and choosing No ends the flow without calling resultListener.
        if (!Global.getInstance().isShowRegister()) {
            SDKManager.registerAccount(activity, new OnResultListener() {
                @Override
                public void onResult(Intent data) {
                    if (resultListener != null) {
                        resultListener.onResult(data);
                    }
                }
            });
        } else {
            // The dialog is built on the main thread, so this method may be called from a
            // background thread in that branch.
            CommonUtils.runOnMainThread(activity, new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(ResUtils.id(activity, R.string.hg_str_register_account)))
                            .setMessage(activity.getString(ResUtils.id(activity, R.string.hg_str_register_account_prompt)))
                            .setPositiveButton(activity.getString(ResUtils.id(activity, R.string.hg_str_yes)), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SDKManager.registerAccount(activity, new OnResultListener() {
                                        @Override
                                        public void onResult(Intent data) {
                                            if (resultListener != null) {
                                                resultListener.onResult(data);
                                            }
                                        }
                                    });
                                }
                            })
                            .setNegativeButton(activity.getString(ResUtils.id(activity, R.string.hg_str_no)), null)
                            .show();
                }
            });
        }
    }

    /**
     * 注册账号
     * activity 当前上下文
     */
    public static void registerAccount(Activity activity, OnResultListener onResultListener) {
        // Registration reuses the login listener slot and clears the stored login result, so it
        // replaces any pending login listener and reports through it.
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            validateConfig(sDefaultConfig);
            Global.getInstance().setLoginResult(null);
            Global.getInstance().setOnLoginListener(onResultListener);
            AccountManager.registerAccount(activity);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置密码
     * activity   当前 上下文
     * password   登录密码
     * listener   设置密码成功回调
     */
    public static void setAccountPassword(Activity activity, String password, OnResultListener listener) {
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            validateConfig(sDefaultConfig);
            // AccountManager handles the request and reports through the given listener. Only the
            // config is checked here.
            AccountManager.setAccountPassword(activity, password, listener);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置密码页面 需要登录成功后才能调用 调用前请确认 isLogin
     * activity      当前上下文
     */
    @Deprecated
    public static void setPasswordWithUI(Activity activity) {
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            // A missing login result shows a "log in first" toast and stops. HgActivity opens with
            // code 8, the same code setSuidPassword uses.
            if (Global.getInstance().getLoginResult() == null) {
                Toast.makeText(activity,
                        activity.getString(ResUtils.id(activity, R.string.hg_str_login_before)),
                        Toast.LENGTH_LONG).show();
                return;
            }
            HgActivity.start(activity, 8);
        } catch (Exception ignored) {
        }
    }

    /**
     * 用已经保存的账号登录
     * activity
     * psdListener  密码listener
     */
    @Deprecated
    public static void switchAccountWithUI(Activity activity, OnResultListener psdListener) {
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            validateConfig(sDefaultConfig);
            // Same effect as suidLogin: it stores the suid-password listener and opens HgActivity
            // with code 7.
            Global.getInstance().setApplicationContext(activity.getApplicationContext());
            Global.getInstance().setSuidPasswordListener(psdListener);

            HgActivity.start(activity, 7);
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置 suid 密码页面，需要登录后调用
     * activity
     * statusListener 设置密码结果回调
     */
    public static void setSuidPassword(Activity activity, IStatusListener statusListener) {
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            // Same login precondition as setPasswordWithUI. It also stores the status listener
            // before opening code 8.
            if (Global.getInstance().getLoginResult() == null) {
                Toast.makeText(activity,
                        activity.getString(ResUtils.id(activity, R.string.hg_str_login_before)),
                        Toast.LENGTH_LONG).show();
                return;
            }
            Global.getInstance().setStatusListener(statusListener);
            HgActivity.start(activity, 8);
        } catch (Exception ignored) {
        }
    }

    /**
     * 其他账号登录
     * activity
     */
    public static void switchAccount(Activity activity) {
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            // This depends on the listener saved by the two-argument startLogin. Without an
            // earlier call to it, this only logs an error.
            if (ConstantUtils.sOnLoginListener == null) {
                Logger.e("LoginListener is null, return");
                return;
            }
            validateConfig(sDefaultConfig);
            // The stored login result is cleared and the earlier login listener is installed
            // again, then HgActivity opens with code 6.
            Global.getInstance().setLoginResult(null);
            Global.getInstance().setApplicationContext(activity.getApplicationContext());
            Global.getInstance().setOnLoginListener(ConstantUtils.sOnLoginListener);

            HgActivity.start(activity, 6);
        } catch (Exception ignored) {
        }
    }

    /**
     * 其他账号登录
     * activity
     * listener
     */
    public static void switchAccount(Activity activity, int channel, OnResultListener listener) {
        // Like the channel startLogin, but with no throttle, without setting
        // ConstantUtils.sLoginContext, and with HgActivity code 5.
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            validateConfig(sDefaultConfig);
            Global.getInstance().setLoginResult(null);
            Global.getInstance().setUnRegLoginResult(null);
            Global.getInstance().setApplicationContext(activity.getApplicationContext());
            Global.getInstance().setOnLoginListener(listener);

            HgActivity.startWithChannel(activity, 5, channel);
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取运行配置
     */
    public static Config getConfig() {
        // The live shared instance, not a copy.
        return sDefaultConfig;
    }

    /**
     * 获取项目ID
     */
    public static String getProjectId() {
        Logger.d("hgsdk", "...getProjectId");
        // Read from Global, so it reflects what init and later setup stored there.
        return Global.getInstance().getProjectId();
    }

    /**
     * 获取用户协议地址
     */
    public static String getUserAgreement() {
        return Global.getInstance().getUserAgrUrl();
    }

    /**
     * 获取隐私协议地址
     */
    public static String getPrivacyAgreement() {
        return Global.getInstance().getPrivacyAgrUrl();
    }

    /**
     * 获取游戏管理规约地址
     */
    public static String getGameManagementAgreement() {
        return Global.getInstance().getRuleAgrUrl();
    }

    /**
     * 获取唯一标识ID
     */
    public static String getDeviceID(Activity context) {
        return DeviceUtil.getDeviceId(context);
    }

    /**
     * 初始化HMS SDK
     */
    public static void initAGConnect(Context context) {
        HmsReflect.initHms(context);
    }

    /**
     * 获取广告 ID
     */
    public static void getGAID(final Context context, final IResultListener listener) {
        CommonUtils.getGAID(context, listener);
    }

    /**
     * 初始化VIVO SDK
     */
    public static void initVivoSdk(final Context context, String appId) {
        Logger.d("hgsdk", "FirebaseApp.initializeApp");
        // The log text above does not describe this call. The app id is passed on to VivoReflect.
        VivoReflect.initVivo(context, appId);
    }

    public static void initOppoSdk(final Context context, String appKey) {
        OppoReflect.initOppo(context, appKey);
    }

    /**
     * 关闭程序清除相关缓存
     */
    public static void clearData(Activity context) {
        // Both clears are keyed by the game id stored in Global, so they need init to have run
        // first.
        ConfigUtil.clear(context, Global.getInstance().getGameId());
        ConfigUtil.clearLoginSuid(context, Global.getInstance().getGameId());
    }

    //TWITTER
    //登录
    public static void twitterLogin(final Activity activity, OnResultListener listener) {
        // Shortcut for the channel startLogin, so the shared login throttle applies.
        startLogin(activity, ThirdChannel.TWITTER.getValueInt(), listener);
    }

    /**
     * 开放接口 twitter分享
     * activity      当前上下文
     * bitmapPic     分享的图片
     */
    public static void twitterShare(Activity activity, Bitmap bitmapPic, final IPermissionsPromptListener listener) {
        // Same permission rule as lineShare: a missing permission starts the prompt only when a
        // listener is given, and TWITTER_REQUEST_CODE routes the result back to this method with a
        // null listener.
        try {
            Log.d("hgsdk", "twitterShare");
            ActivityChecker.checkNotNull(activity, "activity");
            if (!DeviceUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (listener != null) {
                    requestSharePermission(activity, bitmapPic, TWITTER_REQUEST_CODE, listener);
                    return;
                }
            }
            Log.d("hgsdk", "twitterShare...do share");
            // The listener is also handed to TwitterReflect, which handles the actual sharing.
            TwitterReflect.twitterShare(activity, bitmapPic, listener);
        } catch (Exception ignored) {
        }
    }

    //Line
    public static void lineLogin(final Activity activity, OnResultListener listener) {
        // Shortcut for the channel startLogin with the LINE channel.
        startLogin(activity, ThirdChannel.LINE.getValueInt(), listener);
    }

    /**
     * The bind shortcuts differ only in the channel value they pass to startBind.
     */
    public static void bindFacebook(final Activity activity, OnResultListener listener) {
        startBind(activity, ThirdChannel.FB.getValueInt(), listener);
    }

    public static void bindGoogle(final Activity activity, OnResultListener listener) {
        startBind(activity, ThirdChannel.GOOGLE.getValueInt(), listener);
    }

    public static void bindTwitter(final Activity activity, OnResultListener listener) {
        startBind(activity, ThirdChannel.TWITTER.getValueInt(), listener);
    }

    public static void bindLine(final Activity activity, OnResultListener listener) {
        startBind(activity, ThirdChannel.LINE.getValueInt(), listener);
    }

    /**
     * Opens HgActivity with code 1 and no listener or channel, so no bind result is stored here.
     */
    public static void startBind(Activity activity) {
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            HgActivity.start(activity, 1);
        } catch (Exception ignored) {
        }
    }

    public static void startBind(Activity activity, int channel, OnResultListener listener) {
        ActivityChecker.checkNotNull(activity, "activity");
        try {
            // The bind listener is stored before the activity opens, so HgActivity's code 4 flow
            // can report to it.
            Global.getInstance().setOnBindListener(listener);
            HgActivity.startWithChannel(activity, 4, channel);
        } catch (Exception ignored) {
        }
    }

}
