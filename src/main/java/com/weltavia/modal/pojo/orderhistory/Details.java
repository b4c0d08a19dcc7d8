/*
 * Holds one order summary as parsed by Gson. Each value, including total and date_created, stays a
 * string exactly as the server sent it, with nothing parsed or formatted here.
 */
package com.weltavia.modal.pojo.orderhistory;

/**
 * One order in the order history.
 */
public class Details {
    private String order_id;
    private String total;
    private String status;
    private String date_created;

    public String getOrder_id() {
        return order_id;
    }

    public String getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }

    public String getDate_created() {
        return date_created;
    }
}
