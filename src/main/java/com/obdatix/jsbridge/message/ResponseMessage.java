package com.obdatix.jsbridge.message;

/** The reply to a page message: code 0 is success. */
public class ResponseMessage<T> {
    private int code = 0;
    private String msg = "success";
    private T data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
