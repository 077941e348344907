/*
 * Describes one city with four strings, reachable both as public fields and through getters and
 * setters that read or write the same fields.
 */
package com.vellavex.guanbo.bean;

public class CityBean {
    public String  FLONGNAME;
    public String  FID;
    public String FNAME;
    public String CFPROVINCEIDID;

    /**
     * Parameters follow field order FLONGNAME, FID, FNAME, CFPROVINCEIDID; all four are Strings,
     * so a swapped argument still compiles.
     */
    public CityBean(String FLONGNAME, String FID, String FNAME, String CFPROVINCEIDID) {
        this.FLONGNAME = FLONGNAME;
        this.FID = FID;
        this.FNAME = FNAME;
        this.CFPROVINCEIDID = CFPROVINCEIDID;
    }

    /**
     * Leaves all four fields null for later setting.
     */
    public CityBean() {
    }

    public String getFLONGNAME() {
        return this.FLONGNAME;
    }

    public void setFLONGNAME(String FLONGNAME) {
        this.FLONGNAME = FLONGNAME;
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

    public String getCFPROVINCEIDID() {
        return this.CFPROVINCEIDID;
    }

    public void setCFPROVINCEIDID(String CFPROVINCEIDID) {
        this.CFPROVINCEIDID = CFPROVINCEIDID;
    }
}
