/*
 * Calls the listener inside share, before share returns.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform: a share with image data completes, one without fails.
 */
public class Platform {
	public static final int SHARE_IMAGE = 2;

	public static class ShareParams {
		public Bitmap imageData;
		public int shareType;
	}

	private PlatformActionListener listener;

	public boolean isValid() {
		return true;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		if (params.imageData != null)
			listener.onComplete(this, 9, new HashMap<String, Object>());
		else
			listener.onError(this, 9, new IllegalArgumentException("no image data"));
	}
}
