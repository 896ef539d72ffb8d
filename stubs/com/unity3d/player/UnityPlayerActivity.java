// Stand-in for Unity's player activity, which this machine lacks: a plain Activity, no Unity
// player or game view. It only lets MainActivity run on an Android host (Robolectric here).
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
