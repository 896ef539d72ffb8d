/*
 * Hosts the Unity player and adds Android services through public methods: an exit dialog, store
 * and browser links, sharing, toasts, a network check and the SDK level. onCreate lays a logo
 * layout over the window and stores its view in logoView. hideLogoView later fades that view out,
 * so it relies on onCreate having run. Each public method that shows something or starts an
 * activity posts its work with runOnUiThread, so callers may use any thread.
 */
package com.zallelin.spinner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.lang.reflect.Field;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Cached SDK level, where -1 means GetSDKLevel has not run yet and any other value is returned
     * as is.
     */
    private int SDK_LEVEL = -1;
    /**
     * Set by onCreate from the added layout, and null before that.
     */
    private RelativeLayout logoView;

    /**
     * Only the NameNotFoundException thrown for an unknown package makes this return false.
     */
    private boolean isAppInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean CheckNetworkAccess() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // A null active network counts as offline; otherwise the result is whether that
            // network is connected.
            return ni != null ? ni.isConnected() : false;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the lookup is also reported as offline.
            return false;
        }
    }

    public int GetSDKLevel() {
        // Only the first call uses reflection, and later calls return the cached value.
        if (SDK_LEVEL != -1)
            return SDK_LEVEL;
        // 5 is the value kept when reading SDK_INT by reflection fails.
        SDK_LEVEL = 5;
        try {
            Field sdkIntField = android.os.Build.VERSION.class.getField("SDK_INT");
            // SDK_INT is static, so the VERSION instance passed to get is ignored.
            if (sdkIntField != null)
                SDK_LEVEL = ((Integer) sdkIntField.get(new android.os.Build.VERSION())).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SDK_LEVEL;
    }

    public void TestAndroid() {
        Log.w("tag", "this is called from unity, print in android");
    }

    /**
     * Runnable:Back
     */
    public void backKeyPressed() {
        Log.w("tag", "backkey pressed");
        // The dialog is built and shown on the UI thread, whichever thread calls this.
        runOnUiThread(() -> {
            AlertDialog.Builder dlg = new AlertDialog.Builder(MainActivity.this);
            dlg.setIcon(android.R.drawable.ic_dialog_info);
            dlg.setTitle("Exit");
            dlg.setMessage("Are you sure to Exit?");
            dlg.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish closes the activity, then System.exit(0) ends the whole process.
                    MainActivity.this.finish();
                    System.exit(0);
                }
            });
            dlg.setNeutralButton("More Games", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Dismisses first, then opens the developer page; exceptions from either
                        // are only printed.
                        dialog.dismiss();
                        MainActivity.this.showMoreGames();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dlg.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dlg.create().show();
        });
    }

    /**
     * Runnable:GooglePlay or Browser
     */
    public void gotoMarket(final String url) {
        runOnUiThread(() -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception e) {
                // startActivity throws when no installed app can view the url, so the user gets a
                // long toast instead of a crash.
                Toast.makeText(MainActivity.this, "Market Not Work", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void hideLogoView() {
        System.out.println("tag: hidelogoview");
        runOnUiThread(() -> {
            try {
                // Fades from fully opaque to transparent over 200 ms.
                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                alpha.setDuration(200);
                alpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Without GONE at the end, the view would snap back to fully visible once
                        // the animation finished.
                        logoView.setVisibility(View.GONE);
                    }
                });
                // If logoView is still null, the NullPointerException is caught and printed.
                logoView.startAnimation(alpha);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    // Setup activity layout
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Keeps the screen on while this window is shown.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fills the SDK_LEVEL cache early so that later calls skip reflection.
        GetSDKLevel();

        View logoLayout = getLayoutInflater().inflate(R.layout.main, null);
        // addContentView adds the logo layout on top of the content already set, filling the
        // window, rather than replacing it.
        addContentView(logoLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Looked up only after the layout is added, since findViewById searches the window's
        // views.
        logoView = findViewById(R.id.logoView);
    }

    public void shareImage(String imgPath, String mess) {
        runOnUiThread(() -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // A null or empty path, or a path that is not an existing file, falls back to sharing
            // text only.
            if (imgPath == null || imgPath.equals("")) {
                intent.setType("text/plain"); // 纯文本
                // mess is prepended with no separator: "Top 10" gives Top 10"<app name>" This
                // game..., followed by this package's Play Store link with referrer
                // utm_source%3Dshare, because Uri.encode escapes the '='.
                intent.putExtra(Intent.EXTRA_TEXT,
                        mess
                                + "\"" + getString(R.string.app_name) + "\" This game is so Amazing！Come and Play with me! Download from Google Play!"
                                + " https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=" + Uri.encode("utm_source=share"));
            } else {
                File f = new File(imgPath);
                if (f != null && f.exists() && f.isFile()) {
                    // getUriForFile throws unless a FileProvider with authority
                    // <package>.fileprovider covers this file's directory.
                    intent.setType("image/png");
                    // Shared as a content uri from the app's FileProvider, with a read grant, so
                    // that the receiving app can open it.
                    Uri u = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", f);
                    intent.putExtra(Intent.EXTRA_STREAM, u);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.setType("text/plain"); // 纯文本
                    intent.putExtra(Intent.EXTRA_TEXT,
                            mess
                                    + "\"" + getString(R.string.app_name) + "\" This game is so Amazing！Come and Play with me! Download from Google Play!"
                                    + " https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=" + Uri.encode("utm_source=share"));
                }
            }
            // The app name is the subject in every branch.
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser lists the apps that accept this type and starts the one the user picks.
            startActivity(Intent.createChooser(intent, "Share image using"));
        });
    }

    public void showToastLong(final String msg) {
        // Posted to the UI thread so it can be called from any thread.
        runOnUiThread(() -> Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show());
    }

    public void showToastShort(final String msg) {
        runOnUiThread(() -> Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * Opens the developer page on Google Play, in the stock browser when it is installed.
     */
    public void showMoreGames() {
        runOnUiThread(() -> {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
                // Targets the stock browser only when it is installed; otherwise any app that views
                // the url opens it.
                if (isAppInstalled("com.android.browser"))
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                startActivity(intent);
            } catch (Exception e) {
                // A failure to start the activity is only printed, and the user sees nothing.
                e.printStackTrace();
            }
        });
    }
}
