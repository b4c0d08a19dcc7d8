/*
 * Exposes only details; code and msg are parsed but have no getters.
 */
package com.weltavia.modal.pojo.MenuCategory;

/**
 * Response root of menuCategory.
 */
public class RestroMenu {
    private String code;
    private String msg;
    private Details details;

    public Details getDetails() {
        return details;
    }
}
