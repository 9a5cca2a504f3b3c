/*
 * Loads a billing table from the asset "pdat" into static fields and looks up one billing point's
 * parameters by id. Each field holds a semicolon-separated list, and the same index in every list
 * describes the same billing point. getPayConf must run before getPayCode, because getPayCode
 * splits the fields and fails while they are still null.
 */
package com.vellalia.pay;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONObject;

public class Constant {
	private static String payId;	//计费点
	private static String goodsName;	//商品名称
	private static String prices;	//价格
	private static String guPrices;	//以分为单位的价格
	private static String ydPaycode;	//移动支付代码
	private static String ltPaycode;	//联通支付代码
	public static void getPayConf(Activity activity){
		try {
			InputStream ins = activity.getAssets().open("pdat");
			if (ins != null) {
				StringBuilder sb = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(ins));
				// Lines are appended with no separator, so the JSON has to stay valid once its
				// line breaks are removed.
				while (reader.ready()) {
					String line = reader.readLine();
					sb.append(line);
				}
				reader.close();
				// The first six characters are skipped before parsing. Content shorter than that
				// throws, and the catch below then leaves every field unchanged.
				String data = sb.toString().substring(6);
				JSONObject json=new JSONObject(data);
				payId=json.getString("payId");
				goodsName=json.getString("goodsName");
				guPrices=json.getString("guPrices");
				ydPaycode=json.getString("ydPaycode");
				ltPaycode=json.getString("ltPaycode");
				// The JSON key here is "price", not "prices".
				prices=json.getString("price");
				Log.e("TAG", "---计费参数----"+json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	//根据计费点查找计费参数
	public static HashMap<String, String> getPayCode(String id){
		HashMap<String, String> PayMap=new HashMap<String, String>();
		Log.e("TAG", "----payId : "+payId);
		Log.e("TAG", "----goodsName : "+goodsName);
		Log.e("TAG", "----prices : "+prices);
		Log.e("TAG", "----ydPaycode : "+ydPaycode);
		Log.e("TAG", "----ltPaycode : "+ltPaycode);
		Log.e("TAG", "----guPrices : "+guPrices);
		// Every list is indexed by the same i. A list shorter than t_ids throws
		// ArrayIndexOutOfBoundsException when a match lands past its end.
		String[] t_ids = payId.split(";");
		String[] t_names = goodsName.split(";");
		String[] t_prices = prices.split(";");
		String[] t_ydcode = ydPaycode.split(";");
		String[] t_ltcode = ltPaycode.split(";");
		String[] t_guprice = guPrices.split(";");
		for (int i = 0; i < t_ids.length; i++) 
		{
			// The match is a suffix test, and the first hit wins. For example, id "item003"
			// matches an entry "003", but an earlier entry "3" would match first. With no match
			// the returned map is empty.
			if(id.endsWith(t_ids[i]))
			{
				PayMap.put("Name", t_names[i]);
				PayMap.put("YD", t_ydcode[i]);
				PayMap.put("LT", t_ltcode[i]);
				PayMap.put("Money", t_prices[i]);
				PayMap.put("MoneyFen", t_guprice[i]);
				PayMap.put("PayID", id);
				break;
			}
		}
		Log.e("TAG", "---计费参数----"+PayMap.toString());
		return PayMap;
	}
	
}
