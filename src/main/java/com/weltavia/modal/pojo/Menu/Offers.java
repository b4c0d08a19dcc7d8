package com.weltavia.modal.pojo.Menu;

/**
 * Declared by Merchant_info; nothing reads it.
 */
public class Offers {
}
