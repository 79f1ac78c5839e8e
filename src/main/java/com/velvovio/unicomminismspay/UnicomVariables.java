/*
 * Holds the numeric result codes and the matching Chinese messages passed to UnicomPayListener.
 * Each code is 100 plus its suffix number (ERROR_5 is 105), and SUCCESS is 0. Codes and messages
 * are usually paired by suffix, but UnicomPayment reports ERROR_12 with CHANNEL_ID_SCALE_ERROR_16
 * for the channel range check.
 */
package com.velvovio.unicomminismspay;

/**
 * 类名: UnicomVariables
 * 功能: 变量命名
 */
public class UnicomVariables {
	// 程序执行日志
	protected static final String GET_PERSISSION_ERROR_6 = "获取权限失败";
	protected static final String XML_LOAD_ERROR_2 = "配置文件读取错误";
	protected static final String PARA_ERROR_1 = "输入参数错误";
	protected static final int ERROR_5 = 105;
	protected static final String SEND_SMS_ERROR_5 = "短信发送失败";
	protected static final int ERROR_6 = 106; // 商品计费APK没有获取到权限
	protected static final int ERROR_7 = 107;
	protected static final String NOT_UNICOM_ERROR_7 = "非联通sim卡,无法进行支付";
	protected static final int ERROR_8 = 108;
	protected static final String GET_SIM_ERROR_8 = "获取运营商失败";
	protected static final int ERROR_9 = 109;
	protected static final String XML_READ_ERROR_9 = "配置文件内容错误";
	protected static final int ERROR_10 = 110;
	protected static final String HTTP_ERROR_10 = "网络连接异常";
	protected static final int ERROR_11 = 111;
	protected static final String PRODUCT_ERROR_11 = "商品无法支付";
	/**
	 * UnicomPayment uses ERROR_12 both for unparseable numbers and for a channel id outside its
	 * range.
	 */
	protected static final int ERROR_12 = 112;
	protected static final String UNKOWN_RESULT_ERROR_12 = "未知的结果返回异常";
	protected static final int ERROR_13 = 113;
	protected static final String COST_MONEY_ERROR_13 = "支付金额错误";
	protected static final int ERROR_14 = 114;
	protected static final String ENTER_PARAMETER_ERROR_14 = "参数输入错误";
	/**
	 * XmlFileLoader sets ERROR_15 when no good matches the input id, or when the match has an
	 * empty name, money or sub id.
	 */
	protected static final int ERROR_15 = 115;
	protected static final String ENTER_PARAMETER_OR_XML_READ_ERROR_15 = "配置文件内容错误或者参数输入错误";
	protected static final int ERROR_16 = 116;
	protected static final String CHANNEL_ID_SCALE_ERROR_16 = "渠道id区间错误";
	// 程序计费日志
	protected static final String PURCHASE_SUCCESS = "支付成功!";
	protected static final String TOO_MORE_ERROR_3 = "充值额度已经超过上限";
	protected static final int ERROR_3=103;
	protected static final String TIME_OUT_ERROR_4 = "短信发送超时";
	protected static final int ERROR_4=104;
	/**
	 * ERROR_2 with XML_LOAD_ERROR_2 is the loader's fallback when reading fails before any result
	 * is set.
	 */
	protected static final int ERROR_2 = 102;
	protected static final int ERROR_1 = 101;
	/**
	 * UnicomPayment compares the loader's "result" with SUCCESS, and XmlFileLoader stores a
	 * literal 0, so the two must stay equal.
	 */
	protected static final int SUCCESS = 0;
}
