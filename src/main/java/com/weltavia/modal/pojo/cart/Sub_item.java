package com.weltavia.modal.pojo.cart;

/**
 * Sub items of a cart line; holds at least one entry, whose sub_item_id is "" when there are none.
 */
public class Sub_item {
    /**
     * Check sub_item_id of the first entry before listing any sub items.
     */
    private Sub_item_content[] sub_item_content;

    public Sub_item_content[] getSub_item_content() {
        return sub_item_content;
    }
}
