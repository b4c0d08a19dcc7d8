/*
 * Holds the customer's name, email address, phone and password from a getProfile response. Every
 * field is a String returned unchanged by its getter, and none has a setter, so the object is
 * read-only after parsing.
 */
package com.weltavia.modal.pojo.Profile;

/**
 * The customer's profile; password is the stored MD5 hex.
 */
public class Details {
    private String first_name;
    private String last_name;
    private String email_address;
    private String contact_phone;
    private String password;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail_address() {
        return email_address;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getPassword() {
        return password;
    }
}
