/*
 * Holds a product booking request as eleven public strings, and toString prints all of them by
 * name.
 */
package com.vellavex.guanbo.bean;

public class ProductBookBean {

    /**
     * NUMBER : 10
     * vCode : 1234
     * MACHINE_TYPE : BOX_640^BOX_960^BOX_1280
     * PROVINCE_ID : 440000
     * CITY_ID : 441900
     * AREA_ID : 441900
     * PURCHASE_STATUS : NO_CONTACT
     * USER_ID : E3C5E8BF4724483E997FAF01CD6AED82
     */

    public String NAME;
    public String PHONE;
    /**
     * NUMBER is text, not an integer, so any arithmetic on it needs parsing first.
     */
    public String NUMBER;
    public String ADDRESS;
    public String vCode;
    /**
     * As the sample above shows, MACHINE_TYPE can hold several types in one string joined by ^, so
     * a reader must split it to get each one.
     */
    public String MACHINE_TYPE;
    public String PROVINCE_ID;
    public String CITY_ID;
    public String AREA_ID;
    public String PURCHASE_STATUS;
    public String USER_ID;

    @Override
    public String toString() {
        return "ProductBookBean{" +
                "NAME='" + NAME + '\'' +
                ", PHONE='" + PHONE + '\'' +
                ", NUMBER='" + NUMBER + '\'' +
                ", ADDRESS='" + ADDRESS + '\'' +
                ", vCode='" + vCode + '\'' +
                ", MACHINE_TYPE='" + MACHINE_TYPE + '\'' +
                ", PROVINCE_ID='" + PROVINCE_ID + '\'' +
                ", CITY_ID='" + CITY_ID + '\'' +
                ", AREA_ID='" + AREA_ID + '\'' +
                ", PURCHASE_STATUS='" + PURCHASE_STATUS + '\'' +
                ", USER_ID='" + USER_ID + '\'' +
                '}';
    }
}
