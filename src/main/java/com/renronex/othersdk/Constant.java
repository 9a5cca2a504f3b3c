/*
 * Static credentials; OtherClass.init(Application) passes App_Id and App_Key to both payment SDKs.
 */
package com.renronex.othersdk;

public class Constant {
	public static final String App_Id = "YOUR_APP_ID";// 小米平台分配的应用ID
	public static final String App_Key = "YOUR_APP_KEY";// 小米平台分配的应用的key
															// 	应用的key值。
	public static final String App_Secret = "YOUR_APP_SECRET";// 小米平台分配的appkey消息加密
	
}
