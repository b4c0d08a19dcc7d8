/*
 * Payment screen: it shows the grand total from preferences, lists payment methods loaded for the
 * stored merchant id, and lets the user apply or remove a voucher before placing the order.
 * onCreate snapshots the delivery fields and cart from CartManager and any shipping address from
 * the intent. The place-order click sends them with the checked method and the voucher fields
 * through PaymentOptionPresenter. Loaded options, voucher checks and order results are handed in
 * through setAdapters2, setAdapters3 and setAdapters, and a successful order opens ReceiptActivity
 * with the OrderPlace result.
 */
package com.weltavia.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.adapter.PaymentOptionRecyclerAdapter;
import com.weltavia.modal.pojo.orderplace.OrderPlace;
import com.weltavia.modal.pojo.paymentOptions.PaymentOptions;
import com.weltavia.modal.pojo.paymentOptions.Payment_list;
import com.weltavia.modal.pojo.voucher.Voucher;
import com.weltavia.presenter.PaymentOptionPresenter;
import com.weltavia.utils.CartManager;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;

import org.json.JSONArray;

public class PaymentOption extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Empty array until options load, so the place-order loop finds nothing checked.
     */
    private Payment_list[] payment_lists = new Payment_list[0];
    private PaymentOptionRecyclerAdapter paymentOptionRecyclerAdapter;
    private Button place_order_button;
    private Button applyvoucher;
    private PrefrencesStorege prefrencesStorege;
    private TextView totalamountdisplay;
    private EditText vouchercode;
    private PaymentOptionPresenter paymentOptionPresenter;
    /**
     * Recomputed from scratch on each place-order tap.
     */
    private Boolean payment_method_check = false;
    /**
     * Voucher fields stay "" until a voucher is accepted, and they are reset to "" when it is
     * removed.
     */
    private String voucher_amount = "";
    private String voucher_type = "";
    private String voucher_code = "";
    private String street = "";
    private String state = "";
    private String city = "";
    private String phone = "";
    private String zipcode = "";
    private String location_name = "";
    private PaymentOptions data;
    /**
     * True while a voucher is applied; it turns the voucher button into a remove action.
     */
    private Boolean removevoucher = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_option);
        setAppBar("Payment Options", false, PaymentOption.this);
        recyclerView = (RecyclerView) findViewById(R.id.payment_option_recyclerview);
        place_order_button = (Button) findViewById(R.id.place_order_button);
        applyvoucher = (Button) findViewById(R.id.applyvoucher);
        vouchercode = (EditText) findViewById(R.id.vouchercode);
        totalamountdisplay = (TextView) findViewById(R.id.totalamountdisplay);
        prefrencesStorege = new PrefrencesStorege(PaymentOption.this);

        totalamountdisplay.setText("Your Total Amount: " + prefrencesStorege.getStringData("grandTotal"));

        LinearLayoutManager ll = new LinearLayoutManager(PaymentOption.this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ll);
        recyclerView.setHasFixedSize(true);
        paymentOptionRecyclerAdapter = new PaymentOptionRecyclerAdapter(PaymentOption.this);
        recyclerView.setAdapter(paymentOptionRecyclerAdapter);

        Intent i = getIntent();

        // The intent must carry "fromshipping"; only the value "yes" copies the address fields,
        // otherwise they keep "" and are sent empty.
        if (i.getStringExtra("fromshipping").equals("yes")) {
            street = i.getStringExtra("street");
            state = i.getStringExtra("state");
            city = i.getStringExtra("city");
            phone = i.getStringExtra("phone");
            zipcode = i.getStringExtra("pincode");
            location_name = i.getStringExtra("apartment");

        }
        final String mid = prefrencesStorege.getStringData("merchantId");
        paymentOptionPresenter = new PaymentOptionPresenter();
        paymentOptionPresenter.callPresenter2(PaymentOption.this, mid);
        // Delivery values are read once here, so the click handler sends these captured strings
        // even if CartManager changes later; the cart is the array object current at this moment.
        final String delivery_date = CartManager.delivery_date;
        final String delivery_time = CartManager.delivery_time;
        final String search_address = CartManager.search_address;
        final String transaction_type = CartManager.transaction_type;
        final JSONArray cart = CartManager.cartarray;
        place_order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payment_lists stays empty until setAdapters2 runs, so a tap before the options
                // load asks for a payment method.
                payment_method_check = false;
                String payment_method = "";
                // If several options are checked, the last one in the array wins, e.g. [cash
                // unchecked, card checked] sends card's value.
                for (int i = 0; i < payment_lists.length; i++) {
                    if (payment_lists[i].getChecked()) {
                        payment_method_check = true;
                        payment_method = payment_lists[i].getValue();
                    }
                }
                if (payment_method_check) {
                    // The checked option's value is sent; voucher fields are "" when no voucher is
                    // applied.
                    paymentOptionPresenter.callPresenter(PaymentOption.this, mid, street, city, state, phone, zipcode, location_name, delivery_date, delivery_time, search_address, transaction_type, payment_method, voucher_code, voucher_amount, voucher_type, cart);
                } else {
                    Dialogs.showMessage(PaymentOption.this, "Please select payment method");
                }

            }
        });

        applyvoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Second tap of the two-state button: it clears the voucher fields and restores
                // the stored grand total without a presenter call.
                if (removevoucher) {
                    Dialogs.showMessage(PaymentOption.this, "Voucher Removed");
                    removevoucher = false;
                    applyvoucher.setText("Apply Voucher");
                    voucher_code = "";
                    voucher_amount = "";
                    voucher_type = "";
                    totalamountdisplay.setText("Your Total Amount: " + prefrencesStorege.getStringData("grandTotal"));
                } else {
                    // A non-empty code goes to callPresenter3 with the merchant id; the button
                    // switches to remove mode only once setAdapters3 accepts a result.
                    if (!vouchercode.getText().toString().equals("")) {
                        paymentOptionPresenter.callPresenter3(PaymentOption.this, mid, vouchercode.getText().toString());
                    } else {
                        Dialogs.showMessage(PaymentOption.this, "Please Enter Voucher Code.");
                    }
                }

            }
        });

    }


    /**
     * Code "1" means the order was placed: the OrderPlace object becomes the "data" extra that
     * ReceiptActivity reads. Any other code shows its message and the user stays on this screen.
     */
    public void setAdapters(OrderPlace data) {
        if (data.getCode().equals("1")) {
            Intent intent = new Intent(getApplicationContext(), ReceiptActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
        } else {
            Dialogs.showMessage(PaymentOption.this, data.getMsg());
        }
    }

    public void setAdapters2(PaymentOptions data) {
        // Stores the option array that the place-order loop scans, then hands the full response to
        // the adapter and redraws the list.
        payment_lists = data.getDetails().getPayment_list();
        paymentOptionRecyclerAdapter.setData(data);
        paymentOptionRecyclerAdapter.notifyDataSetChanged();
    }

    public void setAdapters3(Voucher data) {
        // On code "1" the voucher values are stored for the order call and the total shows
        // new_total from the response; a later removal restores the grand total from preferences.
        if (data.getCode().equals("1")) {
            voucher_amount = data.getDetails().getAmount();
            voucher_type = data.getDetails().getVoucher_type();
            voucher_code = data.getDetails().getVoucher_name();
            totalamountdisplay.setText("Your Total Amount: " + data.getDetails().getNew_total());
            applyvoucher.setText("Remove Voucher");
            removevoucher = true;
        } else {
            Dialogs.showMessage(PaymentOption.this, data.getMsg());
        }
    }
}
