/* Stand-in for the Unity engine's player, which no registry serves: a plain View for the activity
 * to show; messages sent to the game's objects are written to the log. */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
	}

	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}
}
