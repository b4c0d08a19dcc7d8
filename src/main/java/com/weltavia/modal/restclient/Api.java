/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface. Each method maps one
 * relative path to a Call typed with its response class, and the presenters get an implementation
 * through RestClient.get() and run it with enqueue. GET methods send every argument as a URL query
 * parameter in declaration order, while the methods marked FormUrlEncoded with POST send theirs as
 * a form body. Nothing is sent until a returned Call is executed or enqueued, and each Call object
 * can run only once.
 */
package com.weltavia.modal.restclient;

import com.weltavia.modal.pojo.Menu.ProductOption.ProductOptionMain;
import com.weltavia.modal.pojo.Menu.RestroCategoryMenu;
import com.weltavia.modal.pojo.MenuCategory.RestroMenu;
import com.weltavia.modal.pojo.Profile.GetProfile;
import com.weltavia.modal.pojo.Profile.SaveProfile;
import com.weltavia.modal.pojo.addressBookDialog.AddressBookDialog;
import com.weltavia.modal.pojo.addressbook.AddressBook;
import com.weltavia.modal.pojo.cart.CartDetails;
import com.weltavia.modal.pojo.checkout.Checkout;
import com.weltavia.modal.pojo.contactus.ContactUs;
import com.weltavia.modal.pojo.forgot_pass.ForgotPassword;
import com.weltavia.modal.pojo.login.Login;
import com.weltavia.modal.pojo.orderhistory.OrderHistoryPojo;
import com.weltavia.modal.pojo.orderhistorydetails.OrderHistoryDetailPojo;
import com.weltavia.modal.pojo.orderplace.OrderPlace;
import com.weltavia.modal.pojo.paymentOptions.PaymentOptions;
import com.weltavia.modal.pojo.restarurantlist.Restro;
import com.weltavia.modal.pojo.review.Review;
import com.weltavia.modal.pojo.review.SubmitReview;
import com.weltavia.modal.pojo.settings.SaveSettings;
import com.weltavia.modal.pojo.settings.Settings;
import com.weltavia.modal.pojo.signup.Signup;
import com.weltavia.modal.pojo.versioncode.VersionCode;
import com.weltavia.modal.pojo.voucher.Voucher;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit leaves out any Query or Field whose argument is null, so passing null drops that key
 * from the request rather than sending an empty value.
 */
public interface Api {

    //GET VERSION CODE
    @GET("CheckVersion")
    Call<VersionCode> getVersionCode(
            @Query("merchant_id") String merchant_id);

    /**
     * The request carries only device_id and no client token.
     */
    @GET("getSettings")
    Call<Settings> getSettings(
            @Query("device_id") String device_id);


    //POST LOGIN
    @FormUrlEncoded
    @POST("login")
    Call<Login> getLogin(
            @Field("email_address") String email_address,
            @Field("password") String password,
            @Field("device_id") String device_id,
            @Field("next_steps") String next_steps
    );


    /**
     * Although it writes a setting, this is a GET, so the client token, device id and push flag
     * all travel in the URL; enabled_push is a String and is sent as whatever text the caller
     * passes.
     */
    @GET("saveSettings")
    Call<SaveSettings> saveSettings(
            @Query("client_token") String client_token,
            @Query("device_id") String device_id,
            @Query("enabled_push") String enabled_push);


    //POST SIGNUP
    @FormUrlEncoded
    @POST("signup")
    Call<Signup> getSignup(
            @Field("first_name") String first_name,
            @Field("last_name") String last_name,
            @Field("contact_phone") String contact_phone,
            @Field("email_address") String email_address,
            @Field("password") String password,
            @Field("cpassword") String cpassword,
            @Field("device_id") String device_id,
            @Field("next_step") String next_steps
    );

    //GET SIGNUP FB
    @GET("registerUsingFb")
    Call<Signup> getSignupFb(
            @Query("first_name") String first_name,
            @Query("last_name") String last_name,
            @Query("email") String email,
            @Query("fbid") String fbid,
            @Query("device_id") String device_id,
            @Query("next_step") String next_steps
    );


