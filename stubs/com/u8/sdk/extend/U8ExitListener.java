package com.u8.sdk.extend;

/**
 * Stand-in for the U8 host's exit listener, handed in by the game.
 */
public interface U8ExitListener {

	void onExitConfirm();
}
