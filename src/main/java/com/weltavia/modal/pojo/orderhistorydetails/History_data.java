/*
 * One entry of an order's history: a status and its date_created, both kept as the server's
 * strings.
 */
package com.weltavia.modal.pojo.orderhistorydetails;

public class History_data {
    private String status;
    private String date_created;

    public String getStatus() {
        return status;
    }

    public String getDate_created() {
        return date_created;
    }
}
