package com.u8.sdk;

/**
 * Stand-in for the U8 host's channel parameters; the plug-in reads none of them.
 */
public class SDKParams {
}
