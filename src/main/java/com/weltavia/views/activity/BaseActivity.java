package com.weltavia.views.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.utils.CartManager;
import com.weltavia.utils.PrefrencesStorege;

/**
 * Base of the ordering screens. It installs the app_bar toolbar and, on the screens that ask for
 * it, the cart button, which is the way into CartActivity.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Must run after setContentView. When flag is true the cart button is shown; a tap opens the
     * cart for the stored merchant.
     */
    public void setAppBar(String title, boolean flag, final AppCompatActivity activity) {
        // The layout must contain R.id.toolbar. getSupportActionBar returns the toolbar installed
        // on the line above, so these two lines must stay in this order.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(title);
        if (flag) {
            TextView cartCounter = (TextView) activity.findViewById(R.id.cart_counter);
            // Only made visible here. When flag is false, the layout's own visibility stays.
            cartCounter.setVisibility(View.VISIBLE);
            cartCounter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, CartActivity.class);
                    // The merchant id is read at tap time, not at setup, so a later change is
                    // picked up.
                    intent.putExtra("merchant_id", new PrefrencesStorege(activity).getStringData("merchantId"));
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the number of items in the shared cart on the cart button.
     */
    public void setCounter() {
        // The text is set only when this runs. It does not follow later changes to cartcounter on
        // its own.
        TextView cartCounter = (TextView) findViewById(R.id.cart_counter);
        cartCounter.setText("Cart (" + CartManager.cartcounter + ")");
    }
}
