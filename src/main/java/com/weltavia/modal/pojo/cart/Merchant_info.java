/*
 * Restaurant name and raw delivery fee; the fee arrives as a String and must be parsed before any
 * arithmetic.
 */
package com.weltavia.modal.pojo.cart;

/**
 * Merchant fields of loadCart.
 */
public class Merchant_info {
    private String restaurant_name;
    private String delivery_fee_raw;

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public String getDelivery_fee_raw() {
        return delivery_fee_raw;
    }
}
