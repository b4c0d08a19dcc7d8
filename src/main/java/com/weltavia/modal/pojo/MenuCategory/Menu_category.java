package com.weltavia.modal.pojo.MenuCategory;

/**
 * One menu category (a tab of the menu).
 */
public class Menu_category {
    /**
     * Kept as a String exactly as the server sends it; it is not parsed here.
     */
    private String cat_id;
    private String category_name;

    public String getCat_id() {
        return cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