    /**
     * The method name differs from its path, merchantReviews; saveRating further down writes a
     * review through addReview.
     */
    @GET("merchantReviews")
    Call<Review> getRating(
            @Query("merchant_id") String merchant_id
    );

    /**
     * Sends a push registration id with platform, merchant and client token; the reply is parsed
     * into Restro, the same type getRestaurantList returns.
     */
    @GET("registerMobile")
    Call<Restro> getRegisterMobile(
            @Query("registrationId") String registrationId,
            @Query("device_platform") String device_platform,
            @Query("merchant_id") String merchant_id,
            @Query("client_token") String client_token
    );


    @GET("getProfile")
    Call<GetProfile> getProfile(
            @Query("client_token") String client_token
    );

    /**
     * Unlike most calls here, the profile update is a form-encoded POST, so the password and other
     * fields go in the request body instead of the URL.
     */
    @FormUrlEncoded
    @POST("saveProfile")
    Call<SaveProfile> saveProfile(
            @Field("client_token") String client_token,
            @Field("first_name") String first_name,
            @Field("last_name") String last_name,
            @Field("email_address") String email_address,
            @Field("password") String password,
            @Field("contact_phone") String contact_phone

    );

    /**
     * Returns RestroMenu from the MenuCategory package, while getCategoryMenuList returns
     * RestroCategoryMenu from the Menu package.
     */
    @GET("menuCategory")
    Call<RestroMenu> getCategoryList(
            @Query("client_token") String client_token,
            @Query("merchant_id") String merchant_id
    );

    @GET("getOrderHistory")
    Call<OrderHistoryPojo> getOrderHistory(
            @Query("client_token") String client_token,
            @Query("merchant_id") String merchant_id
    );

    /**
     * The Java method is getAddressBook, but the path and result type are both AddressBookDialog;
     * AddressBookPresenter uses it to load the saved addresses.
     */
    @GET("getAddressBookDialog")
    Call<AddressBookDialog> getAddressBook(
            @Query("client_token") String client_token
    );

    @GET("getItemByCategory")
    Call<RestroCategoryMenu> getCategoryMenuList(
            @Query("client_token") String client_token,
            @Query("merchant_id") String merchant_id,
            @Query("cat_id") String cat_id

    );

    /**
     * This call and getRestaurantList send api_key and name the merchant restaurantId, not the
     * merchant_id key the other calls use.
     */
    @GET("ContactUs")
    Call<ContactUs> getContactList(
            @Query("api_key") String api_key,
            @Query("restaurantId") String restaurantId
    );

    //Restroant List
    @GET("restaurantById")
    Call<Restro> getRestaurantList(
            @Query("api_key") String api_key,
            @Query("restaurantId") String restaurantId
    );


    /**
     * The Java parameter is called cat_description, but only the annotation's key reaches the
     * server, so its value goes out as cat_id.
     */
    @GET("getItemDetails")
    Call<ProductOptionMain> getProductOptionList(
            @Query("client_token") String client_token,
            @Query("merchant_id") String merchant_id,
            @Query("cat_id") String cat_description,
            @Query("item_id") String item_id
    );


    /**
     * Deletion is a GET naming the entry by id; its reply uses the same AddressBook type as
     * saveAddressBook.
     */
    @GET("deleteAddressBook")
    Call<AddressBook> deleteAddressBook(
            @Query("client_token") String client_token,
            @Query("id") String id
    );

    /**
     * The cart is a JSONArray, not a String, so Retrofit turns it into query text through its
     * string converter, by default toString(); the whole JSON array is URL-encoded into the cart
     * parameter, and the URL grows with the cart.
     */
    @GET("loadCart")
    Call<CartDetails> getCartDetails(
            @Query("client_token") String client_token,
            @Query("merchant_id") String merchant_id,
            @Query("cart") JSONArray jsonArray,
            @Query("search_address") String search_address,
            @Query("transaction_type") String transaction_type,
            @Query("delivery_date") String delivery_date,
            @Query("delivery_time") String delivery_time
    );

