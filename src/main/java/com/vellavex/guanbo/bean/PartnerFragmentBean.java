/*
 * Plain mutable holder with getters and setters; name stays null and icon stays 0 until their
 * setters run.
 */
package com.vellavex.guanbo.bean;

/**
 * 合伙人页面的一格：名称和图标
 */
public class PartnerFragmentBean {
    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
