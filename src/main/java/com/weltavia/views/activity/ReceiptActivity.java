/*
 * Order confirmation screen: it reads the OrderPlace passed as "data" by PaymentOption, shows the
 * order id, message and total, and empties CartManager. Back starts MainActivity in a fresh task
 * instead of returning to checkout.
 */
package com.weltavia.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.modal.pojo.orderplace.OrderPlace;
import com.weltavia.utils.CartManager;

import org.json.JSONArray;

public class ReceiptActivity extends BaseActivity {
    private TextView order_id;
    private TextView order_msg;
    private OrderPlace data;
    private TextView order_payment;
    private TextView totalamount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        setAppBar("Order Receipt",false,ReceiptActivity.this);
        // The "data" extra must be present, since its details are read right below.
        data=(OrderPlace) getIntent().getSerializableExtra("data");
        order_id=(TextView)findViewById(R.id.order_id);
        order_msg=(TextView)findViewById(R.id.order_msg);
        order_payment=(TextView)findViewById(R.id.order_payment);
        totalamount=(TextView)findViewById(R.id.totalamount);
        order_id.setText("Your Order Id :"+data.getDetails().getOrder_id());
        order_msg.setText(""+data.getMsg());
        // Fixed text; the payment type is not taken from data.
        order_payment.setText("Payment Type: Cash On Delivery");
        totalamount.setText("Total Payable"+data.getDetails().getPayment_details().getTotal_w_tax_pretty());
        // clear the cart once the order is placed
        CartManager.cartarray=new JSONArray();
        CartManager.sub_item=new JSONArray();
        CartManager.cooking_ref=new JSONArray();
        CartManager.ingredients=new JSONArray();
        CartManager.cartcounter=0;

        CartManager.search_address="";
        CartManager.delivery_date="";
        CartManager.delivery_time="";
        CartManager.transaction_type="";

    }
    @Override
    public void onBackPressed()
    {
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so back cannot return to
        // PaymentOption; super is not called.
        Intent i=new Intent(getApplicationContext(),MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

}
