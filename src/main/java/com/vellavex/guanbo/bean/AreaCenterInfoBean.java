/*
 * Carries a TOKEN and USER_ID pair as public strings, both null by default.
 */
package com.vellavex.guanbo.bean;

public class AreaCenterInfoBean {

    public String TOKEN;
    public String USER_ID;

}
