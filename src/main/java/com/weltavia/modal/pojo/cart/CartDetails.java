package com.weltavia.modal.pojo.cart;

/**
 * Response root of loadCart; msg "cart is empty" means nothing to show.
 */
public class CartDetails {
    private String code;
    private String msg;
    /**
     * code has no getter, so an empty cart is recognised by msg.
     */
    private Details details;

    public String getMsg() {
        return msg;
    }

    public Details getDetails() {
        return details;
    }
}
