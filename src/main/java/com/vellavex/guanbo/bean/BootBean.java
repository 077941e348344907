/*
 * Keeps one record of a device run in private fields behind plain getters and setters. It is
 * filled either all at once through the twelve-argument constructor or field by field after the
 * empty constructor. No method checks or derives anything; each accessor reads or writes exactly
 * one field.
 */
package com.vellavex.guanbo.bean;

public class BootBean {


    /**
     * id is a boxed Long, so it can stay null until assigned, unlike TOTAL_MIN and the two flags,
     * which default to 0 and false.
     */
    private Long id;
    private String USER_ID;
    private String ORDER_ID;
    private String DEVICE_NUM;

    private String DEVICE_ID;
    private String DEVICE_MAC_ADDRESS;
    private String MODEL;
    private String MODEL_NAME;
    private int TOTAL_MIN;

    private boolean IS_START;
    private boolean IS_END;
    /**
     * TIMESTAMP is boxed and may be null, so a caller that unboxes getTIMESTAMP into a long must
     * check for null first.
     */
    private Long TIMESTAMP;


    /**
     * Arguments follow field order, with DEVICE_ID between DEVICE_NUM and DEVICE_MAC_ADDRESS;
     * seven of them are Strings, so swapped positions still compile and callers must match the
     * order exactly.
     */
    public BootBean(Long id, String USER_ID, String ORDER_ID, String DEVICE_NUM, String DEVICE_ID,String DEVICE_MAC_ADDRESS, String MODEL, String MODEL_NAME, int TOTAL_MIN, boolean IS_START, boolean IS_END, Long TIMESTAMP) {
        this.id = id;
        this.USER_ID = USER_ID;
        this.ORDER_ID = ORDER_ID;
        this.DEVICE_NUM = DEVICE_NUM;
        this.DEVICE_ID = DEVICE_ID;
        this.DEVICE_MAC_ADDRESS = DEVICE_MAC_ADDRESS;
        this.MODEL = MODEL;
        this.MODEL_NAME = MODEL_NAME;
        this.TOTAL_MIN = TOTAL_MIN;
        this.IS_START = IS_START;
        this.IS_END = IS_END;
        this.TIMESTAMP = TIMESTAMP;
    }

    /**
     * Leaves every field at its Java default: null for the objects, 0 for TOTAL_MIN, false for
     * both flags.
     */
    public BootBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUSER_ID() {
        return this.USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getORDER_ID() {
        return this.ORDER_ID;
    }

    public void setORDER_ID(String ORDER_ID) {
        this.ORDER_ID = ORDER_ID;
    }

    public String getDEVICE_NUM() {
        return this.DEVICE_NUM;
    }

    public void setDEVICE_NUM(String DEVICE_NUM) {
        this.DEVICE_NUM = DEVICE_NUM;
    }

    public String getDEVICE_MAC_ADDRESS() {
        return this.DEVICE_MAC_ADDRESS;
    }

    public void setDEVICE_MAC_ADDRESS(String DEVICE_MAC_ADDRESS) {
        this.DEVICE_MAC_ADDRESS = DEVICE_MAC_ADDRESS;
    }

    public String getMODEL() {
        return this.MODEL;
    }

    public void setMODEL(String MODEL) {
        this.MODEL = MODEL;
    }

    public String getMODEL_NAME() {
        return this.MODEL_NAME;
    }

    public void setMODEL_NAME(String MODEL_NAME) {
        this.MODEL_NAME = MODEL_NAME;
    }

    public int getTOTAL_MIN() {
        return this.TOTAL_MIN;
    }

    public void setTOTAL_MIN(int TOTAL_MIN) {
        this.TOTAL_MIN = TOTAL_MIN;
    }

    public boolean getIS_START() {
        return this.IS_START;
    }

    public void setIS_START(boolean IS_START) {
        this.IS_START = IS_START;
    }

    public boolean getIS_END() {
        return this.IS_END;
    }

    public void setIS_END(boolean IS_END) {
        this.IS_END = IS_END;
    }

    public Long getTIMESTAMP() {
        return this.TIMESTAMP;
    }

    public void setTIMESTAMP(Long TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    /**
     * The DEVICE_ID accessors are declared last but behave like the rest, returning or replacing
     * the field as is.
     */
    public String getDEVICE_ID() {
        return this.DEVICE_ID;
    }

    public void setDEVICE_ID(String DEVICE_ID) {
        this.DEVICE_ID = DEVICE_ID;
    }
}
