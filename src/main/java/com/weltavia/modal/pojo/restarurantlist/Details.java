package com.weltavia.modal.pojo.restarurantlist;

/**
 * Restaurant list of restaurantById.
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
