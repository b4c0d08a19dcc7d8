package com.weltavia.modal.pojo.restarurantlist;

/**
 * Response root of restaurantById (also typed for registerMobile, whose answer is not read).
 */
public class Restro {
    private String code;
    private String msg;
    /**
     * Null if the body has no details key.
     */
    private Details details;

    public Details getDetails() {
        return details;
    }
}
