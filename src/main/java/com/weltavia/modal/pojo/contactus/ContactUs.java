/*
 * Gson response root whose only exposed part is details; code and msg have no getters.
 */
package com.weltavia.modal.pojo.contactus;

/**
 * Response root of ContactUs.
 */
public class ContactUs {
    private String code;
    private String msg;
    private Details details;

    public Details getDetails() {
        return details;
    }
}
