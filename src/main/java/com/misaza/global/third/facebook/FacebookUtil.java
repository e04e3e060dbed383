/*
 * Shares links, photos and videos to Facebook from an Activity and reduces each share outcome to
 * one boolean on an FBShareListener. Every share entry point first builds its result callback,
 * which lazily initializes the SDK from the FB_APP_ID entry of the global third-party config and
 * creates the static CallbackManager that dialogs and logins register with. Content goes through
 * the native ShareDialog when it can be shown, otherwise through ShareApi; for photos and videos
 * that fallback first obtains an access token through a login. The host activity must forward its
 * results to onActivityResult so these callbacks fire.
 */
package com.misaza.global.third.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.misaza.global.FBShareListener;
import com.misaza.global.global.Global;
import com.misaza.global.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FacebookUtil {
    /**
     * Created once in init and shared by every share dialog and login registration; it stays null
     * while FB_APP_ID is not configured.
     */
    private static CallbackManager callbackManager;

    /**
     * 功能是否可用
     */
    static final boolean ENABLED = true;

    /**
     * True only when the global third-party config holds an FB_APP_ID entry, regardless of its
     * value.
     */
    public static boolean isEnabled() {
        return Global.getInstance().getThirdConfig().get("FB_APP_ID") != null;
    }

    /**
     * Set only after a successful init, so a missing FB_APP_ID leaves it false and each later
     * share retries initialization.
     */
    static private boolean isInit = false;

    private static void checkInit(Context context) {
        if (isInit) {
            return;
        }
        init(context, null);
    }

    /**
     * Initializes the SDK before building the callback so callbackManager exists when the callback
     * is registered; success reports true, while both error and cancel report false to the
     * listener.
     */
    private static FacebookCallback<Sharer.Result> callback(Context context, final FBShareListener listener) {
        checkInit(context);
        FacebookCallback<Sharer.Result> facebookCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Logger.d("facebook linkShare success:" + result.toString());
                if (listener != null) {
                    listener.onShareCallBack(true);
                }
            }

            @Override
            public void onError(FacebookException error) {
                Logger.d("facebook linkShare error:" + error.toString());
                if (listener != null) {
                    listener.onShareCallBack(false);
                }
            }

            @Override
            public void onCancel() {
                Logger.d("facebook linkShare cancel");
                if (listener != null) {
                    listener.onShareCallBack(false);
                }
            }
        };
        return facebookCallback;
    }

    /**
     * The cast assumes FB_APP_ID is stored as a String; when it is absent the method returns
     * before touching the SDK and isInit stays false.
     */
    private static void init(Context host, Bundle savedInstanceState) {
        if (!isInit) {
            String fbAppId = (String) Global.getInstance().getThirdConfig().get("FB_APP_ID");
            if (!isEnabled() || fbAppId == null) {
                return;
            }
            // THREAD_POOL_EXECUTOR is a static final initialized when the class loads, so it is
            // ready here even though it is declared further down.
            FacebookSdk.setExecutor(THREAD_POOL_EXECUTOR);
            FacebookSdk.setApplicationId(fbAppId);
            FacebookSdk.sdkInitialize(host.getApplicationContext());
            String appId = FacebookSdk.getApplicationId();
            Logger.d("appId :" + appId);
            callbackManager = CallbackManager.Factory.create();
            // Clears any cached Facebook login, so the first publish fallback after initialization
            // has no token and goes through a login.
            LoginManager.getInstance().logOut();
            isInit = true;
        }
    }

    /**
     * Both URL strings are parsed with Uri.parse, so null values fail before anything is shown.
     */
    public static void openFBShareLink(final Activity activity, String contentUrl, String contentTitle, String imageUrl, String contentDescription, final FBShareListener listener) {
        FacebookCallback<Sharer.Result> facebookCallback = callback(activity, listener);
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentTitle(contentTitle)
                .setContentDescription(contentDescription)
                .setContentUrl(Uri.parse(contentUrl))
                .setImageUrl(Uri.parse(imageUrl))
                .build();
        // The dialog path needs no access token; ShareApi posts directly and relies on the SDK's
        // current token.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, facebookCallback);
            shareDialog.show(linkContent);
        } else {
            ShareApi.share(linkContent, facebookCallback);
        }
    }

    /**
     * The bitmap is wrapped in the runnable so the same share code can run either immediately or
     * after a login completes.
     */
    public static void openFBSharePhoto(final Activity activity, final Bitmap image, final FBShareListener listener) {
        final FacebookCallback<Sharer.Result> facebookCallback = callback(activity, listener);
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(image)
                        .build();
                ShareDialog shareDialog = new ShareDialog(activity);
                shareDialog.registerCallback(callbackManager, facebookCallback);
                SharePhotoContent photoContent = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    shareDialog.show(photoContent);
                } else {
                    ShareApi.share(photoContent, facebookCallback);
                }
            }
        };

        // A token is needed only when the dialog is unavailable, because action then falls back to
        // ShareApi.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            action.run();
        } else {
            checkShareNeedLogin(activity, action, listener);
        }
    }

    /**
     * With no current token it logs in first and runs action only on login success; cancel or
     * error report false to the listener without sharing. With a token present, action runs at
     * once.
     */
    private static void checkShareNeedLogin(final Activity activity, final Runnable action, final FBShareListener listener) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            final LoginManager loginManager = LoginManager.getInstance();
            loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    action.run();
                }

                @Override
                public void onCancel() {
                    if (null != listener) {
                        listener.onShareCallBack(false);
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    if (null != listener) {
                        listener.onShareCallBack(false);
                    }
                }
            });
            final List<String> permissions = new ArrayList<>();
            // The result arrives through callbackManager, so it depends on onActivityResult being
            // forwarded.
            loginManager.logInWithPublishPermissions(activity, permissions);
        } else {
            action.run();
        }
    }

    public static void openFBShareVideo(final Activity activity, final Uri videoFileUri, final FBShareListener listener) {
        final FacebookCallback<Sharer.Result> facebookCallback = callback(activity, listener);
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                ShareVideo video = new ShareVideo.Builder()
                        .setLocalUrl(videoFileUri)
                        .build();
                ShareVideoContent videoContent = new ShareVideoContent.Builder()
                        .setVideo(video)
                        .build();
                if (ShareDialog.canShow(ShareVideoContent.class)) {
                    ShareDialog shareDialog = new ShareDialog(activity);
                    shareDialog.registerCallback(callbackManager, facebookCallback);
                    shareDialog.show(videoContent);
                } else {
                    ShareApi.share(videoContent, facebookCallback);
                }
            }
        };
        if (ShareDialog.canShow(ShareVideoContent.class)) {
            action.run();
        } else {
            checkShareNeedLogin(activity, action, listener);
        }
    }

    /**
     * If init never succeeded, callbackManager is null and the resulting exception is caught and
     * printed, so forwarding results is harmless before setup.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the pool keeps 5 core threads and can grow to 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;


    /**
     * Bounded to 128 tasks; ThreadPoolExecutor adds threads beyond the core size only once this
     * queue is full, and with the default policy it rejects tasks when both queue and maximum are
     * reached.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(128);
    /**
     * Non-core threads idle for more than KEEP_ALIVE seconds, here 1, are ended.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue);

}
