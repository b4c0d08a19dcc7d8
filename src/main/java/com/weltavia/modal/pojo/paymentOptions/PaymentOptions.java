package com.weltavia.modal.pojo.paymentOptions;

import java.io.Serializable;

/**
 * Response root of getPaymentOptions (both the payment list and the save-shipping call).
 */
public class PaymentOptions implements Serializable {
    private String code;
    private String msg;
    /**
     * Serialization walks this field too, so Details must stay Serializable, with everything it
     * holds.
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
