package com.pelralia.educationproject.base;

/**
 * 请求异常: the envelope's state (or 1001 data, 1002 network, 1003 connect, 1004 timeout,
 * 1005 other) with the message to show.
 */
public class BaseException extends Exception {

    private int errorCode;
    private String errorMsg;

    public BaseException(String message, int code) {
        super(message);
        this.errorCode = code;
        this.errorMsg = message;
    }

    public BaseException(String message, Throwable cause, int code) {
        super(message, cause);
        this.errorCode = code;
        this.errorMsg = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
