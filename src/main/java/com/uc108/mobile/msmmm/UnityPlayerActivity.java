/*
 * Shows a UnityPlayer as the activity's whole content and passes the activity lifecycle on to it:
 * the player is created and focused in onCreate, paused and resumed after the superclass calls,
 * and quit before the activity is destroyed.
 */
package com.uc108.mobile.msmmm;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override protected void onDestroy()
    {
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }
}
