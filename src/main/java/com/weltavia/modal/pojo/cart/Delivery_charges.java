/*
 * Delivery charge of a cart; only the formatted amount has a getter.
 */
package com.weltavia.modal.pojo.cart;

public class Delivery_charges {
    private String amount;
    private String amount_pretty;

    public String getAmount_pretty() {
        return amount_pretty;
    }
}
