/*
 * Single callback through which a dialog hands back one chosen or entered string.
 */
package com.vellavex.guanbo.callback;

/**
 * 弹窗返回一段文字（输入内容、日期、手机号、性别、分享方式）
 */
public interface OneTextCallBack {
    void onOneTextCallBack(String text);
}
