/*
 * Wraps a single public ORDER_ID string, null until it is set.
 */
package com.vellavex.guanbo.bean;

public class CardConsumeBean {

    /**
     * ORDER_ID : CFA330602BAA4E1386502389CB2BB079
     */

    public String ORDER_ID;

}
