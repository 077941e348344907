/*
 * Describes one province by FID and FNAME, reachable both as public fields and through accessors
 * that read or write them directly; toString prints both.
 */
package com.vellavex.guanbo.bean;

public class ProvinceBean {


    public String FID;
    public String FNAME;

    public ProvinceBean(String FID, String FNAME) {
        this.FID = FID;
        this.FNAME = FNAME;
    }

    /**
     * Leaves both fields null until set.
     */
    public ProvinceBean() {
    }

    public String getFID() {
        return this.FID;
    }

    public void setFID(String FID) {
        this.FID = FID;
    }

    public String getFNAME() {
        return this.FNAME;
    }

    public void setFNAME(String FNAME) {
        this.FNAME = FNAME;
    }

    @Override
    public String toString() {
        return "ProvinceBean{" +
                "FID='" + FID + '\'' +
                ", FNAME='" + FNAME + '\'' +
                '}';
    }
}
