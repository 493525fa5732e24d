/*
 * Checks the WeChat share bridge as Unity sees it: the UnityPlayer stub prints each message, setUp
 * captures System.out, and each test asserts on the captured lines or on the latest toast. A share
 * prints a (cancel) line first, then true or false depending on whether a screenshot was found.
 * Missing network or missing WeChat shows a toast and sends nothing. Every test needs setUp's
 * order: capture output, build the activity, install WeChat, then hand the activity to the bridge.
 */
package com.selvivio.cornrider2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.selvivio.cornrider2.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	private static final Intent SEND = new Intent(Intent.ACTION_SEND).setType("*/*");
	/**
	 * Holds everything the UnityPlayer stub prints, so a test's whole callback history reads as
	 * one string.
	 */
	private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
	/**
	 * Kept so tearDown can restore the real console; otherwise later tests would print into this
	 * buffer.
	 */
	private final PrintStream out = System.out;
	private Activity activity;
	private WeChat bridge;
	private File resourceShot;

	@Before
	public void setUp() {
		System.setOut(new PrintStream(unity, true));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		install("com.tencent.mm");
		bridge = (WeChat) WeChat.getInstance();
		bridge.setContext(activity);
		// The resource string is the screenshot path the share tries first; tearDown deletes it so
		// one test's file cannot satisfy another test's share.
		resourceShot = new File(activity.getString(R.string.share_screenprint_pic));
	}

	@After
	public void tearDown() {
		System.setOut(out);
		resourceShot.delete();
	}

	private void install(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(SEND, info);
	}

	private static void writeShot(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(file)) {
			// Writes a real 8x8 JPEG so the file decodes as an image; its pixels are never
			// checked.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
		}
	}

	private String share(int type) {
		bridge.shareWeiXin(type);
		// Runs work queued on the main looper before reading the output, so callbacks posted there
		// are included.
		shadowOf(Looper.getMainLooper()).idle();
		return unity.toString();
	}

	@Test
	public void friendShareSendsScreenshotAtResourcePath() throws IOException {
		writeShot(resourceShot);
		// With a readable screenshot the stub Platform completes the share, so (true) follows the
		// (cancel) line the bridge always prints first.
		assertEquals("Platform_Share.WeChatFriendCallBack(cancel)\nPlatform_Share.WeChatFriendCallBack(true)\n", share(0));
	}

	@Test
	public void momentsShareFallsBackToExternalScreenshotAndReportsCancelAsFalse() throws IOException {
		writeShot(new File(Environment.getExternalStorageDirectory(), "Android/data/com.selvivio.cornrider2/files/ScreenShoot/screencapture.jpg"));
		// No file exists at the resource path here, so the (true) can only come from the
		// external-storage screenshot.
		assertEquals("Platform_Share.WeChatMomentsCallBack(cancel)\nPlatform_Share.WeChatMomentsCallBack(true)\n", share(1));
		// A later cancel from the platform reaches Unity as false rather than cancel.
		bridge.onCancel(null, 9);
		assertTrue(unity.toString().endsWith("(true)\nPlatform_Share.WeChatMomentsCallBack(false)\n"));
	}

	@Test
	public void shareKeepsScreenshotPrivateToTheApp() throws Exception {
		// shareWeiXin's chmod names the path from the working directory, which is "/" on Android.
		Path shot = new File(resourceShot.getPath().substring(1)).toPath();
		writeShot(shot.toFile());
		Files.setPosixFilePermissions(shot, PosixFilePermissions.fromString("rw-r--r--"));
		share(0);
		String mode = "rw-r--r--";
		// Polls up to 100 times at 50 ms, about five seconds, because the mode change may land
		// after share returns.
		for (int i = 0; i < 100 && mode.equals("rw-r--r--"); i++) {
			Thread.sleep(50);
			mode = PosixFilePermissions.toString(Files.getPosixFilePermissions(shot));
		}
		Files.delete(shot);
		// rw------- is owner-only read and write, the mode the share's chmod sets.
		assertEquals("rw-------", mode);
	}

	@Test
	public void shareWithoutScreenshotReportsFalse() {
		// With no screenshot anywhere, the stub Platform's error path makes the second line false.
		assertEquals("Platform_Share.WeChatFriendCallBack(cancel)\nPlatform_Share.WeChatFriendCallBack(false)\n", share(0));
	}

	@Test
	public void noNetworkShowsToastAndTellsUnityNothing() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// Nothing reaches Unity, not even (cancel), so the network check comes before any
		// callback.
		assertEquals("", share(0));
		assertEquals("无法连接网络，请检查网络状态！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatCountsAsInstalledOnlyWhenItHandlesSend() {
		// Another app still handles SEND afterwards, which shows the check looks for WeChat's
		// package name rather than for any handler.
		shadowOf(activity.getPackageManager()).removeResolveInfosForIntent(SEND, "com.tencent.mm");
		install("com.example.mail");
		assertFalse(bridge.InstallWeiXin(activity));
		// A Moments share without WeChat likewise sends nothing and only shows a toast.
		assertEquals("", share(1));
		assertEquals("手机没有安装微信客户端", ShadowToast.getTextOfLatestToast());
		install("com.tencent.mm");
		assertTrue(bridge.InstallWeiXin(activity));
	}

	@Test
	public void deleteImagRemovesResourceScreenshot() throws IOException {
		writeShot(resourceShot);
		bridge.deleteImag();
		assertFalse(resourceShot.exists());
	}
}
