/*
 * Wraps a reply as an int code, a message and a payload of any type T; toString puts each of the
 * three on its own indented line.
 */
package com.vellavex.guanbo.bean;

import java.io.Serializable;

public class MyResponse<T> implements Serializable{
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;            //接口状态码
    public String msg;          //接口提示信息
    public T data;           //返回的具体数据

    @Override
    public String toString() {
        return "MyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n" + '}';
    }
}
