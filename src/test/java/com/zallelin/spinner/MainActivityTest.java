/*
 * Robolectric tests that drive MainActivity through each public method a host would call, and
 * check what each call visibly does: window flags, the logo's fade, network and SDK answers, log
 * output, the exit dialog's three buttons, started intents and toasts. Each test gets a freshly
 * set-up activity from start(). The helpers idle the main looper, so any work the activity posts
 * has run before the shadows are read. Tests that change global state, SDK_INT or the security
 * manager, put it back in a finally block.
 */
package com.zallelin.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Rebuilt before every test, so dialogs, started intents and window state never carry over
     * through this field.
     */
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start, resume and visible, so onCreate's
        // window flags and views exist before any test body runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task due now on the main looper without moving its clock, so UI work the
        // activity posts, such as dialogs, toasts and startActivity, has happened before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Pops the oldest intent the activity started and answers null when none is left, which
        // exitDialogCancelOnlyDismisses relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void onCreateKeepsScreenOnAndOverlaysTheLogo() {
        int flags = activity.getWindow().getAttributes().flags;
        // The bit is tested by mask because the window carries other flags as well.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logoView).getVisibility());
    }

    @Test
    public void hideLogoViewFadesThenHides() {
        View logo = activity.findViewById(R.id.logoView);
        activity.hideLogoView();
        assertEquals(200, logo.getAnimation().getDuration());
        assertEquals(View.VISIBLE, logo.getVisibility());
        // The fade lasts 200 ms and the view stays VISIBLE until it ends; moving the clock 250 ms,
        // past that end, lets the end of the animation set GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(View.GONE, logo.getVisibility());
    }

    @Test
    public void checkNetworkAccessFollowsTheActiveNetwork() {
        // The default shadow connectivity reports an active network, so the first answer is true;
        // clearing the active NetworkInfo turns it false, which shows the method reads the active
        // network on each call.
        assertTrue(activity.CheckNetworkAccess());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(activity.CheckNetworkAccess());
    }

    @Test
    public void getSdkLevelIsCachedFromOnCreate() {
        assertEquals(35, activity.GetSDKLevel());
        // Changing SDK_INT after onCreate leaves the answer at 35, so the value is read once at
        // creation; the finally block puts 35 back because the static field outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            assertEquals(35, activity.GetSDKLevel());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void testAndroidLogsItsWarning() {
        activity.TestAndroid();
        // Takes the first entry logged under the tag "tag" and compares its message exactly.
        assertEquals("this is called from unity, print in android", ShadowLog.getLogsForTag("tag").get(0).msg);
    }

    private AlertDialog exitDialog() {
        // Idling first runs any work that backKeyPressed posted, before the latest dialog is
        // fetched and its title and message are checked.
        activity.backKeyPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure to Exit?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** Stands in for the process's end: System.exit throws instead, so the JVM goes on. */
    static final SecurityManager EXIT_CATCHER = new SecurityManager() {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The message carries the exit status, which the tests compare as "System.exit(0)".
            throw new SecurityException("System.exit(" + status + ")");
        }
    };

    private AlertDialog clicked(int button) {
        AlertDialog dialog = exitDialog();
        // performClick runs the listener set for that button, and idle then lets posted results
        // such as dismiss or startActivity happen.
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void exitDialogYesFinishesAndEndsTheProcess() {
        SecurityManager previous = System.getSecurityManager();
        // Installed before the click so that System.exit throws SecurityException out of
        // performClick instead of ending the JVM; fail() is reached only if no exit happened.
        System.setSecurityManager(EXIT_CATCHER);
        try {
            clicked(DialogInterface.BUTTON_POSITIVE);
            fail("Yes did not end the process");
        } catch (SecurityException e) {
            assertEquals("System.exit(0)", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Checked after the catch: since exit threw, finish must already have been called before
        // it, so isFinishing is true.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogMoreGamesOpensTheDeveloperPage() {
        AlertDialog dialog = clicked(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", intent.getDataString());
        // With no browser installed, the intent names no component and leaves the choice to the
        // system.
        assertNull(intent.getComponent());
        PackageInfo browser = new PackageInfo();
        browser.packageName = "com.android.browser";
        // Once a package named com.android.browser is known to the package manager, showMoreGames
        // pins its BrowserActivity as the target.
        shadowOf(activity.getPackageManager()).installPackage(browser);
        activity.showMoreGames();
        idle();
        assertEquals("com.android.browser.BrowserActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void exitDialogCancelOnlyDismisses() {
        AlertDialog dialog = clicked(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // No intent was started and the activity keeps running.
        assertNull(nextStarted());
    }

    @Test
    public void gotoMarketViewsTheUrl() {
        activity.gotoMarket("market://details?id=com.example.spinner");
        idle();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.spinner", intent.getDataString());
    }

    @Test
    public void unhandledUrlsToastAndMissingBrowserIsOnlyLogged() {
        // Makes startActivity throw ActivityNotFoundException when nothing resolves the intent, so
        // both calls take their failure paths: showMoreGames shows no toast, while gotoMarket
        // shows "Market Not Work" with LENGTH_LONG.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.showMoreGames();
        idle();
        assertNull(ShadowToast.getLatestToast());
        activity.gotoMarket("market://details?id=com.example.spinner");
        idle();
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    private Intent shared(String imgPath) {
        // Shares with the message "Hi " and unwraps the chooser: the real ACTION_SEND intent
        // travels in EXTRA_INTENT and carries the subject Spinner and FLAG_ACTIVITY_NEW_TASK, in
        // the file case and the text case alike.
        activity.shareImage(imgPath, "Hi ");
        idle();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("Spinner", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void shareImageSendsAnExistingFile() throws Exception {
        File image = File.createTempFile("shot", ".png");
        image.deleteOnExit();
        Intent intent = shared(image.getPath());
        assertEquals("image/png", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // FileProvider builds the URI from the canonical path, so a temp directory reached through
        // a symlink still gives the path shown after the "root" segment.
        assertEquals("content://com.example.spinner.fileprovider/root" + image.getCanonicalPath(), uri.toString());
        // The read grant is what lets the receiving app open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void shareImageFallsBackToTheStoreLinkWithoutAFile() {
        String text = "Hi \"Spinner\" This game is so Amazing！Come and Play with me! Download from Google Play!"
                + " https://play.google.com/store/apps/details?id=com.example.spinner&referrer=utm_source%3Dshare";
        // An empty path and a path to a file that does not exist both take the text fallback,
        // where the message is followed by the quoted app name and a store link with a referrer.
        for (String path : new String[] {"", new File("missing.png").getAbsolutePath()}) {
            Intent intent = shared(path);
            assertEquals("text/plain", intent.getType());
            assertEquals(text, intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void toastsShowTheirTextAndLength() {
        // Each call is idled before reading so that any posted show has run; the duration field
        // tells LENGTH_LONG apart from LENGTH_SHORT.
        activity.showToastLong("long");
        idle();
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        activity.showToastShort("short");
        idle();
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
