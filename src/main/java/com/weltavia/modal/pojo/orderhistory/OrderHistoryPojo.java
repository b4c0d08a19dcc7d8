/*
 * Gson root of the order list. details is an array that stays null when its key is absent, so
 * check it before iterating.
 */
package com.weltavia.modal.pojo.orderhistory;

/**
 * Response root of getOrderHistory: the customer's orders.
 */
public class OrderHistoryPojo {
    private String code;
    private String msg;
    private Details[] details;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Details[] getDetails() {
        return details;
    }
}
