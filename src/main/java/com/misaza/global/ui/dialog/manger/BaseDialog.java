package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.misaza.global.R;

/**
 * A full-screen SDK screen shown by DialogManager over the host activity: its layout's
 * layout_root sits in a FrameLayout and is sized from getBaseWidth/Height.
 */
public abstract class BaseDialog extends Dialog {
    protected Activity mActivity;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected DialogManager.Args mArgs = new DialogManager.Args();
    boolean reloadOnClose;
    private ProgressDialog progress;

    public BaseDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(getLayoutId(), null));
        initViews();
        adjustWindowSize();
        onReload();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Centres layout_root, as wide as getBaseWidth.
     */
    protected void adjustWindowSize() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getBaseWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(params);
    }

    /**
     * 280 dp, at most 4/5 of the screen's shorter side.
     */
    protected int getBaseWidth() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        return (int) Math.min(280 * metrics.density, Math.min(metrics.widthPixels, metrics.heightPixels) * 0.8f);
    }

    /**
     * 230 dp, at most 3/5 of the screen's shorter side.
     */
    protected int getBaseHeight() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        return (int) Math.min(230 * metrics.density, Math.min(metrics.widthPixels, metrics.heightPixels) * 0.6f);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /**
     * Closes this screen; the activity finishes with the last one.
     */
    public void goBack() {
        DialogManager.goBack(this);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void showProgress() {
        if (progress == null) {
            progress = new ProgressDialog(mActivity);
            progress.setCancelable(false);
        }
        progress.show();
    }

    public void hideProgress() {
        if (progress != null) {
            progress.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    public String getString(int resId) {
        return mActivity.getString(resId);
    }

    /**
     * Called when the host activity resumes, with this screen on top.
     */
    public void onResume() {
    }

    /**
     * Loads the screen's data: once it shows, and again when a screen shown over it closes, if
     * that one was shown asking for it.
     */
    public void onReload() {
    }

    public DialogManager.Args createArgs() {
        return new DialogManager.Args();
    }
}
