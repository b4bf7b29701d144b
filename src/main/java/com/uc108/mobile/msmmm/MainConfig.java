/*
 * Holds compile-time switches, one per payment or platform channel, of which only D_XIAOMI is
 * enabled.
 */
package com.uc108.mobile.msmmm;

public class MainConfig {
	
	public static final boolean D_XIAOMI = true;
	public static final boolean D_SSHELL = false;
	public static final boolean D_XIAOYAO = false;
	
	public static final boolean D_INTEGRATE = false;
	
	public static final boolean D_CMCC = false;
	public static final boolean D_WO = false;
	public static final boolean D_EGAME = false;
	public static final boolean D_BAIDU = false;
	public static final boolean D_JUBAO = false;
	
}
