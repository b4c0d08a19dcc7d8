package com.weltavia.utils;

import com.weltavia.modal.pojo.Menu.RestroCategoryMenu;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared cart and order settings for the current session. MainActivity and ReceiptActivity
 * reset them; the menu, product option and cart screens read and change them.
 */
public class CartManager {

    /**
     * Static, so the cart lives as long as the process and is shared by every screen. cartcounter
     * is kept apart from cartarray's length, and BaseActivity.setCounter shows the counter.
     */
    public static JSONArray cartarray = new JSONArray();
    public static JSONArray sub_item = new JSONArray();
    public static JSONArray cooking_ref = new JSONArray();
    public static JSONArray ingredients = new JSONArray();
    public static int cartcounter = 0;
    public static String search_address = "";
    public static String delivery_date = "";
    public static String delivery_time = "";
    /**
     * Empty until set. ShippingActivityPresenter sends it as it is.
     */
    public static String transaction_type = "";
    /**
     * Menu pages already loaded, keyed by their ViewPager position.
     */
    public static Map<Integer, RestroCategoryMenu> map = new HashMap<Integer, RestroCategoryMenu>();
}
