/*
 * Models one page of results as a page position plus a datalist of any type T, with no check
 * linking the two.
 */
package com.vellavex.guanbo.bean;

public class PageBean2<T> {

    /**
     * page : {"currentPage":2,"totalPage":3}
     * datalist : [{"PARTNER_ID":"c1629ce4434f4357b036eb0f528f9f7f","C_ID":"c1629ce4434f4357b036eb0f528f9f7f","TYPE":"CUSTOMER","C_HEAD_IMG":"","CUSTOMER_NAME":"8888"},{"PARTNER_ID":"1ceba476d0244481a1fb3837e9b01e8b","C_ID":"1ceba476d0244481a1fb3837e9b01e8b","TYPE":"CUSTOMER","C_HEAD_IMG":"","CUSTOMER_NAME":"昵称"},{"PARTNER_ID":"B929DA734A1B400984E506F098F645E2","C_ID":"","TYPE":"CUSTOMER","C_HEAD_IMG":"","CUSTOMER_NAME":""},{"PARTNER_ID":"DD869666117247FEB9618D2A3B6E74D5","C_ID":"","TYPE":"CUSTOMER","C_HEAD_IMG":"","CUSTOMER_NAME":""},{"PARTNER_ID":"9FEDE767E49745A4A651FB7BDBAF54CF","C_ID":"","TYPE":"AREA","C_HEAD_IMG":"","CUSTOMER_NAME":""},{"PARTNER_ID":"65757D315E584CDCA320201727F02A7F","C_ID":"","TYPE":"CUSTOMER","C_HEAD_IMG":"","CUSTOMER_NAME":""},{"PARTNER_ID":"FED9A03B81824F0684A99FF9E940C209","C_ID":"","TYPE":"CUSTOMER","C_HEAD_IMG":"","CUSTOMER_NAME":""},{"PARTNER_ID":"60E5636B23774D73952F01BADAB7628C","C_ID":"","TYPE":"CUSTOMER","C_HEAD_IMG":"","CUSTOMER_NAME":""}]
     */

    public PageBean2<T>.Page page;
    public T datalist;

    /**
     * Page is a non-static inner class, so creating one directly needs an enclosing PageBean2
     * instance, written as outer.new Page().
     */
    public class Page{
        /**
         * Both values are primitive ints and default to 0, so a page that was never filled reads
         * as page 0 of 0.
         */
        public int currentPage;
        public int totalPage;
    }

}
