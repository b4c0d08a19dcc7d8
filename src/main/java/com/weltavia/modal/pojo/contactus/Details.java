package com.weltavia.modal.pojo.contactus;

/**
 * Contact entries of ContactUs.
 */
public class Details {
    /**
     * Null, not an empty array, when the response has no data key.
     */
    private Data[] data;

    public Data[] getData() {
        return data;
    }
}
