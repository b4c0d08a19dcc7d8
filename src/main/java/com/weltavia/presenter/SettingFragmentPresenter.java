/*
 * Reads and saves the push setting for SettingFragment, keyed by the deviceId stored in
 * preferences. callPresenter runs getSettings, which sends only the deviceId. callPresenter2 runs
 * saveSettings, which sends the client_token, the deviceId and the enabledpush value. Each entry
 * point builds the ConnectionDetector and PrefrencesStorege first. The callbacks store results in
 * data or data2, and publish and publish2 forward them to setAdapters or setAdapters2. Only the
 * load request is held in the public call field, so only it can be cancelled from outside.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.settings.SaveSettings;
import com.weltavia.modal.pojo.settings.Settings;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.fragment.SettingFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads and saves this device's push setting.
 */
public class SettingFragmentPresenter {
    /**
     * The settings request, kept so the fragment can cancel it in onStop. It is created before the
     * connection check, so it is never null once callPresenter has run.
     */
    public Call<Settings> call;
    private SettingFragment context;
    private ConnectionDetector connectionDetector;
    private PrefrencesStorege prefrencesStorege;
    /**
     * Last loaded settings, replaced by each successful response with a body.
     */
    private Settings data;
    private SaveSettings data2;

    private void getSettings() {
        // The load identifies the device by its deviceId alone and sends no client token, unlike
        // saveSettings. When offline, this call is created but never enqueued.
        call = RestClient.get().getSettings(prefrencesStorege.getStringData("deviceId"));
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);

            call.enqueue(new Callback<Settings>() {
                @Override
                public void onResponse(Call<Settings> call, Response<Settings> response) {
                    if (response.isSuccessful()) {
                        Settings basePojo = response.body();
                        if (basePojo != null) {
                            data = basePojo;
                            publish(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context.getActivity(), errorBody);
                    }
                    // Dismissed after both branches, so an HTTP error still closes the dialog.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Settings> call, Throwable t) {
                    // Cancelling an enqueued call also lands here. isCanceled separates that case,
                    // so the user sees a cancellation notice instead of the generic error.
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

    public void callPresenter(SettingFragment context) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        prefrencesStorege = new PrefrencesStorege(context.getActivity());
        getSettings();
    }

    public void publish(SettingFragment view) {
        if (view != null && data != null) {
            view.setAdapters(data);
        }
    }

    /**
     * enabledpush is sent unchanged, with no check of its value here.
     */
    private void saveSettings(String enabledpush) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);

            // This local variable shadows the public call field, so the save request is not stored
            // there and cannot be cancelled through it.
            Call<SaveSettings> call = RestClient.get().saveSettings(prefrencesStorege.getStringData("client_token"), prefrencesStorege.getStringData("deviceId"), enabledpush);
            call.enqueue(new Callback<SaveSettings>() {
                @Override
                public void onResponse(Call<SaveSettings> call, Response<SaveSettings> response) {
                    if (response.isSuccessful()) {
                        SaveSettings basePojo = response.body();
                        if (basePojo != null) {
                            data2 = basePojo;
                            publish2(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context.getActivity(), errorBody);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<SaveSettings> call, Throwable t) {
                    Toast.makeText(context.getActivity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context.getActivity(), Constants.CHECK_CONNECTION_FALSE);
    }

    /**
     * Overwrites context and re-creates the helpers. A pending load that answers after this call
     * therefore publishes to the fragment passed here.
     */
    public void callPresenter2(SettingFragment context, String enabledpush) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        prefrencesStorege = new PrefrencesStorege(context.getActivity());
        saveSettings(enabledpush);
    }

    /**
     * Does nothing until a save response with a body has been stored.
     */
    public void publish2(SettingFragment view) {
        if (view != null && data2 != null) {
            view.setAdapters2(data2);
        }
    }
}
