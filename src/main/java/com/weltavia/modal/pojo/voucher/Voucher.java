/*
 * Gson root of the voucher response. code, msg and details are filled from JSON keys of the same
 * names and are null when a key is absent.
 */
package com.weltavia.modal.pojo.voucher;

/**
 * Response root of applyVoucher.
 */
public class Voucher {
    private String code;
    private String msg;
    private Details details;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Details getDetails() {
        return details;
    }
}
