/*
 * Single callback that receives one address choice: the display text plus the id at each level.
 */
package com.vellavex.guanbo.callback;

/**
 * 地址选择回调：显示文字（省 市 区）和三级地址id
 */
public interface SetTextCallBack {
    void listener(String areaText, String provinceId, String cityId, String areaId);
}
