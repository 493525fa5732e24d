/*
 * Checks that WeChat's refresh broadcast makes the app register its id: the WXAPIFactory stub's
 * registerApp sends a broadcast to com.tencent.mm carrying the id, so the test reads the id back
 * from the broadcasts the application sent.
 */
package com.selvivio.cornrider2.utils.wechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {
	@Test
	public void weChatRefreshBroadcastRegistersAppId() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The refresh broadcast itself is recorded too, so the registration is taken as the last
		// one sent.
		Intent registration = sent.get(sent.size() - 1);
		assertEquals("com.tencent.mm", registration.getPackage());
		assertEquals(Constants.APP_ID, registration.getStringExtra("appId"));
	}
}
