/*
 * Drives the checkout screen for the PaymentOption activity: it places an order, fetches the
 * merchant's payment options and checks a voucher code. Each public callPresenter method stores
 * the activity, a connection checker and a PrefrencesStorege. A private method then shows a
 * loading dialog and enqueues a Retrofit call carrying the "client_token" stored at login. Replies
 * are cached in data, paymentOptionsData and voucher, then passed back through publish, publish2
 * and publish3 to setAdapters, setAdapters2 and setAdapters3. The voucher check also reads order
 * totals from preferences, so those keys must be saved before callPresenter3 runs.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.orderplace.OrderPlace;
import com.weltavia.modal.pojo.paymentOptions.PaymentOptions;
import com.weltavia.modal.pojo.voucher.Voucher;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.activity.PaymentOption;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentOptionPresenter {

    private PaymentOption context;
    private ConnectionDetector connectionDetector;
    private PrefrencesStorege prefrencesStorege;
    private OrderPlace data;
    private PaymentOptions paymentOptionsData;
    private Voucher voucher;

    /**
     * Every value, amounts and voucher fields included, is passed as a string unchanged to
     * placeOrder on the API, with the cart sent as a JSONArray.
     */
    private void placeOrder(String merchantid, String street, String city, String state, String phone, String pincode, String apartment, String delivery_date, String delivery_time, String search_address, String transaction_type, String payment_method, String vouchercode, String voucheramount, String vouchertype, JSONArray cart) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context);
            progressDialog.setCanceledOnTouchOutside(false);


            // The token goes first, followed by the arguments in the same order as this method's
            // parameters.
            Call<OrderPlace> call = RestClient.get().placeOrder(prefrencesStorege.getStringData("client_token"), merchantid, street, city, state, phone, pincode, apartment, delivery_date, delivery_time, search_address, transaction_type, payment_method, vouchercode, voucheramount, vouchertype, cart);
            call.enqueue(new Callback<OrderPlace>() {
                @Override
                public void onResponse(Call<OrderPlace> call, Response<OrderPlace> response) {

                    if (response.isSuccessful()) {
                        OrderPlace basePojo = response.body();
                        // If a successful reply has no body, data is left unchanged and nothing is
                        // published.
                        if (basePojo != null) {
                            data = basePojo;
                            publish(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context, errorBody);
                    }
                    // Dismissed after any response, so the dialog closes even when the order
                    // request returns an error status.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<OrderPlace> call, Throwable t) {
                    Toast.makeText(context, Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context, Constants.CHECK_CONNECTION_FALSE);
    }

    /**
     * The shoppingcart parameter is forwarded as cart; all other arguments keep their order.
     */
    public void callPresenter(PaymentOption context, String merchantid, String street, String city, String state, String phone, String pincode, String apartment, String delivery_date, String delivery_time, String search_address, String transaction_type, String payment_method, String vouchercode, String voucheramount, String vouchertype, JSONArray shoppingcart) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
        prefrencesStorege=new PrefrencesStorege(context);
        placeOrder(merchantid,street,city,state,phone,pincode,apartment,delivery_date,delivery_time,search_address,transaction_type,payment_method,vouchercode,voucheramount,vouchertype,shoppingcart);

    }


    public void publish(PaymentOption view) {
        if (view != null && data != null) {
            view.setAdapters(data);
        }

    }
    private void getPaymentOptions(String merchantid) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context);
            progressDialog.setCanceledOnTouchOutside(false);


            // Here the merchant id comes before the token, the reverse of the order used by
            // placeOrder and getVoucher.
            Call<PaymentOptions> call = RestClient.get().getPaymentOption(merchantid, prefrencesStorege.getStringData("client_token"));
            call.enqueue(new Callback<PaymentOptions>() {
                @Override
                public void onResponse(Call<PaymentOptions> call, Response<PaymentOptions> response) {

                    if (response.isSuccessful()) {
                        PaymentOptions basePojo = response.body();
                        if (basePojo != null) {
                            paymentOptionsData = basePojo;
                            publish2(context);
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
    /**
     * Needs only the merchant id, because getPaymentOptions reads the token from preferences
     * itself.
     */
    public void callPresenter2(PaymentOption context, String merchantid) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
        prefrencesStorege=new PrefrencesStorege(context);
        getPaymentOptions(merchantid);
    }
    public void publish2(PaymentOption view) {
        if (view != null && paymentOptionsData != null) {
            view.setAdapters2(paymentOptionsData);
        }

    }


    /**
     * The four amounts are strings taken from preferences by callPresenter3; they are not computed
     * here.
     */
    private void getVoucherInfo(String merchantId, String voucherCode, String subtotal, String tax, String delivery,String packaging) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context);
            progressDialog.setCanceledOnTouchOutside(false);


            // Sends the token, merchant id, voucher code and the four stored totals, in that
            // order.
            Call<Voucher> call = RestClient.get().getVoucher(prefrencesStorege.getStringData("client_token"), merchantId,voucherCode,subtotal,tax,delivery,packaging);
            call.enqueue(new Callback<Voucher>() {
                @Override
                public void onResponse(Call<Voucher> call, Response<Voucher> response) {

                    if (response.isSuccessful()) {
                        Voucher basePojo = response.body();
                        if (basePojo != null) {
                            voucher = basePojo;
                            publish3(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context, errorBody);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Voucher> call, Throwable t) {

                    Toast.makeText(context, Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context, Constants.CHECK_CONNECTION_FALSE);
    }
    public void callPresenter3(PaymentOption context, String merchantid, String voucherCode) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
        prefrencesStorege=new PrefrencesStorege(context);
        // Reads "subTotal", "tax", "deliveryCharges" and "packaging" at call time, so the totals
        // sent are the ones saved most recently, not values supplied by the caller.
        getVoucherInfo(merchantid,voucherCode,prefrencesStorege.getStringData("subTotal"),prefrencesStorege.getStringData("tax"),prefrencesStorege.getStringData("deliveryCharges"),prefrencesStorege.getStringData("packaging"));
    }
    /**
     * Passes the voucher reply to setAdapters3; a failed or empty reply leaves the earlier voucher
     * field in place and publishes nothing.
     */
    public void publish3(PaymentOption view) {
        if (view != null && voucher != null) {
            view.setAdapters3(voucher);
        }

    }
}
