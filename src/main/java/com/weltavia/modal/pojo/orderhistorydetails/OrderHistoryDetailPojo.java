/*
 * Gson root for one order's details; code and msg are parsed but have no getters.
 */
package com.weltavia.modal.pojo.orderhistorydetails;

/**
 * Response root of ordersDetails.
 */
public class OrderHistoryDetailPojo {
    private String code;
    private String msg;
    private Details details;

    public Details getDetails() {
        return details;
    }
}
