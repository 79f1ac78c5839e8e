/*
 * Pays for an item by sending one SMS and reports the outcome to a UnicomPayListener. sendSMS
 * checks the amount against a monthly cap kept in preferences, checks the sub-ID and SIM operator,
 * registers an SMSReceiver matched by a random token, sends a text carrying hashed and AES-derived
 * keys, and starts a PaymentTimeoutTask thread with this instance. The receiver updates the
 * monthly total on a successful send and unregisters itself.
 */
package com.velvovio.unicomminismspay;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.qihoo.obfuscate.PaymentTimeoutHandler;
import com.qihoo.obfuscate.PaymentTimeoutTask;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SMSInfo {
	protected static final String ACTION_SMS_SEND = "lab.sodino.sms.send";
	protected static final String ACTION_SMS_DELIVERY = "lab.sodino.sms.delivery";
	protected static final String SMS_NUM = "10655560";
	protected static final String S_CONTEXT = "DC";
	protected static final int MAX_MONEY = 300;
	private static final String EXTRA_SEND_TOKEN = "send_token";

	private SMSReceiver receiver;
	private String sendToken;
	/**
	 * received and money are shared with SMSReceiver; a second sendSMS on the same instance before
	 * the first result replaces money, sendToken and receiver.
	 */
	boolean received = false;
	int money = 0;
	private Handler handler = new PaymentTimeoutHandler();

	/**
	 * 发送短信进行支付
	 * 
	 * @param _context
	 *            上下文
	 * @param info
	 *            解析参数后
	 * @param listener
	 *            监听对象
	 * 
	 */
	public void sendSMS(Context _context, Map info, final UnicomPayListener listener) {
		String date = ResourceTool.getShareData(_context, "linkpay_month");
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		String thisDate = String.valueOf(year) + String.valueOf(month);

		try {
			// A missing goodmoney becomes the string null and fails parsing, giving code 113.
			money = Integer.valueOf(String.valueOf(info.get("goodmoney")));
		} catch (NumberFormatException e) {
			listener.onPaymentResponse(113, "支付金额错误");
			return;
		}
		// 判断日期是否同一个月
		if (date.equals(thisDate)) {
			int currentMoney = ResourceTool.getIntShareData(_context,
					"linkpay_money");
			if ((money + currentMoney) > MAX_MONEY) {
				// 已经超过最大金额
				listener.onPaymentResponse(103, "充值额度已经超过上限");
				return;
			}
		}
		TelephonyManager tm = (TelephonyManager) _context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String simOperator = tm.getSimOperator();
		String subid = String.valueOf(info.get("goodsubid"));
		String subone = "";
		String subtwo = "";

		// String.valueOf turns a missing value into null, four characters, so it fails the length
		// test; 1234567890 splits into 12 and 34567890.
		if (subid != null && subid.length() == 10) {
			subone = subid.substring(0, 2);
			subtwo = subid.substring(2); // 从第三位开始裁剪
		} else {
			listener.onPaymentResponse(114, "参数输入错误");
			return;
		}

		if (simOperator != null) {
			// Only operator codes 46001 and 46006 go on; the receiver is registered before sending
			// so the sent broadcast cannot arrive unheard.
			if ("46001".equals(simOperator) || "46006".equals(simOperator)) {
				// Two random longs in hex form a token of up to 32 characters that ties the sent
				// broadcast to this request.
				sendToken = Long.toHexString(new SecureRandom().nextLong())
						+ Long.toHexString(new SecureRandom().nextLong());
				receiver = new SMSReceiver(_context, listener);
				IntentFilter filter = new IntentFilter(ACTION_SMS_SEND);
				filter.setPriority(1000);
				_context.registerReceiver(receiver, filter); // 注册一个广播接收器

			} else {
				listener.onPaymentResponse(107, "非联通sim卡,无法进行支付");
				return;
			}

		} else {
			listener.onPaymentResponse(108, "获取运营商失败");
			return;
		}

		SmsManager smsManager = SmsManager.getDefault(); // 获取系统默认管理器

		Intent sentIntent = new Intent(ACTION_SMS_SEND);
		sentIntent.setPackage(_context.getPackageName());
		sentIntent.putExtra(EXTRA_SEND_TOKEN, sendToken);
		PendingIntent sentPI = PendingIntent.getBroadcast(_context, 0,// 发送请求
				sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		PendingIntent deliverPI = PendingIntent.getBroadcast(_context, 0,// 接收发送成功
				new Intent(ACTION_SMS_DELIVERY), 0);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date currentDate = new Date(System.currentTimeMillis());
		String time = format.format(currentDate);
		String akey = time;
		try {
			String keyone = akey
					+ String.valueOf(info.get("gamekey"));
			// keyone is the first 32 of the 40 hex characters of SHA-1 over the 14-digit timestamp
			// plus gamekey.
			keyone = ResourceTool.sha1(keyone).substring(0, 32); // sha1变换
			String keyAttr = getPakage(_context)
					+ String.valueOf(info.get("gamecode"))
					+ String.valueOf(info.get("gamekey")) + "2";
			keyAttr = ResourceTool.sha1(keyAttr);
			// AES加密
			String keyAttrEncode = AES.encryptData(keyone.substring(0, 16),
					keyAttr);
			keyAttrEncode = keyAttrEncode.substring(0, 32);
			String currentNum = SMS_NUM + subtwo + info.get("channelid");
			String couponsNum = "";
			// CP订单号及渠道用户id（可选）
			String orderNo = String.valueOf(info.get("orderno"));
			String userDefinedId = String.valueOf(info.get("userdefinedid"));
			// Missing values also read as null, so both empty and null are excluded: order and
			// user give #order@user, order alone #order, otherwise nothing.
			if (!"".equals(orderNo) && !"null".equals(orderNo)) {
				if (!"".equals(userDefinedId) && !"null".equals(userDefinedId)) {
					couponsNum = "#" + orderNo + "@" + userDefinedId;
				} else {
					couponsNum = "#" + orderNo;
				}
			}

			// The number is SMS_NUM, the last eight sub-ID digits and the channel ID; the body is
			// DC, the amount, the first two sub-ID digits, 32 plus 32 key characters and the
			// optional order suffix.
			smsManager.sendTextMessage(currentNum, // 目标号码
					null, // 短信中心号码（一般情况使用null）
					S_CONTEXT + money + subone + keyone + keyAttrEncode
							+ couponsNum, // 短信内容
					sentPI, deliverPI);
		} catch (Exception e) {
			// Any failure here, including an empty task list in getPakage, yields code 106 and
			// starts no timeout thread.
			e.printStackTrace();
			listener.onPaymentResponse(106, "获取权限失败");
			return;
		}

		new Thread(new PaymentTimeoutTask(this, _context, listener)).start();

	}

	protected static String getPakage(Context _context) {
		// 获取当前栈顶的activity的包名
		ActivityManager am = (ActivityManager) _context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		// get(0) throws when the running task list is empty.
		ComponentName componentInfo = taskInfo.get(0).topActivity;
		return componentInfo.getPackageName();

	}

	/**
	 * 读取获取短信的信息，并进行判断。
	 * 
	 * 
	 */

	public class SMSReceiver extends BroadcastReceiver {
		private UnicomPayListener listener;
		private Context context;

		public SMSReceiver(Context _context, UnicomPayListener listener) {
			super();
			this.context = _context;
			this.listener = listener;
		}

		@Override
		public void onReceive(Context paramContext, Intent intent) {
			String action = intent.getAction();
			int resultCode = this.getResultCode();
			

			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			String thisDate = String.valueOf(year) + String.valueOf(month);
			String date = ResourceTool.getShareData(context, "linkpay_month");

			if (ACTION_SMS_SEND.equals(action) && sendToken != null
					&& sendToken.equals(intent.getStringExtra(EXTRA_SEND_TOKEN))) { // 如果收到的是短信发送的广播action
				if (resultCode == -1) {
					// 短信发送成功
					received = true;
					// An empty or different stored month restarts the total at this payment alone;
					// the same month adds to it.
					if (date.equals("") || !date.equals(thisDate)) {
						ResourceTool.setShareData(paramContext, "linkpay_month",
								thisDate);
						ResourceTool.setIntShareData(paramContext,
								"linkpay_money", money);
					} else if (date.equals(thisDate)) {
						int currentMoney = ResourceTool.getIntShareData(paramContext,
								"linkpay_money");
						ResourceTool.setIntShareData(paramContext,
								"linkpay_money", currentMoney + money);
					}

					try {
						// Unregistering can throw if the receiver is already gone; the error is
						// printed and the listener still gets the result.
						paramContext.unregisterReceiver(receiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.onPaymentResponse(0, "支付成功!");
				} else {
					// 短信失败.需要解注册
					received = true;
					try {
						paramContext.unregisterReceiver(receiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.onPaymentResponse(105, "短信发送失败");
				}
			}
		}

	}

	/**
	 * @return the receiver
	 */
	public static SMSReceiver getReceiver(SMSInfo smsInfo) {
		// These static accessors let code holding an SMSInfo, such as the task started in sendSMS,
		// read its receiver, received flag and handler.
		return smsInfo.receiver;
	}

	/**
	 * @return the received
	 */
	public static boolean isReceived(SMSInfo smsInfo) {
		return smsInfo.received;
	}

	public static Handler getHandler(SMSInfo smsInfo){
		return smsInfo.handler;
	}

}
