package com.weltavia.modal.pojo.review;

/**
 * Response root of addReview; only msg is read.
 */
public class SubmitReview {
    private String code;
    private String msg;

    /**
     * Null if the response carries no msg key.
     */
    public String getMsg() {
        return msg;
    }
}
