/*
 * With no setters, code and msg can only be filled reflectively, for example by a JSON parser. A
 * missing code stays 0, which isSuccess treats as a failure.
 */
package com.welvozo.rongreporter.bean.resp;

/**
 * Envelope of every answer. code 200 marks success; any other code is a failed answer whose
 * reason is in msg. The payload is declared by each subclass as data.
 */
public class BaseResp {

    public static final int SUCCESS = 200;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
