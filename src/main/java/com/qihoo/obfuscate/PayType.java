/*
 * Holds one payment method's settings: bank code, names, amount limits, rate, template and option
 * lists. Two records count as equal when both have the same non-null bankCode; all other fields
 * are ignored. A record whose bankCode is null equals only itself.
 */
package com.qihoo.obfuscate;

import java.util.Arrays;

public final class PayType {
	/**
	 * 银行代码
	 */
	public String bankCode;

	/**
	 * 支付类型名称
	 */
	public String payTypeName;
	/**
	 * 支付类型描述
	 */
	public String payTypeTag;

	/**
	 * 账户类型
	 */
	public int moneyType;

	/**
	 * 最小充值金额
	 */
	public int minMoney;

	/**
	 * 最大充值金额
	 */
	public int maxMoney;

	/**
	 * 文字提示
	 */
	public String tip;

	/**
	 * 充值动作
	 */
	public String actionText;

	/**
	 * 充值汇率
	 */
	public float rate;

	/**
	 * 支付模板
	 */
	public String tpl;

	/**
	 * 选项列表
	 */
	public String[] options;

	/**
	 * 银行列表
	 */
	public String[] banks;

	/**
	 * 排序
	 */
	public int sortOrder;

	/**
	 * 状态
	 */
	public int status;

	/**
	 * 时间戳
	 */
	public long lastUpdate;

	public PayType() {
		// Defaults are empty strings and zeros, with options set to null.
		this("", "", 0, 0, 0, "", "", 0.0F, "", null, 0, 0);
	}

	public PayType(String bankCode, String payTypeName, int moneyType,
			int minMoney, int maxMoney, String tip, String actionText,
			float rate, String tpl, String[] options, int sortOrder, int status) {
		this.bankCode = bankCode;
		this.payTypeName = payTypeName;
		this.moneyType = moneyType;
		this.minMoney = minMoney;
		this.maxMoney = maxMoney;
		this.tip = tip;
		this.actionText = actionText;
		this.rate = rate;
		this.tpl = tpl;
		this.options = options;
		// banks is always null after this constructor.
		this.banks = null;
		this.sortOrder = sortOrder;
		this.status = status;
	}

	/**
	 * Sets only code, name and tag; every other field keeps its Java default, so strings and
	 * arrays are null and numbers are zero.
	 */
	public PayType(String bankCode, String payTypeName, String payTypeTag){
		this.bankCode = bankCode;
		this.payTypeName = payTypeName;
		this.payTypeTag = payTypeTag;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PayType other = (PayType) obj;
		if (bankCode == null) {
			return false;
		} else if (!bankCode.equals(other.bankCode)) {
			return false;
		}
		return true;
	}

	@Override
	public final String toString() {
		// Prints the bank code, name, money fields, tip, action, rate, template and both arrays;
		// payTypeTag, sortOrder, status and lastUpdate are left out.
		return "GarvoTorType [bankCode=" + bankCode + ", payTypeName="
				+ payTypeName + ", moneyType=" + moneyType + ", minMoney="
				+ minMoney + ", maxMoney=" + maxMoney + ", tip=" + tip
				+ ", actionText=" + actionText + ", rate=" + rate + ", tpl="
				+ tpl + ", options=" + Arrays.toString(options) + ", banks="
				+ Arrays.toString(banks) + "]";
	}
}
