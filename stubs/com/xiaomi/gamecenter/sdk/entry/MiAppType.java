/* Stand-in for Xiaomi's game SDK, which no registry serves. */
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType {
	offline
}
