/*
 * Gson fills these private fields from JSON keys with exactly the same names, so renaming a field
 * such as restaurant_name or contact_phone stops it being parsed; each getter only returns its
 * field, which stays null when the key is absent.
 */
package com.weltavia.modal.pojo.contactus;

/**
 * One restaurant contact: name, address, two phone numbers and map position.
 */
public class Data {
    private String restaurant_name;
    private String address;
    private String contact_phone;
    private String phone_number;
    private Map_coordinates map_coordinates;

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public String getAddress() {
        return address;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public Map_coordinates getMap_coordinates() {
        return map_coordinates;
    }
}
