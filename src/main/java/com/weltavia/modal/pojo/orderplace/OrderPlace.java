package com.weltavia.modal.pojo.orderplace;

import java.io.Serializable;

/**
 * Response root of placeOrder; passed to ReceiptActivity as a Serializable extra.
 */
public class OrderPlace implements Serializable {
    private String code;
    private String msg;
    /**
     * Serialization walks this field, so Details and everything it holds must stay Serializable.
     */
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
