/*
 * Ignores appId given here; registerApp always returns true.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for WeChat's old SDK: registerApp sends WeChat (com.tencent.mm) a broadcast carrying the app id.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				context.sendBroadcast(new Intent("com.tencent.mm.sdk.openapi.REGISTER_APP").setPackage("com.tencent.mm").putExtra("appId", id));
				return true;
			}
		};
	}
}
