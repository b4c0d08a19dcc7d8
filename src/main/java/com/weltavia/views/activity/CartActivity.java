/*
 * Shows one merchant's cart and leads the user into checkout. The merchant id comes from the
 * intent. The delivery address, transaction type, date and time live in static CartManager fields,
 * and CartActivityPresenter receives them on each callPresenter call. Its cart response comes back
 * through setAdapters. When the user picks a place, resolves a location, changes the transaction
 * type or applies edits, the new value is written into CartManager and callPresenter runs again.
 * Checkout goes through callPresenter2, and its response reaches setCheckout, which opens login,
 * shipping or payment.
 */
package com.weltavia.views.activity;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.weltavia.R;
import com.weltavia.adapter.CartItemAdapter;
import com.weltavia.modal.pojo.cart.CartDetails;
import com.weltavia.modal.pojo.checkout.Checkout;
import com.weltavia.presenter.CartActivityPresenter;
import com.weltavia.utils.CartManager;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.fragment.LoginFragment;

import im.delight.android.location.SimpleLocation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * It listens for the autocomplete fragment's place results, and its onClick serves only the
 * current-location label.
 */
public class CartActivity extends AppCompatActivity implements PlaceSelectionListener,View.OnClickListener {
    private TextView restro_name,currentlocation;
    private CartActivityPresenter cartActivityPresenter;
    private RecyclerView cartItemRecyclerView;
    private CartItemAdapter cartItemAdapter;
    private Button checkout,editorder,applyorder;
    private String mid;
    private LinearLayout discount_layout;
    private PrefrencesStorege prefrencesStorege;
    private String address = "";
    private RadioButton transaction_type;
    private RadioGroup transgroup;
    private TextView date,discount_display,discounttotal;
    private TextView time,subtotal,deliverycharge,tax,packing,total,total2,taxname;
    private int year;
    private int month;
    private int day;
    private static int count = 0;
    private EditText ed;
    /**
     * Holds the time at creation, and the time picker starts from its hour and minute.
     */
    Calendar dateAndTime = Calendar.getInstance();
    /**
     * Kept so that onActivityResult can forward results to the login fragment once setCheckout has
     * added it.
     */
    Fragment loginfrag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // init must run before the listeners below, because it assigns editorder, applyorder,
        // cartItemRecyclerView and cartItemAdapter.
        init();
        // These three values seed the date picker with the creation day, and they are not
        // refreshed later.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH);
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        checkout = (Button) findViewById(R.id.checkout);
        // setAdapters reads the merchant name through this field, so it must be set before cart
        // data arrives.
        prefrencesStorege = new PrefrencesStorege(this);

        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                        getFragmentManager().findFragmentById(R.id.autocomplete_fragment);

