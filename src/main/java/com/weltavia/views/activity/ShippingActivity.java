/*
 * Collects a shipping address, checks that zipcode, street and phone are filled, and sends the
 * address to ShippingActivityPresenter along with the merchant id and a save-to-book flag. The
 * payment-options result is handled by setAdapters, which opens PaymentOption with the typed
 * address as extras. The address-book link asks the presenter for stored addresses, and that
 * result is handled by setAdapters2, which shows them in a dialog. A view with id R.id.address
 * whose tag holds Details fills the form from that record. init must run before any click, because
 * onClick reads the fields it binds.
 */
package com.weltavia.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weltavia.R;
import com.weltavia.modal.pojo.addressBookDialog.AddressBookDialog;
import com.weltavia.modal.pojo.addressBookDialog.Details;
import com.weltavia.modal.pojo.paymentOptions.PaymentOptions;
import com.weltavia.presenter.ShippingActivityPresenter;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;

public class ShippingActivity extends BaseActivity implements View.OnClickListener
{

    private ShippingActivityPresenter shippingActivityPresenter;
    private EditText street,city,pincode,phone,apartment,state,deliveryinstruction;
    private CheckBox savetobook;
    private Button select_payment_method_button;
    /**
     * Merchant id read once in onCreate from the "merchantId" preference and sent with every
     * payment-method request.
     */
    private String mid;
    private TextView select_from_address_book;
    private PrefrencesStorege prefrencesStorege;
    /**
     * 1 means do not save the address to the book and 2 means save it; each submit sets it from
     * the checkbox.
     */
    private int savebookvalue=1;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);
        setAppBar("Shipping Details",false,this);
        init();
        // Preferences are opened after init, so mid is read once per activity creation; a later
        // change to the preference is not seen until the activity is recreated.
        prefrencesStorege=new PrefrencesStorege(this);
        mid=prefrencesStorege.getStringData("merchantId");
        shippingActivityPresenter=new ShippingActivityPresenter();



    }

    /**
     * Only a code of "1" together with the message "OK" counts as success; code "1" with any other
     * message, or any other code, just shows data.getMsg() in a dialog. On success the address
     * extras are read again from the form, not from the response, so PaymentOption gets exactly
     * what is on screen, including empty city, state, apartment or instruction fields.
     */
    public void setAdapters(PaymentOptions data)
    {
        if(data.getCode().equals("1"))
        {
            if(!data.getMsg().equals("OK"))
            {
                Dialogs.showMessage(this,data.getMsg());

            } else
            {
                Intent intent=new Intent(getApplicationContext(),PaymentOption.class);
                // "fromshipping" is always "yes" here.
                intent.putExtra("fromshipping","yes");
                intent.putExtra("street",street.getText().toString());
                intent.putExtra("city",city.getText().toString());
                intent.putExtra("state",state.getText().toString());
                intent.putExtra("phone",phone.getText().toString());
                intent.putExtra("pincode",pincode.getText().toString());
                intent.putExtra("apartment",apartment.getText().toString());
                intent.putExtra("deliveryins",deliveryinstruction.getText().toString());

                startActivity(intent);
            }
        }else
            Dialogs.showMessage(this,data.getMsg());
    }
    /**
     * Uses the same rule as setAdapters: code "1" with "OK" opens the address-book dialog with the
     * whole response, and anything else shows the message.
     */
    public void setAdapters2(AddressBookDialog data)
    {
        if(data.getCode().equals("1"))
        {
            if(!data.getMsg().equals("OK"))
            {
                Dialogs.showMessage(this, data.getMsg());
            } else
                Dialogs.showAddressBookDialog(this,data);
        }else
            Dialogs.showMessage(this,data.getMsg());
    }
    /**
     * Binds the form views and makes this activity the click listener for the address-book link
     * and the payment button; findViewById looks in the layout set by setContentView, so this must
     * follow it in onCreate.
     */
    public void init()
    {
        street=(EditText) findViewById(R.id.street);
        city=(EditText) findViewById(R.id.city);
        pincode=(EditText) findViewById(R.id.pincode);
        phone=(EditText) findViewById(R.id.phone);
        apartment=(EditText) findViewById(R.id.apartment);
        state=(EditText) findViewById(R.id.state);
        deliveryinstruction=(EditText) findViewById(R.id.deliveryinstruction);
        savetobook=(CheckBox)findViewById(R.id.savetoaddressbook);
        select_payment_method_button=(Button) findViewById(R.id.select_payment_method_button);
        select_from_address_book=(TextView) findViewById(R.id.select_from_address_book);
        select_from_address_book.setOnClickListener(this);

        select_payment_method_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.select_from_address_book:
                shippingActivityPresenter.callPresenter2(this);

                break;

            case R.id.select_payment_method_button:

                // Only these three fields are required, and the test is an exact match on "", so a
                // field holding just a space passes; city, state, apartment and instruction may be
                // empty.
                if(pincode.getText().toString().equals("") || street.getText().toString().equals("") || phone.getText().toString().equals(""))
                {
                    Dialogs.showMessage(this,"Please fill zipcode,street and phone number");
                    // Leaves the switch without sending a request, so savebookvalue keeps its
                    // previous value.
                    break;
                }else
                {

                    // 2 saves the address to the book, 1 does not.
                    if (savetobook.isChecked())
                        savebookvalue=2;
                    else
                        savebookvalue=1;

                    // Arguments go in this order: activity, merchant id, street, city, state,
                    // phone, pincode, apartment, delivery instruction, save flag (1 or 2).
                    shippingActivityPresenter.callPresenter(this,mid,street.getText().toString(),city.getText().toString(),state.getText().toString(),phone.getText().toString(),pincode.getText().toString(),apartment.getText().toString(),deliveryinstruction.getText().toString(),savebookvalue);

                    break;
                }
            // Fills the form from the Details object stored in the view's tag under
            // R.string.keyaddressid. State and delivery instruction are not touched, so they keep
            // whatever was typed before.
            case R.id.address:
                Details data = (Details) v.getTag(R.string.keyaddressid);

                street.setText(data.getStreet());
                city.setText(data.getCity());
                pincode.setText(data.getZipcode());
                phone.setText(data.getContact_phone());
                apartment.setText(data.getLocation_name());

                break;


        }

    }
}
