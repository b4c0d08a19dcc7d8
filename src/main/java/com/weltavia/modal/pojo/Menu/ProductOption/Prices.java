package com.weltavia.modal.pojo.Menu.ProductOption;

/**
 * One size of an item; checked is set on the client when the size is chosen.
 */
public class Prices {
    private String price;
    private String size;
    private String price_pretty;
    /**
     * Starts false. A size tap in SizeOptionAdapter leaves exactly that one true.
     */
    private boolean checked;

    public String getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public String getPrice_pretty() {
        return price_pretty;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
