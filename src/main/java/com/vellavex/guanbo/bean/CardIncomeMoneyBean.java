/*
 * Holds one TOTAL_AMOUNT as a primitive double, so it reads 0.0 when never set.
 */
package com.vellavex.guanbo.bean;

public class CardIncomeMoneyBean {

    /**
     * TOTAL_AMOUNT : 505.4
     */

    public double TOTAL_AMOUNT;

}
