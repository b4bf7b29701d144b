/* Stand-in for Xiaomi's game SDK, a billing and sign-in service that no registry serves.
 * Pay answers unpaid (-18003) and login fails unless a test's own call has said otherwise. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

	private static MiCommplatform instance;

	private final MiAppInfo appInfo;
	private int payCode = -18003;
	private MiAccountInfo account;
	private MiBuyInfo lastBuyInfo;

	private MiCommplatform(MiAppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform(appInfo);
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public MiAppInfo getAppInfo() {
		return appInfo;
	}

	/** For tests only: the code that the next payments answer. */
	public void setPayCodeForTest(int code) {
		payCode = code;
	}

	/** For tests only: the account that logs in. */
	public void setAccountForTest(MiAccountInfo account) {
		this.account = account;
	}

	public MiBuyInfo getLastBuyInfo() {
		return lastBuyInfo;
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
		lastBuyInfo = buyInfo;
		listener.finishPayProcess(payCode);
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		if (account == null) {
			listener.finishLoginProcess(-102, null);
		} else {
			listener.finishLoginProcess(0, account);
		}
	}
}
