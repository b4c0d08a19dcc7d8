/*
 * Runs three account requests for LoginFragment: password login, Facebook signup and password
 * reset. Each flow has a public callPresenter entry that stores the fragment and a fresh
 * connection checker. A private method then shows a loading dialog and enqueues the Retrofit call,
 * and a publish method hands the cached result to the matching setAdapters method on the fragment.
 * Login and signup send the device id saved under "deviceId" and, on success, write the returned
 * token and client name back as "client_token" and "clientName", which the other presenters read
 * for their authenticated calls. The three results sit in separate fields, so one flow does not
 * overwrite another's.
 */
package com.weltavia.presenter;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.weltavia.modal.pojo.forgot_pass.ForgotPassword;
import com.weltavia.modal.pojo.login.Login;
import com.weltavia.modal.pojo.signup.Signup;
import com.weltavia.modal.restclient.RestClient;
import com.weltavia.utils.ConnectionDetector;
import com.weltavia.utils.Constants;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.fragment.LoginFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragmentPresenter {

    /**
     * Replaced by whichever callPresenter method ran last; every callback reads this field when it
     * fires, not the fragment that started its request.
     */
    private LoginFragment context;
    private ConnectionDetector connectionDetector;
    private Login loginData;
    private Signup signupData;
    private ForgotPassword forgotPasswordData;

    /********************************************Login*****************************************************/
    private void getLogin(final String username, String password, final String token, final String nextstep) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
            // The token argument carries the device id read in callPresenter, not the client token
            // that is saved after login.
            Call<Login> call = RestClient.get().getLogin(username, password, token, nextstep);
            call.enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {

                    if (response.isSuccessful()) {
                        Login basePojo = response.body();
                        if (basePojo != null) {
                            // Both values are stored before publish runs, so they are already in
                            // preferences when setAdapters is called.
                            PrefrencesStorege prefrencesStorege=new PrefrencesStorege(context.getActivity());
                            prefrencesStorege.saveStringData("client_token",basePojo.getDetails().getToken());
                            prefrencesStorege.saveStringData("clientName",basePojo.getDetails().getClient_name_cookie());
                            loginData = basePojo;
                            publish(context);
                        }

                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context.getActivity(), errorBody);
                    }
                    // Dismissed on every response, whether the request succeeded or not and
                    // whether or not a body arrived.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    Toast.makeText(context.getActivity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context.getActivity(), Constants.CHECK_CONNECTION_FALSE);
    }
    /**
     * Entry point for login; it reads the stored device id and passes it to getLogin as the token.
     */
    public void callPresenter(LoginFragment context, String username, String password, String nextstep) {
       this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        PrefrencesStorege prefrencesStorege=new PrefrencesStorege(context.getActivity());
        String tokenString=prefrencesStorege.getStringData("deviceId");
        getLogin(username, password,tokenString, nextstep);

    }
    public void publish(LoginFragment view) {
        if (view != null && loginData != null) {
            view.setAdapters(loginData);
        }

    }
    /********************************************Facebook Signup*****************************************************/
    private void getSignupWithFb(String firstname, String lastname, String email, String fbid,String nextstep,String clientToken) {
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);


            // getSignupFb takes the client token before nextstep, so the argument order here
            // differs from this method's own parameter list.
            Call<Signup> call = RestClient.get().getSignupFb(firstname, lastname, email, fbid,clientToken,nextstep);
            call.enqueue(new Callback<Signup>() {
                @Override
                public void onResponse(Call<Signup> call, Response<Signup> response) {

                    if (response.isSuccessful()) {
                        Signup basePojo = response.body();
                        if (basePojo != null) {
                            // Uses the same keys as the login path, so a Facebook signup leaves
                            // the same two values stored as a password login does.
                            PrefrencesStorege prefrencesStorege=new PrefrencesStorege(context.getActivity());
                            prefrencesStorege.saveStringData("client_token",basePojo.getDetails().getToken());
                            prefrencesStorege.saveStringData("clientName",basePojo.getDetails().getClient_name_cookie());
                            signupData = basePojo;
                            publish2(context);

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
     * Entry point for Facebook signup; like callPresenter, it takes the token from the "deviceId"
     * preference and then forwards everything to getSignupWithFb.
     */
    public void callPresenter2(LoginFragment context, String firstname, String lastname, String email, String fbid,String nextstep) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        PrefrencesStorege prefrencesStorege=new PrefrencesStorege(context.getActivity());
        String tokenString=prefrencesStorege.getStringData("deviceId");
        getSignupWithFb(firstname, lastname, email, fbid,nextstep,tokenString);

    }
    /**
     * Delivers the signup result through setAdapters2, a separate method from the one login uses,
     * and only once a signup body has been cached.
     */
    public void publish2(LoginFragment view) {
        if (view != null && signupData != null) {
            view.setAdapters2(signupData);
        }

    }

    /********************************************ForgotPassword*****************************************************/

    private void getForgotPass(String client_email_id) {
        // Password reset sends only the e-mail address, with no stored token, and writes nothing
        // to preferences on success.
        if (connectionDetector.isConnectedToInternet()) {
            final ProgressDialog progressDialog = Dialogs.showLoading(context.getActivity());
            progressDialog.setCanceledOnTouchOutside(false);

            Call<ForgotPassword> call = RestClient.get().getForgotPass(client_email_id);
            call.enqueue(new Callback<ForgotPassword>() {
                @Override
                public void onResponse(Call<ForgotPassword> call, Response<ForgotPassword> response) {

                    if (response.isSuccessful()) {
                        ForgotPassword basePojo = response.body();
                        if (basePojo != null) {
                            forgotPasswordData = basePojo;
                            publish3(context);
                        }
                    } else {
                        ResponseBody errorBody = response.errorBody();
                        Dialogs.showMessage(context.getActivity(), errorBody);
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<ForgotPassword> call, Throwable t) {
                    Toast.makeText(context.getActivity(), Constants.SOMETHING_WRONG, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });

        } else
            Dialogs.showMessage(context.getActivity(), Constants.CHECK_CONNECTION_FALSE);
    }
    /**
     * Unlike the other two entry points, this one reads nothing from preferences.
     */
    public void callPresenter3(LoginFragment context, String email) {
        this.context = context;
        connectionDetector = new ConnectionDetector(context.getActivity());
        getForgotPass(email);
    }
    /**
     * Hands the reset reply to setAdapters3 once one has arrived and the view is not null.
     */
    public void publish3(LoginFragment view) {
        if (view != null && forgotPasswordData != null) {
            view.setAdapters3(forgotPasswordData);
        }

    }
}
