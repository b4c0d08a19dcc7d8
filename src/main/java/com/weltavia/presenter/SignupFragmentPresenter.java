/*
 * Sends the sign-up form to the server and reports the result to SignupFragment. callPresenter
 * must run first: it stores the fragment and builds the connection check and preference store from
 * the fragment's activity, which getSignup and its callbacks use for dialogs. Any reply with a
 * body reaches the fragment's setAdapters through publish, whatever its code. An HTTP error body
 * is shown by Dialogs.showMessage and a transport failure by a toast, and the loading dialog
 * closes on every outcome.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.signup.Signup;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.fragment.SignupFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers a new account with the form data and the stored push device id.
 */
public class SignupFragmentPresenter {
    private SignupFragment context;
    private ConnectionDetector connectionDetector;
    private PrefrencesStorege prefrencesStorege;
    private Signup data;

    private void getSignup(String firstname, String lastname, String phone, String email, String password, String cpassword, String nextstep) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);

            // Both password fields are sent as typed, with no hashing in this method.
            Call<Signup> call = RestClient.get().getSignup(firstname, lastname, phone, email, password, cpassword, prefrencesStorege.getStringData("deviceId"), nextstep);
            call.enqueue(new Callback<Signup>() {
                @Override
                public void onResponse(Call<Signup> call, Response<Signup> response) {
                    if (response.isSuccessful()) {
                        Signup basePojo = response.body();
                        if (basePojo != null) {
                            // As after a Facebook signup, the new account's token and name are
                            // saved before the view moves on, so the next screens are signed in.
                            // A refused signup (code "2") keeps the stored values.
                            if (!"2".equals(basePojo.getCode()) && basePojo.getDetails() != null) {
                                prefrencesStorege.saveStringData("client_token", basePojo.getDetails().getToken());
                                prefrencesStorege.saveStringData("clientName", basePojo.getDetails().getClient_name_cookie());
                            }
                            // A refused reply is still stored and published, so the fragment can
                            // show the server's answer. Only the preference writes above depend on
                            // the code.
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
                public void onFailure(Call<Signup> call, Throwable t) {
                    Toast.makeText(context.getActivity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context.getActivity(), Constants.CHECK_CONNECTION_FALSE);
    }

    /**
     * Must be called while the fragment is attached, because getActivity() supplies the context
     * for both helpers.
     */
    public void callPresenter(SignupFragment context, String firstname, String lastname, String phone, String email, String password, String cpassword, String nextstep) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        prefrencesStorege = new PrefrencesStorege(context.getActivity());
        getSignup(firstname, lastname, phone, email, password, cpassword, nextstep);
    }

    /**
     * A no-op until a reply with a body has been stored.
     */
    public void publish(SignupFragment view) {
        if (view != null && data != null) {
            view.setAdapters(data);
        }
    }
}