    /**
     * rating is a boxed Float, so 4.5 is sent as rating=4.5 and a null rating leaves the key out.
     */
    @GET("addReview")
    Call<SubmitReview> saveRating(
            @Query("client_token") String client_token,
            @Query("merchant_id") String merchant_id,
            @Query("rating") Float rating,
            @Query("review") String review
    );

    /**
     * The amounts are Strings and are sent exactly as given, for example cart_sub_total=12.50; no
     * number formatting happens here.
     */
    @GET("applyVoucher")
    Call<Voucher> getVoucher(
            @Query("client_token") String client_token,
            @Query("merchant_id") String merchant_id,
            @Query("voucher_code") String voucher_code,
            @Query("cart_sub_total") String cart_sub_total,
            @Query("cart_tax") String cart_tax,
            @Query("cart_delivery_charges") String cart_delivery_charges,
            @Query("cart_packaging") String cart_packaging
    );

    /**
     * id and action are passed through untouched, and as_default is an int, so 1 is sent as
     * as_default=1.
     */
    @GET("saveAddressBook")
    Call<AddressBook> saveAddressBook(
            @Query("client_token") String client_token,
            @Query("id") String id,
            @Query("street") String street,
            @Query("city") String city,
            @Query("state") String state,
            @Query("zipcode") String zipcode,
            @Query("location_name") String location_name,
            @Query("as_default") int as_default,
            @Query("action") String action
    );

    /**
     * No merchant_id is sent here; the order is named only by order_id and the client token.
     */
    @GET("ordersDetails")
    Call<OrderHistoryDetailPojo> getOrderHistoryDetails(
            @Query("client_token") String client_token,
            @Query("order_id") String order_id
    );


    /**
     * Same address, transaction type and delivery date and time as getCartDetails, but without the
     * cart array.
     */
    @GET("checkout")
    Call<Checkout> getCheckout(
            @Query("client_token") String client_token,
            @Query("merchant_id") String merchant_id,
            @Query("search_address") String search_address,
            @Query("transaction_type") String transaction_type,
            @Query("delivery_date") String delivery_date,
            @Query("delivery_time") String delivery_time
    );

    @GET("forgotPassword")
    Call<ForgotPassword> getForgotPass(
            @Query("email_address") String email_address);

    /**
     * Same path as saveShipping below; this variant sends only merchant_id and client_token.
     */
    @GET("getPaymentOptions")
    Call<PaymentOptions> getPaymentOption(
            @Query("merchant_id") String merchant_id,
            @Query("client_token") String client_token);

    /**
     * Every order field, including voucher code, amount and type, goes into the query string in
     * declaration order, with the cart JSONArray converted to text last.
     */
    @GET("placeOrder")
    Call<OrderPlace> placeOrder(
            @Query("client_token") String client_token,
            @Query("merchant_id") String merchant_id,
            @Query("street") String street,
            @Query("city") String city,
            @Query("state") String state,
            @Query("contact_phone") String contact_phone,
            @Query("zipcode") String zipcode,
            @Query("location_name") String location_name,
            @Query("delivery_date") String delivery_date,
            @Query("delivery_time") String delivery_time,
            @Query("search_address") String search_address,
            @Query("transaction_type") String transaction_type,
            @Query("payment_list") String payment_list,
            @Query("voucher_code") String voucher_code,
            @Query("voucher_amount") String voucher_amount,
            @Query("voucher_type") String voucher_type,
            @Query("cart") JSONArray jsonArray
    );

    /**
     * Despite its name, this method calls getPaymentOptions and returns PaymentOptions, adding the
     * address fields, delivery_instruction and an int save_address flag to that path.
     */
    @GET("getPaymentOptions")
    Call<PaymentOptions> saveShipping(
            @Query("client_token") String client_token,
            @Query("merchant_id") String merchant_id,
            @Query("street") String street,
            @Query("city") String city,
            @Query("state") String state,
            @Query("contact_phone") String contact_phone,
            @Query("zipcode") String zipcode,
            @Query("location_name") String location_name,
            @Query("delivery_instruction") String delivery_instruction,
            @Query("save_address") int save_address,
            @Query("transaction_type") String transaction_type
    );


}
