/*
 * Holds the WeChat app id used by AppRegister, along with merchant number and API key strings.
 */
package com.selvivio.cornrider2.utils.wechat;

public class Constants {
	//APP ID
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	
	//商户号
	public static final String MCH_ID = "YOUR_MCH_ID";
	
	//API密钥
	public static final String API_KEY = "YOUR_API_KEY";
}
