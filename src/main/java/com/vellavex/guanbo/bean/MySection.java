/*
 * Makes either a header row from text or an item row wrapping a MyPartnerBean for a sectioned
 * list.
 */
package com.vellavex.guanbo.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<MyPartnerBean> {
	public MySection(boolean isHeader, String header) {
		super(isHeader, header);
	}

	public MySection(MyPartnerBean bean) {
		super(bean);
	}
}
