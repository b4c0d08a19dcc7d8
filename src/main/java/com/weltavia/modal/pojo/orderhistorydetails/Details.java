/*
 * Holds the full record of one order as Gson builds it, with history_data and item as arrays of
 * History_data and Item and order_from as a nested object. Field names must match the JSON keys,
 * and an array whose key is absent stays null.
 */
package com.weltavia.modal.pojo.orderhistorydetails;

/**
 * One order; history_data holds at least one status entry.
 */
public class Details {
    private String order_id;
    private String total;
    private History_data[] history_data;
    private Order_from order_from;
    private Item[] item;

    public String getOrder_id() {
        return order_id;
    }

    public String getTotal() {
        return total;
    }

    public History_data[] getHistory_data() {
        return history_data;
    }

    public Order_from getOrder_from() {
        return order_from;
    }

    public Item[] getItem() {
        return item;
    }
}
