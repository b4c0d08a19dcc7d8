package com.weltavia.modal.pojo.Menu;

/**
 * Response root of getItemByCategory; msg "No food item found" means an empty category.
 */
public class RestroCategoryMenu {
    private String code;
    private String msg;
    private Details details;

    /**
     * code has no getter, so callers tell results apart by msg.
     */
    public String getMsg() {
        return msg;
    }

    public Details getDetails() {
        return details;
    }
}
