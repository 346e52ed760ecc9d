/*
 * Uid and nikename, set once.
 */
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the platform's signed-in account.
 */
public class MiAccountInfo {

	private long uid;

	private String nikename;

	public MiAccountInfo(long uid, String nikename) {
		this.uid = uid;
		this.nikename = nikename;
	}

	public long getUid() {
		return uid;
	}

	public String getNikename() {
		return nikename;
	}
}
