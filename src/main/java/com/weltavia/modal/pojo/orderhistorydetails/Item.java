/*
 * One ordered item, of which only item_name is mapped from the JSON.
 */
package com.weltavia.modal.pojo.orderhistorydetails;

public class Item {
    private String item_name;

    public String getItem_name() {
        return item_name;
    }
}
