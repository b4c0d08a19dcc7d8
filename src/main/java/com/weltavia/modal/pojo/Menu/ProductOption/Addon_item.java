package com.weltavia.modal.pojo.Menu.ProductOption;

/**
 * An add-on group; multi_option "1" lets several of its sub items be chosen, else one.
 * checked is set on the client.
 */
public class Addon_item {
    private String subcat_id;
    private String subcat_name;
    /**
     * The adapters compare it with the string "1"; any other value means single choice.
     */
    private String multi_option;
    private Sub_item[] sub_item;
    /**
     * Not in the response, so it starts false. A group tap in SizeOptionAdapter leaves exactly one
     * group checked.
     */
    private boolean checked;

    public String getSubcat_id() {
        return subcat_id;
    }

    public String getSubcat_name() {
        return subcat_name;
    }

    public String getMulti_option() {
        return multi_option;
    }

    public Sub_item[] getSub_item() {
        return sub_item;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
