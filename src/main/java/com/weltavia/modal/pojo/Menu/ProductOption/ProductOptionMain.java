package com.weltavia.modal.pojo.Menu.ProductOption;

/**
 * Response root of getItemDetails: one item with its sizes and add-on groups.
 */
public class ProductOptionMain {
    private String code;
    private String msg;
    /**
     * Only details has a getter; code and msg are not exposed.
     */
    private Details details;

    public Details getDetails() {
        return details;
    }
}
