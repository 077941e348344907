package com.vellavex.guanbo.bean;

/**
 * Area entry; CFCITYIDID and CFPROVINCEIDID link it to its city and province by their ids.
 */
public class AreaBean {
    public String FLONGNAME;
    public String FID;
    public String FNAME;
    public String CFCITYIDID;
    public String CFPROVINCEIDID;

    /**
     * Argument order is long name, id, short name, city id, then province id.
     */
    public AreaBean(String FLONGNAME, String FID, String FNAME, String CFCITYIDID, String CFPROVINCEIDID) {
        this.FLONGNAME = FLONGNAME;
        this.FID = FID;
        this.FNAME = FNAME;
        this.CFCITYIDID = CFCITYIDID;
        this.CFPROVINCEIDID = CFPROVINCEIDID;
    }

    public AreaBean() {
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

    public String getCFCITYIDID() {
        return this.CFCITYIDID;
    }

    public void setCFCITYIDID(String CFCITYIDID) {
        this.CFCITYIDID = CFCITYIDID;
    }

    public String getCFPROVINCEIDID() {
        return this.CFPROVINCEIDID;
    }

    public void setCFPROVINCEIDID(String CFPROVINCEIDID) {
        this.CFPROVINCEIDID = CFPROVINCEIDID;
    }
}
