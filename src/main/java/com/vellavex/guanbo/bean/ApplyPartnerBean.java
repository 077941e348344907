/*
 * Holds a partner application as plain public strings with no validation or defaults, so every
 * field is null until a caller or a deserializer fills it.
 */
package com.vellavex.guanbo.bean;

public class ApplyPartnerBean {
	public String USER_ID;
	public String NAME;
	public String PHONE;
	public String WECHAT;
	public String ALIPAY;
	public String ID_NUMBER;

	/**
	 * Each image appears twice, as a plain field and as a _LOCAL field; both of each pair are
	 * separate strings, and toString prints all four.
	 */
	public String ID_CARD_POSITIVE_IMG;
	public String ID_CARD_OPOSITIVE_IMG;
	public String ID_CARD_POSITIVE_IMG_LOCAL;
	public String ID_CARD_OPOSITIVE_IMG_LOCAL;

	@Override
	public String toString() {
		return "ApplyPartnerBean{" +
				"USER_ID='" + USER_ID + '\'' +
				", NAME='" + NAME + '\'' +
				", PHONE='" + PHONE + '\'' +
				", WECHAT='" + WECHAT + '\'' +
				", ALIPAY='" + ALIPAY + '\'' +
				", ID_NUMBER='" + ID_NUMBER + '\'' +
				", ID_CARD_POSITIVE_IMG='" + ID_CARD_POSITIVE_IMG + '\'' +
				", ID_CARD_OPOSITIVE_IMG='" + ID_CARD_OPOSITIVE_IMG + '\'' +
				", ID_CARD_POSITIVE_IMG_LOCAL='" + ID_CARD_POSITIVE_IMG_LOCAL + '\'' +
				", ID_CARD_OPOSITIVE_IMG_LOCAL='" + ID_CARD_OPOSITIVE_IMG_LOCAL + '\'' +
				'}';
	}
}
