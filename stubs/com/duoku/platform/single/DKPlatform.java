/* Stand-in for Baidu's DK SDK, which no registry serves: bdgameInit answers its callback once. */
package com.duoku.platform.single;

import android.app.Activity;

import com.duoku.platform.single.callback.IDKSDKCallBack;

public class DKPlatform {

	private static final DKPlatform instance = new DKPlatform();

	public static DKPlatform getInstance() {
		return instance;
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse("init " + activity.getPackageName());
	}
}
