/*
 * Groups the priced cart. Sub total, tax, packaging, discount, delivery charges and grand total
 * each sit in their own object, holding an amount and, in most of them, a formatted string. The
 * cart lines are kept alongside them. All fields are read-only after parsing.
 */
package com.weltavia.modal.pojo.cart;

/**
 * Cart totals and lines; every total object is always sent, also when it is zero.
 */
public class Cart {
    private Sub_total sub_total;
    private Tax tax;
    private Packaging packaging;
    private Grand_total grand_total;
    private Discount discount;
    private Delivery_charges delivery_charges;
    /**
     * One Cart_content per line, each carrying its own sub items.
     */
    private Cart_content[] cart_content;

    public Sub_total getSub_total() {
        return sub_total;
    }

    public Tax getTax() {
        return tax;
    }

    public Packaging getPackaging() {
        return packaging;
    }

    public Grand_total getGrand_total() {
        return grand_total;
    }

    public Discount getDiscount() {
        return discount;
    }

    public Delivery_charges getDelivery_charges() {
        return delivery_charges;
    }

    public Cart_content[] getCart_content() {
        return cart_content;
    }
}
