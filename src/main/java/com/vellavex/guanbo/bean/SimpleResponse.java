/*
 * Holds a code and msg with no payload.
 */
package com.vellavex.guanbo.bean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    public int code;
    public String msg;

    /**
     * Copies code and msg into a raw MyResponse, leaving its data null.
     */
    public MyResponse toMyResponse() {
        MyResponse mySimpleResponse= new MyResponse();
        mySimpleResponse.code=code;
        mySimpleResponse.msg=msg;
        return mySimpleResponse;
    }
}
