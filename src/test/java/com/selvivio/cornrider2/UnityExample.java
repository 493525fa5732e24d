/*
 * Runs one share by hand under Robolectric and prints the latest toast, if any, so the outcome is
 * read from the console rather than asserted.
 */
package com.selvivio.cornrider2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.selvivio.cornrider2.utils.WeChat;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays Unity's part: WeChat installed, the screenshot from -Dimage where Unity writes it, then
 * WeChat.getInstance(), setContext(activity) and shareWeiXin(-Dtype).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void share() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ResolveInfo weChat = new ResolveInfo();
		weChat.activityInfo = new ActivityInfo();
		weChat.activityInfo.packageName = "com.tencent.mm";
		// The share code treats WeChat as installed when a package named com.tencent.mm resolves a
		// send intent of any type, as WeChatTest checks.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), weChat);
		String image = System.getProperty("image");
		if (image != null) {
			// The screenshot goes to the external-storage path the share falls back to; the copy
			// throws if that file already exists, since no replace option is given.
			File shot = new File(Environment.getExternalStorageDirectory(), "Android/data/com.selvivio.cornrider2/files/ScreenShoot/screencapture.jpg");
			shot.getParentFile().mkdirs();
			Files.copy(new File(image).toPath(), shot.toPath());
		}
		WeChat bridge = (WeChat) WeChat.getInstance();
		bridge.setContext(activity);
		// With no -Dtype the type is 0, the friend share; 1 gives the Moments share, going by the
		// callback names in WeChatTest.
		bridge.shareWeiXin(Integer.parseInt(System.getProperty("type", "0")));
		// Idling the main looper runs anything the share queued there, so toasts and callbacks
		// exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println(ShadowToast.getTextOfLatestToast());
	}
}
