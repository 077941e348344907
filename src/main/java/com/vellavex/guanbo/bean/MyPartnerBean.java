/*
 * Holds one partner row as five public strings; toString prints each by name and shows null for an
 * unset one.
 */
package com.vellavex.guanbo.bean;

/**
 * 我的合伙人
 */
public class MyPartnerBean {
	public String CUSTOMER_NAME;//客户名字
	public String PARTNER_ID;//客户id
	public String TYPE;//客户类型
	public String C_HEAD_IMG;
	public String C_ID;

	@Override
	public String toString() {
		return "MyPartnerBean{" +
				"CUSTOMER_NAME='" + CUSTOMER_NAME + '\'' +
				", PARTNER_ID='" + PARTNER_ID + '\'' +
				", TYPE='" + TYPE + '\'' +
				", C_HEAD_IMG='" + C_HEAD_IMG + '\'' +
				", C_ID='" + C_ID + '\'' +
				'}';
	}
}
