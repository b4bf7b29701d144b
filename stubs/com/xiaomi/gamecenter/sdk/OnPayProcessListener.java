/* Stand-in for Xiaomi's game SDK pay callback, which no registry serves. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
