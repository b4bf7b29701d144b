/* Stand-in for Baidu's DK SDK callback, which no registry serves. */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String paramString);
}