        autocompleteFragment.setOnPlaceSelectedListener(this);
        // Reaches into the fragment's own view for its search input, so the hint, text size and
        // padding can be restyled.
        ed = (EditText) autocompleteFragment.getView().findViewById(R.id.place_autocomplete_search_input);
        ed.setHint(R.string.searchHintText);
        ed.setTextSize(17.0f);
        ed.setPadding(0,3,2,3);
        // Edit mode: the edit button is swapped for the apply button and the adapter is switched
        // to its edit flag.
        editorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorder.setVisibility(View.GONE);
                applyorder.setVisibility(View.VISIBLE);
                cartItemRecyclerView.scrollToPosition(0);
                cartItemAdapter.setEditFlag();
            }
        });
        mid = getIntent().getStringExtra("merchant_id");
        cartActivityPresenter = new CartActivityPresenter();
        // The first load sends whatever CartManager holds. Because those fields are static,
        // address, type and time can carry over from earlier use, while the date was just reset to
        // today in init.
        cartActivityPresenter.callPresenter(this,mid,CartManager.search_address,CartManager.transaction_type,CartManager.delivery_date,CartManager.delivery_time);
        applyorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editorder.setVisibility(View.VISIBLE);
                applyorder.setVisibility(View.GONE);
                cartItemRecyclerView.scrollToPosition(0);
                cartItemAdapter.setApplyFlag();
                cartItemRecyclerView.scrollToPosition(0);
                // The reload is posted to a Handler made on the main thread. It runs one second
                // after the adapter's apply flag is set, so the totals are fetched again after the
                // edits.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cartActivityPresenter.callPresenter(CartActivity.this,mid,CartManager.search_address,CartManager.transaction_type,CartManager.delivery_date,CartManager.delivery_time);
                    }
                }, 1000);

            }
        });
    }

    /**
     * Binds the views, attaches the listeners for type, date, time and checkout, creates the empty
     * cart adapter and resets CartManager.delivery_date to today.
     */
    public void init(){
        discount_layout = (LinearLayout) findViewById(R.id.discount_layout);
        discount_display = (TextView) findViewById(R.id.discountdisplay);
        discounttotal = (TextView) findViewById(R.id.discounttotal);
        restro_name = (TextView) findViewById(R.id.restro_name);
        currentlocation = (TextView) findViewById(R.id.currentlocation);
        currentlocation.setOnClickListener(this);
        transgroup = (RadioGroup)findViewById(R.id.transgroup);
        transgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The text of the checked radio button becomes the transaction type, so the label
                // text itself is what the presenter receives.
                transaction_type = (RadioButton) findViewById(checkedId);
                CartManager.transaction_type = transaction_type.getText().toString();
                // Date and time are read back from their labels before the reload, so the values
                // sent are exactly the displayed text.
                CartManager.delivery_date = date.getText().toString();
                CartManager.delivery_time = time.getText().toString();
                cartActivityPresenter.callPresenter(CartActivity.this,mid,CartManager.search_address,CartManager.transaction_type,CartManager.delivery_date,CartManager.delivery_time);

            }
        });
        date = (TextView) findViewById(R.id.date);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(CartActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. Nothing is zero-padded, so the
                        // 5th of March gives "<year>-3-5", unlike the default format below, which
                        // gives "-03-05".
                        date.setText(selectedYear+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                        CartManager.delivery_date = date.getText().toString();
                    }
                },year,month,day).show();
            }
        });
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        // Until a date is picked, the delivery date is today in yyyy-MM-dd form. Because this sits
        // in init, reopening the screen overwrites any earlier choice.
        CartManager.delivery_date = formattedDate;
        checkout = (Button) findViewById(R.id.checkout);
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefrencesStorege prefrencesStorege = new PrefrencesStorege(CartActivity.this);
                // Checkout goes ahead only when the stored "validationMessage" is empty. Otherwise
                // that message is shown instead of calling callPresenter2.
                if(prefrencesStorege.getStringData("validationMessage").equals("")) {
                    // A stored "address" must also be non-empty. It is written by onPlaceSelected
                    // or resolveAddress.
                    if(!prefrencesStorege.getStringData("address").equals(""))
                    cartActivityPresenter.callPresenter2(CartActivity.this, mid, CartManager.search_address, CartManager.transaction_type, CartManager.delivery_date, CartManager.delivery_time);
                    else
                        Dialogs.showMessage(CartActivity.this,"Please Enter the Address");
                }
                else {
                    // A fresh PrefrencesStorege is read here, so the message shown is the one
                    // stored at click time.
                    Dialogs.showMessage(CartActivity.this,prefrencesStorege.getStringData("validationMessage"));
                }
            }

        });

        time = (TextView) findViewById(R.id.time);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The final false asks for a 12-hour picker, which matches the AM/PM text built in
                // timeSetListener.
                new TimePickerDialog(CartActivity.this,timeSetListener, dateAndTime.get(Calendar.HOUR_OF_DAY), dateAndTime.get(Calendar.MINUTE),false).show();
            }
        });
        subtotal = (TextView) findViewById(R.id.subtotal);
        deliverycharge = (TextView) findViewById(R.id.deliverycharge);
        tax = (TextView) findViewById(R.id.tax);
        taxname = (TextView) findViewById(R.id.tax_text);

        packing = (TextView) findViewById(R.id.packaging);
        total = (TextView) findViewById(R.id.grandtotal);
        total2 = (TextView) findViewById(R.id.total2);
        editorder = (Button) findViewById(R.id.edit_order);
        applyorder = (Button) findViewById(R.id.applychanges);
        cartItemRecyclerView = (RecyclerView) findViewById(R.id.cart_item_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        cartItemRecyclerView.setLayoutManager(llm);
        cartItemRecyclerView.setHasFixedSize(false);
        // The adapter starts empty, and setAdapters hands it each cart response.
        cartItemAdapter = new CartItemAdapter(this);
        cartItemRecyclerView.setAdapter(cartItemAdapter);

    }

    /**
     * An empty msg means success, and details then picks the next step: login fragment, shipping
     * screen or payment screen. A details value other than these three does nothing, and a
     * non-empty msg is only shown in a dialog.
     */
    public void setCheckout(Checkout data){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.animator.enter, R.animator.exit);
        if (data.getMsg().equals("")) {
            if(data.getDetails().equals("checkoutSignup"))
            {
                // The login fragment is added without a back stack entry, and it gets the
                // transaction type under "next_step".
                loginfrag = new LoginFragment();
                Bundle bundle = new Bundle();

                bundle.putString("next_step",CartManager.transaction_type);
                loginfrag.setArguments(bundle);
                fragmentTransaction.add(R.id.fragment_container, loginfrag);
                fragmentTransaction.commit();
            }
            else if(data.getDetails().equals("shipping"))
            {
                Intent i = new Intent(getApplicationContext(),ShippingActivity.class);
                startActivity(i);
            }
            else if(data.getDetails().equals("payment_method"))
            {
                Intent intent = new Intent(getApplicationContext(),PaymentOption.class);
                // "fromshipping" is set to "no" because this path goes to payment without passing
                // through ShippingActivity.
                intent.putExtra("fromshipping","no");
                startActivity(intent);

            }
        }
        else
        {
            Dialogs.showMessage(this,data.getMsg());
        }

    }

    /**
     * Fills the merchant name, the item list and each total row from the cart response.
     */
    public void setAdapters(CartDetails data){
        restro_name.setText(prefrencesStorege.getStringData("restroName"));
        cartItemAdapter.setData(data);
        // The discount row shows only while the response has a discount other than "0".
        if(!data.getDetails().getCart().getDiscount().getAmount().equals("0")) {
            discount_layout.setVisibility(View.VISIBLE);
            discount_display.setText(data.getDetails().getCart().getDiscount().getDisplay());
            discounttotal.setText(data.getDetails().getCart().getDiscount().getAmount_pretty());
        } else {
            discount_layout.setVisibility(View.GONE);
        }
        subtotal.setText(data.getDetails().getCart().getSub_total().getAmount_pretty());
        deliverycharge.setText(data.getDetails().getCart().getDelivery_charges().getAmount_pretty());
        // The tax row shows the raw amount, while the other rows use amount_pretty; the tax label
        // comes from tax_pretty.
        tax.setText(data.getDetails().getCart().getTax().getAmount());
        taxname.setText(data.getDetails().getCart().getTax().getTax_pretty());
        packing.setText(data.getDetails().getCart().getPackaging().getAmount_pretty());
        total.setText(data.getDetails().getCart().getGrand_total().getAmount_pretty());
        total2.setText("Total: "+data.getDetails().getCart().getGrand_total().getAmount_pretty());

    }

    @Override
    public void onPlaceSelected(Place place) {
        // A chosen place is stored as text, both in CartManager.search_address and in preferences
        // as "address" (which the checkout check reads), and then the cart is reloaded for it.
        address = place.getAddress().toString();
        CartManager.search_address = address;
        PrefrencesStorege prefrencesStorege = new PrefrencesStorege(this);
        prefrencesStorege.saveStringData("address",address);
        cartActivityPresenter.callPresenter(this,mid,CartManager.search_address,CartManager.transaction_type,CartManager.delivery_date,CartManager.delivery_time);

    }

    @Override
    public void onError(Status status) {
        // A failed place lookup only shows a toast, and the previous address stays in effect.
        Toast.makeText(this, "Place selection failed: " + status.getStatusMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.currentlocation:
                SimpleLocation location = new SimpleLocation(CartActivity.this);
                if (!location.hasLocationEnabled()) {
                    // With location turned off, the settings screen opens, and the user must tap
                    // again after enabling it.
                    SimpleLocation.openSettings(CartActivity.this);
                }
                else
                {
                    // Without the permission it is requested first, and the coordinates are read
                    // in onRequestPermissionsResult once it is granted.
                    currentlocation.setText("Please Wait...");
                    // Request code 1 must match the code checked in onRequestPermissionsResult,
                    // where the coordinates are read once the permission is granted.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat
                                .requestPermissions(this, new String[]{
                                                "android.permission.ACCESS_FINE_LOCATION",
                                                "android.permission.ACCESS_COARSE_LOCATION"},
                                        1);
                        // This break leaves the switch without reading coordinates.
                        break;
                    }
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    resolveAddress(latitude,longitude);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, decides the outcome. A denial or an empty result
        // for code 1 resets the label so the user can try again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SimpleLocation location = new SimpleLocation(CartActivity.this);
            resolveAddress(location.getLatitude(), location.getLongitude());
        } else if (requestCode == 1) {
            currentlocation.setText("Get Your Current Location");
        }
    }

    // Resolves the coordinates to an address after a one second delay and refreshes the cart
    public  void resolveAddress(Double lat,Double lon){
        // A 1000 ms timer with a 1000 ms interval calls onFinish once, about one second after
        // start, on the main thread; onTick does nothing.
        new CountDownTimer(1000,1000) {

            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The boxed Double arguments are unboxed here, so a null coordinate would throw
                // inside the try.
                double latitude = lat;
                double longitude = lon;
                try {
                    Geocoder geocoder = new Geocoder(CartActivity.this, Locale.getDefault());

                    // Each field calls getFromLocation again with the same coordinates and takes
                    // the first result. An empty result list makes get(0) throw
                    // IndexOutOfBoundsException, which lands in the catch below with the other
                    // failures.
                    String city = geocoder.getFromLocation(latitude, longitude, 1).get(0).getLocality();
                    String postal = geocoder.getFromLocation(latitude, longitude, 1).get(0).getPostalCode();
                    String country = geocoder.getFromLocation(latitude, longitude, 1).get(0).getCountryName();
                    String state = geocoder.getFromLocation(latitude, longitude, 1).get(0).getAdminArea();
                    String street = geocoder.getFromLocation(latitude, longitude, 1).get(0).getFeatureName();
                    String area = geocoder.getFromLocation(latitude, longitude, 1).get(0).getSubAdminArea();
                    PrefrencesStorege prefrencesStorege = new PrefrencesStorege(CartActivity.this);
                    prefrencesStorege.saveStringData("street", street);
                    prefrencesStorege.saveStringData("area", area);
                    prefrencesStorege.saveStringData("city", city);
                    prefrencesStorege.saveStringData("state", state);
                    prefrencesStorege.saveStringData("postal", postal);
                    prefrencesStorege.saveStringData("country", country);
                    // The parts are joined with commas, and a missing part is written as "null" by
                    // string concatenation. A non-empty "address" lets checkout proceed.
                    prefrencesStorege.saveStringData("address", street + "," + area + "," + city + "," + state + "," + country + "," + postal);
                    // Unlike onPlaceSelected, the search address sent to the presenter is the
                    // coordinate pair, for example 12.5 and 77.25 become "12.5,77.25".
                    CartManager.search_address = latitude + "," + longitude;
                    System.out.println("qqq" + CartManager.search_address);
                    cartActivityPresenter.callPresenter(CartActivity.this, mid, CartManager.search_address, CartManager.transaction_type, CartManager.delivery_date, CartManager.delivery_time);
                    currentlocation.setText("Location Received");

                }
                catch (Exception e)
                {
                    // On any failure nothing further is saved, the label returns to its prompt and
                    // a dialog tells the user.
                    e.printStackTrace();
                    Dialogs.showMessage(CartActivity.this, "Could not get your location");
                    currentlocation.setText("Get Your Current Location");
                }
            }
        }.start();

    }

    /**
     * Builds 12-hour text for the chosen time and stores it as the delivery time, without
     * reloading the cart.
     */
    TimePickerDialog.OnTimeSetListener timeSetListener=new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker timePicker, int hour, int min) {
                String am_pm = "";

            Calendar datetime = Calendar.getInstance();
            datetime.set(Calendar.HOUR_OF_DAY, hour);
            datetime.set(Calendar.MINUTE, min);

            if (datetime.get(Calendar.AM_PM) == Calendar.AM)
                am_pm = "AM";
            else if (datetime.get(Calendar.AM_PM) == Calendar.PM)
                am_pm = "PM";

            // Calendar.HOUR is 0 at midnight and noon, so it is shown as 12. For example, hour 0
            // and minute 5 give "12:05 AM", and hour 13 and minute 30 give "1:30 PM".
            String strHrsToShow = (datetime.get(Calendar.HOUR) == 0) ?"12":datetime.get(Calendar.HOUR)+"";
            // Minutes 0 to 9 get a leading zero, so 7 becomes "07".
            String min1 = (datetime.get(Calendar.MINUTE)<= 9) ? "0"+datetime.get(Calendar.MINUTE) : datetime.get(Calendar.MINUTE) + "";
            time.setText(strHrsToShow+":"+min1+" "+am_pm);
            CartManager.delivery_time = time.getText().toString();
        }
    };
    /**
     * Results from activities started by the login fragment reach this activity, so they are
     * passed on to the fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(loginfrag != null) {
            loginfrag.onActivityResult(requestCode, resultCode, data);
        }
    }

}
