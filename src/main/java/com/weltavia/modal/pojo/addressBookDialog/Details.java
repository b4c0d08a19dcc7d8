/*
 * Holds one address book entry as strings: its id, a location name, street, city, state, zipcode
 * and a contact phone. Each getter returns the parsed value unchanged, and no field has a setter.
 */
package com.weltavia.modal.pojo.addressBookDialog;

/**
 * One stored address.
 */
public class Details {
    private String id;
    private String location_name;
    private String street;
    private String city;
    private String state;
    private String zipcode;
    private String contact_phone;

    public String getId() {
        return id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getContact_phone() {
        return contact_phone;
    }
}
