package com.obdatix.disciplehttp.exception;

/** No usable answer: the network failed (code -1) or the server gave an HTTP error code. */
public class BadNetException extends RuntimeException {

    private final int code;

    public BadNetException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
