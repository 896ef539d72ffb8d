/*
 * Runs MainActivity once, in the order a host would use it, and prints each observable result
 * instead of asserting: logo visibility, network and SDK answers, log lines, the exit dialog's
 * buttons, started intents with their extras, and toasts. started() reports every call that may
 * launch an activity, and it must follow each such call because it both idles the looper and pops
 * the next started intent. The Yes button is clicked last, under MainActivityTest's exit-catching
 * security manager, because it finishes the activity and calls System.exit.
 */
package com.zallelin.spinner;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the Unity host's part. It creates MainActivity as the host would and calls each
 * public method as the game's C# scripts would, printing what each produced. Inputs come from the
 * system properties market.url, share.image, share.message, toast.long and toast.short.
 */
@RunWith(RobolectricTestRunner.class)
public class SpinnerStart {
    private MainActivity activity;

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reports a launch. When nothing was started it prints the latest toast, which is null if none
     * was ever shown. A chooser is reported by its title and then replaced by its wrapped intent,
     * so the real action, data, type and extras are printed.
     */
    private void started(String call) {
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            System.out.println(call + ": nothing started, toast " + ShadowToast.getTextOfLatestToast());
            return;
        }
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            System.out.println(call + ": chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\"");
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        StringBuilder text = new StringBuilder(call + ": " + intent.getAction() + " data=" + intent.getDataString()
                + " type=" + intent.getType() + " component=" + intent.getComponent());
        Bundle extras = intent.getExtras();
        // A null Bundle means no extras and gives an empty loop rather than a
        // NullPointerException.
        for (String key : extras == null ? new String[0] : extras.keySet().toArray(new String[0])) {
            text.append("\n    ").append(key).append('=').append(extras.get(key));
        }
        System.out.println(text);
    }

    private AlertDialog exitDialog() {
        activity.backKeyPressed();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Prints the title and message, then the button labels in positive, neutral, negative
        // order.
        System.out.println("backKeyPressed: \"" + shadowOf(dialog).getTitle() + "\" \""
                + shadowOf(dialog).getMessage() + "\" buttons " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                + " / " + dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText()
                + " / " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        return dialog;
    }

    @Test
    public void run() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("onCreate: logoView visibility " + activity.findViewById(R.id.logoView).getVisibility());
        activity.hideLogoView();
        // 250 ms is past the 200 ms fade, so the next print shows 8.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        System.out.println("hideLogoView: logoView visibility " + activity.findViewById(R.id.logoView).getVisibility()
                + " (8 = GONE)");
        System.out.println("CheckNetworkAccess: " + activity.CheckNetworkAccess());
        System.out.println("GetSDKLevel: " + activity.GetSDKLevel());
        activity.TestAndroid();
        ShadowLog.getLogsForTag("tag").forEach(log -> System.out.println("log: " + log.msg));

        AlertDialog dialog = exitDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The label's isShowing is read after the click but before started() idles the looper.
        started("More Games (dialog showing " + dialog.isShowing() + ")");
        dialog = exitDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        System.out.println("Cancel: dialog showing " + dialog.isShowing());

        // Each input falls back to a default when its system property is unset; for example, the
        // empty default for share.image takes the text-only share path.
        activity.gotoMarket(System.getProperty("market.url", "market://details?id=com.example.spinner"));
        started("gotoMarket");
        activity.shareImage(System.getProperty("share.image", ""), System.getProperty("share.message", "Hi "));
        started("shareImage");
        activity.showMoreGames();
        started("showMoreGames");
        activity.showToastLong(System.getProperty("toast.long", "a long toast"));
        idle();
        System.out.println("showToastLong: " + ShadowToast.getTextOfLatestToast() + " duration "
                + ShadowToast.getLatestToast().getDuration());
        activity.showToastShort(System.getProperty("toast.short", "a short toast"));
        idle();
        System.out.println("showToastShort: " + ShadowToast.getTextOfLatestToast() + " duration "
                + ShadowToast.getLatestToast().getDuration());

        // Yes ends the process; the host's exit is caught here so that the run can report it.
        dialog = exitDialog();
        // The finally block clears the manager with null rather than restoring an earlier one; if
        // the click does not exit, nothing is printed for Yes.
        System.setSecurityManager(MainActivityTest.EXIT_CATCHER);
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        } catch (SecurityException e) {
            System.out.println("Yes: finishing " + activity.isFinishing() + ", then " + e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }
}
