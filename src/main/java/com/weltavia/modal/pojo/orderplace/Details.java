/*
 * Implements Serializable because it is serialized as part of OrderPlace, and its Payment_details
 * field must be serializable as well or that serialization fails.
 */
package com.weltavia.modal.pojo.orderplace;

import java.io.Serializable;

public class Details implements Serializable {
    private String order_id;
    private Payment_details payment_details;

    public String getOrder_id() {
        return order_id;
    }

    public Payment_details getPayment_details() {
        return payment_details;
    }
}
