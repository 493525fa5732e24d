/*
 * Registers the app id from Constants with WeChat whenever this receiver gets a broadcast; the
 * intent's contents are not read.
 */
package com.selvivio.cornrider2.utils.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// 将应用的appId注册到微信
		api.registerApp(Constants.APP_ID);
	}
}
