package com.vellavex.guanbo.bean;

/**
 * Page numbers are primitive ints, so a missing value reads as 0; list is typed T.
 */
public class PageBean1<T> {
    /**
     * CurrentPage : 1
     * TotalPage : 1
     * List : [{"PARTNER_ID":"AAC2C152CAF04549BD7360C6CCC0AA37","CUSTOMER_NAME":"AAC2C152CAF04549BD7360C6CCC0AA37","TYPE":"CUSTOMER"}]
     */

    //当前页码
    public int CurrentPage;
    //共有几页
    public int TotalPage;
    //当前页数据(有可能是bean的集合)
    public T list;
}
