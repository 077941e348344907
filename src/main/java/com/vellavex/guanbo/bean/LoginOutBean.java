/*
 * Carries a TOKEN and USER_ID as public strings, null until assigned.
 */
package com.vellavex.guanbo.bean;

public class LoginOutBean {


    public String TOKEN;
    public String USER_ID;

}
