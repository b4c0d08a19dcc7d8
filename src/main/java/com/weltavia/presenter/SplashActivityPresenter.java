/*
 * callPresenter stores the splash activity and its connection check, then getVersionCode sends one
 * request keyed only by the fixed MERCHANT_ID, so no stored token or preference store is needed. A
 * successful reply with a body is kept and passed to Splash.setAdapters through publish. An HTTP
 * error body goes to Dialogs.showMessage and a transport failure goes to a toast.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.versioncode.VersionCode;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.views.activity.Splash;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for this merchant's current app version and hands it to the splash screen.
 */
public class SplashActivityPresenter {
    private Splash context;
    private ConnectionDetector connectionDetector;
    private VersionCode data;

    private void getVersionCode() {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context);
            progressDialog.setCanceledOnTouchOutside(false);

            Call<VersionCode> call = RestClient.get().getVersionCode(Constants.MERCHANT_ID);
            call.enqueue(new Callback<VersionCode>() {
                @Override
                public void onResponse(Call<VersionCode> call, Response<VersionCode> response) {
                    if (response.isSuccessful()) {
                        VersionCode basePojo = response.body();
                        // With no body nothing reaches the splash screen, so it gets no version to
                        // act on; the dialog still closes below.
                        if (basePojo != null) {
                            data = basePojo;
                            publish(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context, errorBody);
                    }
                    // Runs after both a success and an HTTP error, so the loading dialog never
                    // outlives a reply.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<VersionCode> call, Throwable t) {
                    Toast.makeText(context, Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context, Constants.CHECK_CONNECTION_FALSE);
    }

    /**
     * Starts the check. Without a network only a message dialog appears and setAdapters is never
     * called.
     */
    public void callPresenter(Splash context) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context);
        getVersionCode();
    }

    public void publish(Splash view) {
        if (view != null && data != null) {
            view.setAdapters(data);
        }
    }
}
