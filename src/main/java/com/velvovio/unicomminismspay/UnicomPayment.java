/*
 * Starts a purchase by looking up the good named by the caller's "goodinputid" in the goods
 * configuration. It adds the caller's order number, user-defined id and channel id to that data,
 * then either sends the billing SMS or reports an error through the listener. A
 * product-availability flag, and the day of year it was last checked, are kept in shared data.
 * Within seven days the stored flag decides; otherwise a background VerifyProductRun checks again
 * with the server.
 */
package com.velvovio.unicomminismspay;

import android.app.Activity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 类名: UnicomPayment
 * 功能: 类似话费计费
 */
public class UnicomPayment {
	//获取交易订单
	public static void getPurchaseOrder(Activity activity, Map ParaMap,
			UnicomPayListener listener) {
		Map map = new HashMap();
		// String.valueOf turns a missing key into the text "null", which matches no configured
		// good, so the loader reports an error instead of throwing.
		String good_paraID = String.valueOf(ParaMap.get("goodinputid"));
		// 获取配置文件中的内容
		map = XmlFileLoader.loadGoodsXml(activity, good_paraID);
		//将orderno，userdefinedid加入map
		map.put("orderno", ParaMap.get("orderno"));
		map.put("userdefinedid", ParaMap.get("userdefinedid"));
		//配置文件读取结果
		int load_result;
		//应用程序渠道ID
		int channel_ID;
		//判断结果
		try{
			// A non-numeric loader result or channel id lands in the catch below and is reported
			// as ERROR_12.
			load_result = Integer.valueOf(String.valueOf(map.get("result")));
			channel_ID = Integer.valueOf(String.valueOf(ParaMap.get("channelid")));
		}catch(NumberFormatException e){
			listener.onPaymentResponse(
					UnicomVariables.ERROR_12,
					UnicomVariables.UNKOWN_RESULT_ERROR_12);
			return;
		}
		if (load_result != UnicomVariables.SUCCESS) {
			listener.onPaymentResponse(load_result,
					String.valueOf(map.get("msg")));
		} else {
			//加载渠道ID
			if (channel_ID>100 && channel_ID<900 ) {
				map.put("channelid", ParaMap.get("channelid"));
			} else {
				listener.onPaymentResponse(UnicomVariables.ERROR_12,
						UnicomVariables.CHANNEL_ID_SCALE_ERROR_16);
				return;
			}
			//计算天数
			Calendar c = Calendar.getInstance();
			int day = c.get(Calendar.DAY_OF_YEAR);
			//计算上一次存入时间与现在的天数
			int last = ResourceTool.getIntShareData(activity, "day");
			//七天之内直接使用已保存的可用标志，否则重新向服务器端验证
			if((day-last>=0)&&(day-last<=7)) {
				//读取服务器端是否可用标志
				int sdk_available_flag = ResourceTool.getIntShareData(activity, "sdk_available_flag");
				//直接读取文件，判断是否可用，若可用则发送，不可用则回调提示
				if(sdk_available_flag == 0) {
					new SMSInfo().sendSMS(activity, map, listener);
				} else {
					listener.onPaymentResponse(UnicomVariables.ERROR_11,
							UnicomVariables.PRODUCT_ERROR_11);	
				}
			} else {
				//将最近一次验证时间记录更新
				ResourceTool.setIntShareData(activity, "day", day);
				//多线程处理联网验证,注意，不应当再算一遍Map
				new Thread(new VerifyProductRun(activity, map, listener)).start();
			}
		}
	}
}
