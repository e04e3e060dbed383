/*
 * Tests the share entry points and the storage-permission prompts that guard image shares. For
 * Facebook, it checks the fields handed to the share screen and how results map to true or false.
 * For Twitter, it checks the sign-in before the composer and the toasts on upload broadcasts. For
 * LINE, it checks the chat screen chosen for each installed version, and the ask, retry and
 * settings prompts, whose refusals report RESULT_CANCELED. Every listener writes into shared, so
 * each test asserts the outcomes in order.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sharing to Facebook, Twitter and LINE, and the storage permission that the image shares ask
 * for.
 */
public class ShareTest extends SdkTestBase {
    /**
     * LINE's package name, used both to install it on the device and to build the chat activities'
     * class names.
     */
    private static final String LINE = "jp.naver.line.android";
    /**
     * One small bitmap serves as the image in every share; shared collects each listener value in
     * order.
     */
    private final Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    private final List<Object> shared = new ArrayList<>();

    /**
     * Installs LINE with the version name and registers the chat activity the test expects the SDK
     * to pick for that version, so the started intent can resolve.
     */
    private void installLine(String version, String activity) {
        PackageInfo line = new PackageInfo();
        line.packageName = LINE;
        line.versionName = version;
        shadowOf(game.getPackageManager()).installPackage(line);
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(new ComponentName(LINE, LINE + ".activity.selectchat." + activity));
    }

