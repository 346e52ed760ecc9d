package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the U8 host's Application hooks, which the host calls on a plug-in's Application.
 */
public interface IApplicationListener {

	void onProxyCreate();

	void onProxyAttachBaseContext(Application application, Context base);

	void onProxyConfigurationChanged(Configuration newConfig);
}
