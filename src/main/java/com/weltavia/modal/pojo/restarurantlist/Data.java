/*
 * Holds one entry of the restarurantlist package: eleven text fields, a String array of offers,
 * and two nested objects, Payment_options and Ratings. All are set and read through plain
 * accessors with no checks. Values such as is_open, delivery_fee and minimum_order stay text, so
 * callers parse them themselves. toString gathers everything into one ClassPojo line and uses the
 * nested types' own toString for their parts.
 */
package com.weltavia.modal.pojo.restarurantlist;

public class Data {

    private String logo;

    private String phone_number;

    private String cuisine;

    /**
     * May be null or empty; nothing here sets a default, so callers need to check before indexing.
     */
    private String[] offers;

    private String is_open;

    private String tag_raw;

    private Payment_options payment_options;

    private String address;

    private String delivery_est;

    private String delivery_fee;

    private String merchant_id;

    private String restaurant_name;

    private Ratings ratings;

    private String minimum_order;

    public String getLogo ()
    {
        return logo;
    }

    public void setLogo (String logo)
    {
        this.logo = logo;
    }

    public String getPhone_number ()
    {
        return phone_number;
    }

    public void setPhone_number (String phone_number)
    {
        this.phone_number = phone_number;
    }

    public String getCuisine ()
    {
        return cuisine;
    }

    public void setCuisine (String cuisine)
    {
        this.cuisine = cuisine;
    }

    public String[] getOffers ()
    {
        return offers;
    }

    /**
     * Stores the given array reference, not a copy. Edits the caller makes afterwards are visible
     * through getOffers, and edits made through getOffers change this object.
     */
    public void setOffers (String[] offers)
    {
        this.offers = offers;
    }

    public String getIs_open ()
    {
        return is_open;
    }

    public void setIs_open (String is_open)
    {
        this.is_open = is_open;
    }

    public String getTag_raw ()
    {
        return tag_raw;
    }

    public void setTag_raw (String tag_raw)
    {
        this.tag_raw = tag_raw;
    }

    public Payment_options getPayment_options ()
    {
        return payment_options;
    }

    /**
     * Accepts null, and the nested object is shared with the caller rather than copied.
     */
    public void setPayment_options (Payment_options payment_options)
    {
        this.payment_options = payment_options;
    }

    public String getAddress ()
    {
        return address;
    }

    public void setAddress (String address)
    {
        this.address = address;
    }

    public String getDelivery_est ()
    {
        return delivery_est;
    }

    public void setDelivery_est (String delivery_est)
    {
        this.delivery_est = delivery_est;
    }

    public String getDelivery_fee ()
    {
        return delivery_fee;
    }

    public void setDelivery_fee (String delivery_fee)
    {
        this.delivery_fee = delivery_fee;
    }

    public String getMerchant_id ()
    {
        return merchant_id;
    }

    public void setMerchant_id (String merchant_id)
    {
        this.merchant_id = merchant_id;
    }

    public String getRestaurant_name ()
    {
        return restaurant_name;
    }

    public void setRestaurant_name (String restaurant_name)
    {
        this.restaurant_name = restaurant_name;
    }

    public Ratings getRatings ()
    {
        return ratings;
    }

    /**
     * Like setPayment_options, keeps the given Ratings reference as is, null included.
     */
    public void setRatings (Ratings ratings)
    {
        this.ratings = ratings;
    }

    public String getMinimum_order ()
    {
        return minimum_order;
    }

    public void setMinimum_order (String minimum_order)
    {
        this.minimum_order = minimum_order;
    }



    /**
     * Concatenates all fourteen fields; null ones print as null, and the nested objects contribute
     * whatever their toString returns.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [logo = "+logo+", phone_number = "+phone_number+", cuisine = "+cuisine+", offers = "+offers+", is_open = "+is_open+", tag_raw = "+tag_raw+", payment_options = "+payment_options+", address = "+address+", delivery_est = "+delivery_est+", delivery_fee = "+delivery_fee+", merchant_id = "+merchant_id+", restaurant_name = "+restaurant_name+", ratings = "+ratings+", minimum_order = "+minimum_order+"]";
    }
}
