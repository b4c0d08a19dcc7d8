/*
 * Runs two independent server requests for ShippingActivity, and both follow one pattern. A public
 * entry method stores the activity and builds the connection check and preference store. A private
 * method then sends the request with the stored client_token. A successful reply with a body is
 * kept in a field (data or data2) and handed to the activity through publish or publish2; an HTTP
 * error body goes to Dialogs.showMessage and a transport failure goes to a toast. Both paths share
 * context, connectionDetector and prefrencesStorege, so whichever entry method ran last decides
 * which activity a reply reaches.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.addressBookDialog.AddressBookDialog;
import com.weltavia.modal.pojo.paymentOptions.PaymentOptions;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.CartManager;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.activity.ShippingActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the shipping address (saveShipping) and loads the address book for the picker dialog.
 */
public class ShippingActivityPresenter {
    /**
     * Read inside the callbacks when a reply arrives, not captured when the request is sent. A
     * later entry call therefore redirects any reply still in flight.
     */
    private ShippingActivity context;
    private ConnectionDetector connectionDetector;
    private PrefrencesStorege prefrencesStorege;
    /**
     * The last accepted saveShipping reply. It is null until one arrives, and until then publish
     * does nothing. A failed or bodiless reply leaves the previous value in place.
     */
    private PaymentOptions data;
    /**
     * Same role as data, for the address-book reply that publish2 reads.
     */
    private AddressBookDialog data2;

    /**
     * Reachable only through callPresenter, which sets the connection check and preference store
     * this method needs. savebook and the address fields go to the server unchanged. With no
     * network only a message dialog is shown and nothing is sent.
     */
    private void saveShipping(String merchantid, String street, String city, String state, String phone, String pincode, String apartment, String deliveryinstruction, int savebook) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context);
            progressDialog.setCanceledOnTouchOutside(false);

            // The transaction type is the one chosen on the cart screen.
            Call<PaymentOptions> call = RestClient.get().saveShipping(prefrencesStorege.getStringData("client_token"), merchantid, street, city, state, phone, pincode, apartment, deliveryinstruction, savebook, CartManager.transaction_type);
            // enqueue returns at once. The loading dialog stays up until one of the two callbacks
            // dismisses it, and each of them does.
            call.enqueue(new Callback<PaymentOptions>() {
                @Override
                public void onResponse(Call<PaymentOptions> call, Response<PaymentOptions> response) {
                    if (response.isSuccessful()) {
                        PaymentOptions basePojo = response.body();
                        // A successful reply with no body still closes the dialog but leaves data
                        // and the screen as they were.
                        if (basePojo != null) {
                            data = basePojo;
                            publish(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context, errorBody);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<PaymentOptions> call, Throwable t) {
                    Toast.makeText(context, Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context, Constants.CHECK_CONNECTION_FALSE);
    }

    public void callPresenter(ShippingActivity context, String merchantid, String street, String city, String state, String phone, String pincode, String apartment, String deliveryinstruction, int savebook) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
        prefrencesStorege = new PrefrencesStorege(context);
        saveShipping(merchantid, street, city, state, phone, pincode, apartment, deliveryinstruction, savebook);
    }

    /**
     * Public so the activity can ask for the stored reply again. A null view or a missing reply
     * makes it a no-op.
     */
    public void publish(ShippingActivity view) {
        if (view != null && data != null) {
            view.setAdapters(data);
        }
    }

    private void getAddressBook() {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context);
            progressDialog.setCanceledOnTouchOutside(false);

            Call<AddressBookDialog> call = RestClient.get().getAddressBook(prefrencesStorege.getStringData("client_token"));
            call.enqueue(new Callback<AddressBookDialog>() {
                @Override
                public void onResponse(Call<AddressBookDialog> call, Response<AddressBookDialog> response) {
                    if (response.isSuccessful()) {
                        AddressBookDialog basePojo = response.body();
                        if (basePojo != null) {
                            data2 = basePojo;
                            publish2(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context, errorBody);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<AddressBookDialog> call, Throwable t) {
                    Toast.makeText(context, Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context, Constants.CHECK_CONNECTION_FALSE);
    }

    /**
     * Entry point for the address book. It resets the shared fields just as callPresenter does,
     * then starts the request.
     */
    public void callPresenter2(ShippingActivity context) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
        prefrencesStorege = new PrefrencesStorege(context);
        getAddressBook();
    }

    /**
     * Passes data2 to setAdapters2 only when both it and the view exist.
     */
    public void publish2(ShippingActivity view) {
        if (view != null && data2 != null) {
            view.setAdapters2(data2);
        }
    }
}
