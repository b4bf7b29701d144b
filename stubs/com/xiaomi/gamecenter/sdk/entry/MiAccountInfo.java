/* Stand-in for Xiaomi's game SDK, which no registry serves: the account that logged in. */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

	private final long uid;

	public MiAccountInfo(long uid) {
		this.uid = uid;
	}

	public long getUid() {
		return uid;
	}
}
