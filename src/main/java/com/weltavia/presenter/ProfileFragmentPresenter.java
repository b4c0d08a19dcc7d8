/*
 * Loads and updates the signed-in user's profile for ProfileFragment through two independent
 * flows. callPresenter runs getProfile and callPresenter2 runs saveProfile. Each entry point first
 * stores the fragment and creates the ConnectionDetector and PrefrencesStorege that the private
 * method relies on. Both requests send the client_token read from preferences. Results land in
 * data or data2, and publish or publish2 forward them to setAdapters or setAdapters2. The
 * callbacks read the context field when they run, so a later call with another fragment redirects
 * pending results to it.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.Profile.GetProfile;
import com.weltavia.modal.pojo.Profile.SaveProfile;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.fragment.ProfileFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads and saves the signed-in user's profile.
 */
public class ProfileFragmentPresenter {
    /**
     * The profile request, kept so the fragment can cancel it in onStop. It is created before the
     * connection check, so it is never null once callPresenter has run.
     */
    public Call<GetProfile> call;
    private ProfileFragment context;
    private ConnectionDetector connectionDetector;
    private PrefrencesStorege prefrencesStorege;
    /**
     * Last loaded profile, replaced by each successful response that has a body.
     */
    private GetProfile data;
    /**
     * Result of the last save, kept separately so a save never overwrites the loaded profile in
     * data.
     */
    private SaveProfile data2;

    private void getProfile() {
        // When offline, this request is built but never enqueued, so neither callback runs for it.
        call = RestClient.get().getProfile(prefrencesStorege.getStringData("client_token"));
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);

            call.enqueue(new Callback<GetProfile>() {
                @Override
                public void onResponse(Call<GetProfile> call, Response<GetProfile> response) {
                    if (response.isSuccessful()) {
                        GetProfile basePojo = response.body();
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
                public void onFailure(Call<GetProfile> call, Throwable t) {
                    // Cancelling an enqueued call also reaches onFailure. isCanceled tells that
                    // case apart, so the user sees a cancellation notice instead of the generic
                    // error.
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

    public void callPresenter(ProfileFragment context) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        prefrencesStorege = new PrefrencesStorege(context.getActivity());
        getProfile();
    }

    public void publish(ProfileFragment view) {
        if (view != null && data != null) {
            view.setAdapters(data);
        }
    }

    /**
     * Sends the five values exactly as given; no field is checked for being empty here.
     */
    private void saveProfile(String firstname, String lastname, String email, String password, String phone) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);

            // This local variable shadows the public call field, so a save request is never stored
            // there and cannot be cancelled through it.
            Call<SaveProfile> call = RestClient.get().saveProfile(prefrencesStorege.getStringData("client_token"), firstname, lastname, email, password, phone);
            call.enqueue(new Callback<SaveProfile>() {
                @Override
                public void onResponse(Call<SaveProfile> call, Response<SaveProfile> response) {
                    if (response.isSuccessful()) {
                        SaveProfile basePojo = response.body();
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
                public void onFailure(Call<SaveProfile> call, Throwable t) {
                    Toast.makeText(context.getActivity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context.getActivity(), Constants.CHECK_CONNECTION_FALSE);
    }

    /**
     * Re-creates the helpers and overwrites context, so a save works even if callPresenter never
     * ran, and its result goes to the fragment passed here.
     */
    public void callPresenter2(ProfileFragment context, String firstname, String lastname, String email, String password, String phone) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        prefrencesStorege = new PrefrencesStorege(context.getActivity());
        saveProfile(firstname, lastname, email, password, phone);
    }

    /**
     * Does nothing until a save response with a body has been stored.
     */
    public void publish2(ProfileFragment view) {
        if (view != null && data2 != null) {
            view.setAdapters2(data2);
        }
    }
}
