/*
 * Lets the Unity game share a screenshot to WeChat through ShareSDK. Once an Activity is set,
 * shareWeiXin works on the UI thread: it checks the network and the WeChat app, then shares to a
 * friend chat or to Moments. localType remembers which target was chosen, so the listener
 * callbacks report the outcome to the matching method of the Unity object Platform_Share.
 */
package com.selvivio.cornrider2.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selvivio.cornrider2.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class WeChat implements Handler.Callback,PlatformActionListener {
	
	/**
	 * Used for toasts, UI-thread posts, SDK calls and resource reads; setContext must run before
	 * shareWeiXin, or these calls throw NullPointerException.
	 */
	private Activity context;
	public Activity getContext() {
		return context;
	}
	public void setContext(Activity context) {
		this.context = context;
	}

	/**
	 * 0 means friend chat and any other value means Moments; it is set before each share and read
	 * by the callbacks to pick the Unity method.
	 */
	private int localType;
	
	private static WeChat instance;
 	
 	/**
 	 * Creates the instance on the first call and returns that same instance afterwards; the Object
 	 * result must be cast to WeChat.
 	 */
 	public static Object getInstance()
    {
        if(instance==null)
        	instance=new WeChat();
        return instance;
    }
    
	public void shareWeiXin(final int type)
    {
    	// Work is posted to the UI thread, so callers may be on the Unity thread; the outcome
    	// arrives later through the listener, not as a return value.
    	context.runOnUiThread(new Runnable() {

        @Override
        public void run() {
        	
        	ShareSDK.initSDK(context);	//初始化SDK
        	
            if(NetUtil.checkNetworkInfo(context)) 
        	{
            	if(InstallWeiXin(context)){
            		localType = type;
					// Sets owner read-write permission on the internal screenshot file; an
					// IOException from starting the command is only printed, and sharing
					// continues.
					String chmodCmd = "chmod 600 data/data/com.selvivio.cornrider2" + File.separator + "files" + File.separator + "ScreenShoot" + File.separator + "screencapture.jpg";
					try {
						Runtime.getRuntime().exec(chmodCmd);
           			} catch (IOException e) {
           				e.printStackTrace();
           			}
					// 0 selects a friend chat; every other value, including negatives, selects
					// Moments.
					if(type == 0)
					{
						shareWeiXinFriend();
					}
					else
					{
						shareWeiXinMoments();
					}
            	}else {
            		context.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(context, "手机没有安装微信客户端", Toast.LENGTH_SHORT).show();
                        }
                    });
            	}
        	}
            else
            {
            	context.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(context, "无法连接网络，请检查网络状态！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
           }
	   });
    }
	private void shareWeiXinFriend()
	{
		// 通过名称获取微信好友平台实例
		Platform wechatFriend = ShareSDK.getPlatform(context, Wechat.NAME);
		if (wechatFriend.isValid()){
			// Unity gets "cancel" as soon as sharing starts, then "true" or "false" from a
			// listener callback; if the platform is not valid, nothing is sent.
			UnityPlayer.UnitySendMessage("Platform_Share", "WeChatFriendCallBack", "cancel");
			Wechat.ShareParams shareParamsWechatFriend = new Wechat.ShareParams();
		
			BitmapFactory.Options options =new  BitmapFactory.Options();  
			// Decodes at half width and half height, so a 1080x1920 capture becomes 540x960.
			options.inSampleSize = 2;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    Bitmap screenshot = BitmapFactory.decodeFile(getContext().getString(R.string.share_screenprint_pic),options);
		    
		    // If the resource path yields no image, the external-storage copy is tried; if both
		    // fail, imageData stays null.
		    if(screenshot==null) 
		    	screenshot = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/com.selvivio.cornrider2/files/ScreenShoot/screencapture.jpg",options);	
			
			shareParamsWechatFriend.imageData = screenshot;
			shareParamsWechatFriend.shareType = Wechat.SHARE_IMAGE;
			
		
			wechatFriend.setPlatformActionListener(this); // 设置分享事件回调
			// 执行图片分享
			wechatFriend.share(shareParamsWechatFriend);
		}
	}
	private void shareWeiXinMoments()
	{
		Platform wechatMoments = ShareSDK.getPlatform(context, WechatMoments.NAME);
		
		if (wechatMoments.isValid()){		
			// Same flow as the friend share, but reported to WeChatMomentsCallBack.
			UnityPlayer.UnitySendMessage("Platform_Share", "WeChatMomentsCallBack", "cancel");
			WechatMoments.ShareParams shareParamsWechatMoment = new WechatMoments.ShareParams();
			
			BitmapFactory.Options options =new  BitmapFactory.Options();
			options.inSampleSize = 2;   
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		    Bitmap screenshot = BitmapFactory.decodeFile(getContext().getString(R.string.share_screenprint_pic),options);
		    
		    if(screenshot==null) 
		    	screenshot = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Android/data/com.selvivio.cornrider2/files/ScreenShoot/screencapture.jpg",options);	
			
		  	shareParamsWechatMoment.imageData = screenshot;
		  	shareParamsWechatMoment.shareType = WechatMoments.SHARE_IMAGE;
			
			wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
			// 执行图片分享
			wechatMoments.share(shareParamsWechatMoment);
		}
	}
	
	public void deleteImag() {
		// Removes only the file at the resource path, not the external-storage copy; the result of
		// delete is ignored.
		new File(getContext().getString(R.string.share_screenprint_pic)).delete();
	}
	
	public boolean InstallWeiXin(Activity activity)
    {
    	 boolean IsInstallWeiXin=false;

    	 // Looks for a handler from the WeChat package among activities that accept ACTION_SEND
    	 // for any MIME type.
    	 Intent intent = new Intent(android.content.Intent.ACTION_SEND);  
    		intent.setType("*/*");  
    		List<ResolveInfo> resInfo = activity.getPackageManager()
    				.queryIntentActivities(intent, 0);  
    		if (!resInfo.isEmpty()) {  
    			for (ResolveInfo info : resInfo) {  
    				
                    if(info.activityInfo.packageName.equals("com.tencent.mm"))
                    {
                    	IsInstallWeiXin=true;
                    	break;
                    }
    			}  
    		} 
    	
    	return IsInstallWeiXin;
    }
    @Override 
	public boolean handleMessage(Message msg) {

		// Returning false leaves each message unhandled, so the Handler falls through to its own
		// handleMessage.
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Cancellation reaches Unity as "false", the same as an error.
		if(localType == 0)
		{
			UnityPlayer.UnitySendMessage("Platform_Share", "WeChatFriendCallBack", "false");
		}
		else
		{
			UnityPlayer.UnitySendMessage("Platform_Share", "WeChatMomentsCallBack", "false");
		}
		
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if(localType == 0)
		{
			UnityPlayer.UnitySendMessage("Platform_Share", "WeChatFriendCallBack", "true");
		}
		else
		{
			UnityPlayer.UnitySendMessage("Platform_Share", "WeChatMomentsCallBack", "true");
		}
		
	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		if(localType == 0)
		{
			UnityPlayer.UnitySendMessage("Platform_Share", "WeChatFriendCallBack", "false");
		}
		else
		{
			UnityPlayer.UnitySendMessage("Platform_Share", "WeChatMomentsCallBack", "false");
		}
		
	}
}
