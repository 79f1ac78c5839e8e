/*
 * Holds the display data for one purchasable item: an image URL, a name, an integer price and a
 * description, each read and written through plain accessors with no checks or defaults.
 */
package com.velvovio.unicomminismspay;

public class GoodInfo {
	private String imageurl; // 图片Url地址
	private String name; // 商品名称
	private int money; // 商品价格
	private String introduction; // 商品说明

	public String getImageurl() {
		return imageurl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public int getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

}
