/*
 * Only registerApp declared.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for WeChat's old SDK interface: registers an app with WeChat.
 */
public interface IWXAPI {
	boolean registerApp(String appId);
}
