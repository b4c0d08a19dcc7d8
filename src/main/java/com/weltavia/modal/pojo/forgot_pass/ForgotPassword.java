package com.weltavia.modal.pojo.forgot_pass;

/**
 * Response root of forgotPassword; only msg is read.
 */
public class ForgotPassword {
    private String code;
    /**
     * The only value exposed; null if the response carries no msg key.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }
}
