package com.u8.sdk.extend;

/**
 * Stand-in for the U8 host's login listener, handed in by the game.
 */
public interface U8LoginListener {

	void onLoginSucc(String userId, String channel);

	void onLoginFail();
}
