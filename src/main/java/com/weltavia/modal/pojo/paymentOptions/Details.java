/*
 * Pairs voucher_enabled text with a Payment_list array. No toString is declared, so the object
 * prints in Object's default form.
 */
package com.weltavia.modal.pojo.paymentOptions;

import java.io.Serializable;

public class Details implements Serializable {

    private String voucher_enabled;

    private Payment_list[] payment_list;

    public String getVoucher_enabled ()
    {
        return voucher_enabled;
    }

    public void setVoucher_enabled (String voucher_enabled)
    {
        this.voucher_enabled = voucher_enabled;
    }

    public Payment_list[] getPayment_list ()
    {
        return payment_list;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later edits to it show through
     * getPayment_list.
     */
    public void setPayment_list (Payment_list[] payment_list)
    {
        this.payment_list = payment_list;
    }



}
