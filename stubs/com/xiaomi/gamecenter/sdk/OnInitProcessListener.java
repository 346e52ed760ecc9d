package com.xiaomi.gamecenter.sdk;

import java.util.List;

/**
 * Stand-in for the platform's init callback.
 */
public interface OnInitProcessListener {

	void finishInitProcess(List<String> loginMethods, int gameConfig);

	void onMiSplashEnd();
}
