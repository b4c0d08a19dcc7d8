package com.weltavia.modal.pojo.addressbook;

/**
 * Response root of saveAddressBook and deleteAddressBook.
 */
public class AddressBook {
    /**
     * Save and delete share this shape: a code and a message, with no details.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
