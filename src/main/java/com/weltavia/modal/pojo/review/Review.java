package com.weltavia.modal.pojo.review;

/**
 * Response root of merchantReviews: a list of reviews.
 */
public class Review {
    private String code;
    private String msg;
    /**
     * An array here, unlike the single Details object of most responses; null when absent.
     */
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
