/*
 * Loads the merchant's contact details for ContactFragment over Retrofit and hands them back to
 * the fragment. callPresenter stores the fragment and builds a connection checker, then
 * getContactList shows a loading dialog and enqueues the request. The callback caches the body in
 * data and pushes it to the view through publish. The public call field keeps the in-flight
 * request so code holding the presenter can cancel it, and onFailure reports a cancellation
 * separately from other failures.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.contactus.ContactUs;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.views.fragment.ContactFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsPresenter {
    public Call<ContactUs> call;
    private ContactFragment context;
    private ConnectionDetector connectionDetector;
    private ContactUs data;


    /**
     * Runs only after callPresenter has set context and connectionDetector; when offline, no
     * dialog is created and only the connection message appears.
     */
    private void getContactList() {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            // Touches outside the dialog do not close it, so it stays up until one of the two
            // callbacks dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);


            call = RestClient.get().getContactList(Constants.API_KEY, Constants.MERCHANT_ID);
            call.enqueue(new Callback<ContactUs>() {
                @Override
                public void onResponse(Call<ContactUs> call, Response<ContactUs> response) {

                    if (response.isSuccessful()) {
                        ContactUs basePojo = response.body();
                        // A 2xx reply can still carry no body; then nothing is cached or
                        // published, but the dialog is still dismissed below.
                        if (basePojo != null) {
                            data = basePojo;
                            publish(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context.getActivity(), errorBody);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<ContactUs> call, Throwable t) {
                    // isCanceled is true when cancel() was invoked on the call, so a cancellation
                    // gets its own toast instead of the generic error text.
                    if (call.isCanceled()) {
                        Toast.makeText(context.getActivity(), "Request Cancelled", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(context.getActivity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    }
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context.getActivity(), Constants.CHECK_CONNECTION_FALSE);
    }

    public void callPresenter(ContactFragment context) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        getContactList();
    }


    /**
     * Public so the view can ask again for the cached result; it does nothing while the view is
     * null or before any response has been stored.
     */
    public void publish(ContactFragment view) {
        if (view != null && data != null) {
            view.setAdapters(data);
        }

    }
}
