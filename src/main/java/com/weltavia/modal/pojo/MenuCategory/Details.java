/*
 * Holds the menu_category array, which the getter returns as stored.
 */
package com.weltavia.modal.pojo.MenuCategory;

/**
 * Category list of menuCategory.
 */
public class Details {
    private Menu_category[] menu_category;

    public Menu_category[] getMenu_category() {
        return menu_category;
    }
}
