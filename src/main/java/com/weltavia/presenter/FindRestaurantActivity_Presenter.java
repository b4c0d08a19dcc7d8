/*
 * Fetches the merchant's restaurant list for MainActivity and passes it to the activity as an
 * ArrayList of Data. callPresenter stores the activity and a connection checker before
 * getRestaurantList enqueues the request, with a loading dialog covering the whole round trip. On
 * success the callback copies the returned array into the data field and calls publish, which
 * hands the list to setAdapters.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.restarurantlist.Data;
import com.weltavia.modal.pojo.restarurantlist.Restro;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.views.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindRestaurantActivity_Presenter {
    private MainActivity context;
    private ConnectionDetector connectionDetector;
    private ArrayList<Data> data;


    private void getRestaurantList() {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context);
            progressDialog.setCanceledOnTouchOutside(false);

            Call<Restro> call = RestClient.get().getRestaurantList(Constants.API_KEY, Constants.MERCHANT_ID);
            call.enqueue(new Callback<Restro>() {
                @Override
                public void onResponse(Call<Restro> call, Response<Restro> response) {
                    if (response.isSuccessful()) {
                        Restro basePojo = response.body();
                        if (basePojo != null) {
                            // Arrays.asList only wraps the array in a fixed-size view; copying it
                            // into a new ArrayList gives the activity a list it can grow or
                            // shrink.
                            data = new ArrayList<>(Arrays.asList(basePojo.getDetails().getData()));

                            publish(context); }
                    } else {
                        // The error body is not shown here; only the HTTP status is turned into
                        // text, so a 404 reply shows the message "404".
                        int statusCode = response.code();
                        Dialogs.showMessage(context, ""+statusCode);

                    }

                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Restro> call, Throwable t) {
                    Toast.makeText(context, Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context, Constants.CHECK_CONNECTION_FALSE);
    }


    public void callPresenter(MainActivity context) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
        getRestaurantList();

    }
    /**
     * Skips the update while the activity is null or before a list has been loaded.
     */
    public void publish(MainActivity view) {
        if (view != null && data != null) {
            view.setAdapters(data);
        }

    }

}
