package com.obdatix.disciplehttp.exception;

/** The server asks for a login: no token, or one that expired. */
public class LoginException extends BusinessException {

    public LoginException(int code, String msg) {
        super(code, msg);
    }
}
