package com.weltavia.modal.pojo.contactus;

/**
 * Map position as decimal strings; the longitude key is spelled "lontitude".
 */
public class Map_coordinates {
    private String latitude;
    /**
     * This spelling must stay; a field named longitude would never be filled from the response.
     */
    private String lontitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLontitude() {
        return lontitude;
    }
}
