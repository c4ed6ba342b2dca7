/*
 * Holds the backend's reply envelope as Gson fills it; any field may be absent and so stays null.
 */
package com.obdatix.disciplehttp.response;

import java.io.Serializable;

/** The backend's envelope: success flag, code (4000 when it went well), message and data. */
public class BaseResponse<T> implements Serializable {

    private Boolean success;
    private Integer code;
    private String msg;
    private T data;

    /**
     * A missing success flag reads as false, so callers need no null check before branching on it.
     */
    public boolean getSuccess() {
        return success != null && success;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