    /**
     * The next screen started with the action (others started after it are skipped), null when
     * there is none.
     */
    private Intent started(String action) {
        // Idles first so that starts posted to the main looper are recorded. The loop then uses up
        // the started-activity queue, so later calls see only newer intents.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Taps the confirm button of the dialog shown last; returns its message.
     */
    private static String confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the message before the tap, because the tap closes the dialog; the second idle
        // runs whatever the tap posts, such as the permission request.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private void permissionResult(boolean granted, boolean askAgain) {
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        // The SDK must ask with LINE_REQUEST_CODE; askAgain sets whether the system would show a
        // rationale, which decides retry prompt versus settings prompt on a refusal.
        assertEquals(SDKManager.LINE_REQUEST_CODE, request.requestCode);
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, askAgain);
        // Gives one result, for a single requested permission.
        SDKManager.onRequestPermissionsResult(game, request.requestCode, request.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void facebookSharesWhatItIsGivenAndReportsTheOutcome() {
        SDKManager.openFBShareLink(game, "Join the event", "https://game.test/event", "Event", "https://game.test/banner.png", shared::add);
        // The link share's screen is started for a result; its extras must carry the URL, title,
        // image and description passed in.
        ShadowActivity.IntentForResult link = shadowOf(game).getNextStartedActivityForResult();
        Bundle fields = link.intent.getExtras();
        assertEquals(Arrays.asList(Uri.parse("https://game.test/event"), "Event", Uri.parse("https://game.test/banner.png"), "Join the event"),
                Arrays.asList(fields.get("contentUrl"), fields.get("contentTitle"), fields.get("imageUrl"), fields.get("contentDescription")));
        // A post id gives true; a cancel, and an OK that carries an error message, each give
        // false.
        SDKManager.onFBActivityResult(game, link.requestCode, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_POST_ID, "post1"));

        SDKManager.openFBSharePhoto(game, image, shared::add);
        SDKManager.onFBActivityResult(game, shadowOf(game).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        SDKManager.openFBShareVideo(game, Uri.parse("file:///sdcard/clip.mp4"), shared::add);
        SDKManager.onFBActivityResult(game, shadowOf(game).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK,
                new Intent().putExtra(ShareDialog.EXTRA_ERROR_MESSAGE, "too long"));
        assertEquals(Arrays.asList(true, false, false), shared);
    }

    @Test
    public void twitterShareSignsInFirstThenOpensTheComposer() {
        // The permission is granted up front so no prompt comes between the share and the sign-in.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing the session forces the share to sign in first.
        TwitterCore.getInstance().getSessionManager().setActiveSession(null);
        SDKManager.twitterShare(game, image, shared::add);
        ShadowActivity.IntentForResult authorize = shadowOf(game).getNextStartedActivityForResult();
        // Cancelling the sign-in only shows a toast; the composer does not open.
        SDKManager.onActivityResult(game, authorize.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(game.getString(com.misaza.global.twitter.R.string.hg_str_twitter_login_failed), ShadowToast.getTextOfLatestToast());

        SDKManager.twitterShare(game, image, shared::add);
        authorize = shadowOf(game).getNextStartedActivityForResult();
        SDKManager.onActivityResult(game, authorize.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra(TwitterAuthClient.EXTRA_TOKEN, "tw-token").putExtra(TwitterAuthClient.EXTRA_SECRET, "tw-secret"));
        Intent composer = started(ComposerActivity.ACTION_COMPOSE);
        assertNotNull(composer.getParcelableExtra(ComposerActivity.EXTRA_IMAGE_URI));

        // The upload outcome comes back as a broadcast to the app's own package and is shown as a
        // toast.
        game.sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS").setPackage(game.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game.getString(R.string.hg_str_share_success), ShadowToast.getTextOfLatestToast());
        game.sendBroadcast(new Intent("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE").setPackage(game.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(game.getString(R.string.hg_str_share_failed), ShadowToast.getTextOfLatestToast());
        // In neither path does the Twitter share call its listener.
        assertEquals("no permission result", 0, shared.size());
    }

    @Test
    public void lineShareSendsTheImageToTheChatScreenOfTheLineInstalled() {
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without LINE installed, the share shows a toast and starts nothing.
        SDKManager.lineShare(game, image, shared::add);
        assertEquals(game.getString(R.string.hg_str_share_not_install_line_prompt), ShadowToast.getTextOfLatestToast());
        assertNull(started(Intent.ACTION_SEND));

        installLine("10.2.0", "SelectChatActivityLaunchActivity");
        SDKManager.lineShare(game, image, shared::add);
        Intent send = started(Intent.ACTION_SEND);
        // With version 10.2.0, the send goes to the launch activity; with 7.19.1, it goes to
        // SelectChatActivity.
        assertEquals("SelectChatActivityLaunchActivity", send.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        installLine("7.19.1", "SelectChatActivity");
        SDKManager.lineShare(game, image, shared::add);
        assertEquals(LINE + ".activity.selectchat.SelectChatActivity", started(Intent.ACTION_SEND).getComponent().getClassName());
    }

    @Test
    public void storagePermissionIsAskedRetriedThenLeftToTheSettings() {
        installLine("10.2.0", "SelectChatActivityLaunchActivity");
        SDKManager.lineShare(game, image, shared::add);
        // With no permission granted, the share first shows the request prompt; confirming it asks
        // the system.
        assertEquals(game.getString(R.string.hg_str_request_prompt), confirm());
        permissionResult(true, false);
        assertNotNull("shared once granted", started(Intent.ACTION_SEND));

        SDKManager.lineShare(game, image, shared::add);
        confirm();
        // Refused with a rationale allowed: the retry prompt. Refused again: the settings prompt,
        // and the listener gets RESULT_CANCELED once.
        permissionResult(false, true);
        assertEquals(game.getString(R.string.hg_str_retry_request_prompt), confirm());
        permissionResult(false, true);
        assertEquals(game.getString(R.string.hg_str_share_permission_prompt), confirm());
        assertEquals(Arrays.asList(Activity.RESULT_CANCELED), shared);

        // Refused for good: the settings prompt now, and no more asking after it.
        SDKManager.lineShare(game, image, shared::add);
        confirm();
        // Refused with no rationale: the settings prompt comes straight away.
        permissionResult(false, false);
        assertEquals(game.getString(R.string.hg_str_share_permission_prompt), confirm());
        // After that, a share asks no more: it shows the settings text as a toast, reports a third
        // RESULT_CANCELED and sends nothing.
        SDKManager.lineShare(game, image, shared::add);
        assertEquals(Arrays.asList(Activity.RESULT_CANCELED, Activity.RESULT_CANCELED, Activity.RESULT_CANCELED), shared);
        assertEquals(game.getString(R.string.hg_str_share_permission_prompt), ShadowToast.getTextOfLatestToast());
        assertNull(started(Intent.ACTION_SEND));
    }
}
