package com.weltavia.modal.pojo.cart;

/**
 * amount is the raw tax, tax_pretty its label.
 */
public class Tax {
    private String amount;
    /**
     * Named tax_pretty, not amount_pretty as in the other totals.
     */
    private String tax_pretty;

    public String getAmount() {
        return amount;
    }

    public String getTax_pretty() {
        return tax_pretty;
    }
}
