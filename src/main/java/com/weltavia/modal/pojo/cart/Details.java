package com.weltavia.modal.pojo.cart;

/**
 * Priced cart. validation_msg is "" when the cart may be checked out.
 */
public class Details {
    private String validation_msg;
    /**
     * The merchant data come in the same response as the cart, so both are read from one loadCart
     * result.
     */
    private Merchant_info merchant_info;
    private Cart cart;

    public String getValidation_msg() {
        return validation_msg;
    }

    public Merchant_info getMerchant_info() {
        return merchant_info;
    }

    public Cart getCart() {
        return cart;
    }
}
