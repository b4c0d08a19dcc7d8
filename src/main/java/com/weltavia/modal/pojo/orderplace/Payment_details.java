/*
 * Holds four text values, including total_w_tax beside a separate total_w_tax_pretty. The two are
 * set independently, and nothing here keeps them consistent with each other.
 */
package com.weltavia.modal.pojo.orderplace;

import java.io.Serializable;

/**
 * Serializable works here because every field is a String. Adding a field whose type is not
 * Serializable would make writing the object fail with NotSerializableException.
 */
public class Payment_details implements Serializable{

    private String paymet_desc;

    private String total_w_tax;

    private String total_w_tax_pretty;

    private String currency_code;

    public String getPaymet_desc ()
    {
        return paymet_desc;
    }

    public void setPaymet_desc (String paymet_desc)
    {
        this.paymet_desc = paymet_desc;
    }

    public String getTotal_w_tax ()
    {
        return total_w_tax;
    }

    public void setTotal_w_tax (String total_w_tax)
    {
        this.total_w_tax = total_w_tax;
    }

    public String getTotal_w_tax_pretty ()
    {
        return total_w_tax_pretty;
    }

    public void setTotal_w_tax_pretty (String total_w_tax_pretty)
    {
        this.total_w_tax_pretty = total_w_tax_pretty;
    }

    public String getCurrency_code ()
    {
        return currency_code;
    }

    public void setCurrency_code (String currency_code)
    {
        this.currency_code = currency_code;
    }



    /**
     * Fields print in declaration order, and any null field prints as the word null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [paymet_desc = "+paymet_desc+", total_w_tax = "+total_w_tax+", total_w_tax_pretty = "+total_w_tax_pretty+", currency_code = "+currency_code+"]";
    }
}
