/*
 * Exposes the code, msg and address array of a getAddressBookDialog reply, with one Details per
 * stored address.
 */
package com.weltavia.modal.pojo.addressBookDialog;

/**
 * Response root of getAddressBookDialog: the stored addresses.
 */
public class AddressBookDialog {
    private String code;
    private String msg;
    private Details[] details;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Details[] getDetails() {
        return details;
    }
}
