/*
 * Groups a list of partner entries with a HOUSEHOLD_MACHINE Integer that stays null if absent.
 */
package com.vellavex.guanbo.bean;

import java.util.List;

public class MyPartnerAllBean {
	public List<MyPartnerBean> list;
	public Integer HOUSEHOLD_MACHINE;
}
