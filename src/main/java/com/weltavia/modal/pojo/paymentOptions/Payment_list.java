package com.weltavia.modal.pojo.paymentOptions;

import java.io.Serializable;

/**
 * One payment method; checked is set on the client when it is chosen.
 */
public class Payment_list implements Serializable {
    private String value;
    private String label;
    /**
     * Starts false unless the JSON carries a checked key; only setChecked changes it afterwards.
     */
    private boolean checked;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
