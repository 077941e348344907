/*
 * Pairs a NAME with a BIANMA string; the only constructor needs both, since no empty constructor
 * is declared.
 */
package com.vellavex.guanbo.bean;

public class ConsumerMode {

    /**
     * NAME : 明日充电
     * BIANMA : MORROW_CHARGE
     */

    public String NAME;
    public String BIANMA;

    public ConsumerMode(String NAME, String BIANMA) {
        this.NAME = NAME;
        this.BIANMA = BIANMA;
    }
}
