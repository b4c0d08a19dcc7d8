package com.weltavia.modal.pojo.checkout;

/**
 * Response root of checkout. details is a String naming the next step
 * ("checkoutSignup", "shipping" or "payment_method"); msg is "" when checkout may go on.
 */
public class Checkout {
    private String code;
    private String msg;
    /**
     * A plain String, not an object like the details of other responses; compare it with the step
     * names.
     */
    private String details;

    public String getMsg() {
        return msg;
    }

    public String getDetails() {
        return details;
    }
}
