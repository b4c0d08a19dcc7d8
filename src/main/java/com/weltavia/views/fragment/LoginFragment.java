/*
 * Shows a sign-in screen offering email and password login, a Facebook login button, a
 * forgot-password dialog and a link to sign-up, and carries the next_step argument through each
 * path. Email login and Facebook login both hand their data, this fragment and next to a
 * LoginFragmentPresenter. setAdapters, setAdapters2 and setAdapters3 take Login, Signup and
 * ForgotPassword replies. The first two open the shipping, payment or main screen named by the
 * reply's next step. onCreate must run before onCreateView, because the Facebook SDK and the
 * CallbackManager it creates are needed when the login callback is registered. onActivityResult
 * feeds that same CallbackManager.
 */
package com.weltavia.views.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.weltavia.R;
import com.weltavia.modal.pojo.forgot_pass.ForgotPassword;
import com.weltavia.modal.pojo.login.Login;
import com.weltavia.modal.pojo.signup.Signup;
import com.weltavia.presenter.LoginFragmentPresenter;
import com.weltavia.utils.Dialogs;
import com.weltavia.views.activity.MainActivity;
import com.weltavia.views.activity.PaymentOption;
import com.weltavia.views.activity.ShippingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {

    //Social stuffs.
    private ConnectionResult mConnectionResult;
    private GoogleApiClient mGoogleApiClient;
    private boolean mIntentInProgress;
    private boolean mSignInClicked;
    private SignInButton btnSignIn;
    public static final int RC_SIGN_IN = 0;
    private static final int PROFILE_PIC_SIZE = 800;
    private LoginButton loginButton;
    /**
     * Created in onCreate and fed by onActivityResult; the FacebookCallback registered in
     * onCreateView reports through it.
     */
    private CallbackManager callbackManager;

    private static final String TAG = "MainActivity";

    private TextView close;
    private Button signup_link;
    private Button forget_pass;
    private EditText username, password;
    private Button dologin;
    /**
     * Copied from the next_step argument and passed on to every presenter call, to the email
     * dialog and to SignupFragment, so the screen reached after sign-in stays the same on every
     * path.
     */
    private String next;
    private Context mContext;
    private Activity mActivity;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK with the application context before
        // CallbackManager.Factory.create and the LoginButton use it.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        mActivity = getActivity();
        mContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.loginfragment, container, false);

        // The fragment needs an arguments Bundle; without one getArguments returns null and this
        // line throws, while a Bundle lacking next_step just leaves next null.
        next = getArguments().getString("next_step");

        close = (TextView) view.findViewById(R.id.textView);
        username = (EditText) view.findViewById(R.id.emailid);
        password = (EditText) view.findViewById(R.id.password);
        dologin = (Button) view.findViewById(R.id.login_done);
        signup_link = (Button) view.findViewById(R.id.signup_link);
        signup_link.setOnClickListener(this);
        dologin.setOnClickListener(this);

        forget_pass = (Button) view.findViewById(R.id.forget_password);
        forget_pass.setOnClickListener(this);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes this fragment with the enter/exit animations, then pops every back stack
                // entry, since a null name with POP_BACK_STACK_INCLUSIVE clears the whole stack.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.enter, R.animator.exit);
                fragmentTransaction.remove(LoginFragment.this).commit();
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        loginButton = (LoginButton) view.findViewById(R.id.login_button);
        // SUPPRESS_SSO makes Facebook login run in a web dialog rather than the installed Facebook
        // app, and email is the only extra read permission requested.
        loginButton.setLoginBehavior(LoginBehavior.SUPPRESS_SSO);
        loginButton.setReadPermissions("email");
        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // After a successful Facebook login, asks the Graph API for the current user's
                // profile using the fresh access token.
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        // The user object is taken from the raw response; when the request failed
                        // it is null and nothing happens.
                        JSONObject json = response.getJSONObject();
                        try {
                            // A reply that comes after the fragment has closed is dropped.
                            if (json != null && isAdded()) {
                                // With an email, the full name is split on single spaces: "Ana
                                // Maria Lopez" gives first name Ana and last name Maria, with the
                                // third word dropped. The presenter then receives both names, the
                                // email, the Facebook id and next.
                                if (json.has("email")) {
                                    String email = json.getString("email");
                                    String name = json.getString("name");
                                    String id = json.getString("id");
                                    String[] splitName = name.split(" ");
                                    // Single-word names have no last name part
                                    String lastName = splitName.length > 1 ? splitName[1] : "";

                                    LoginFragmentPresenter loginFragmentPresenter = new LoginFragmentPresenter();
                                    loginFragmentPresenter.callPresenter2(LoginFragment.this, splitName[0], lastName, email, id, next);
                                } else {
                                    // Without an email in the reply, the name, id and next step go
                                    // to Dialogs.showDialogForEmail along with this fragment
                                    // instead of straight to the presenter.
                                    String name = json.getString("name");
                                    String id = json.getString("id");
                                    Dialogs.showDialogForEmail(getActivity(), LoginFragment.this, name, id, next);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

                Bundle parameters = new Bundle();
                // fields picks exactly which profile fields come back; email is returned only when
                // the email permission was granted.
                parameters.putString("fields", "id,name,link,email,picture");
                request.setParameters(parameters);
                // The request runs asynchronously and its callback may arrive after this fragment
                // is gone; the callback then does nothing.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancellation and errors are only printed to standard output, and the login
                // screen stays as it is.
                System.out.println("xxxxxxxxxxxxxxxx");
            }

            @Override
            public void onError(FacebookException exception) {
                System.out.println("xxxxxxxxxxxxxxxx" + exception.toString());
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's login activity reports back through this result; without forwarding it to
        // callbackManager the registered FacebookCallback would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void setAdapters(Login items) {
        // Code "2" shows the server message. Otherwise next_steps picks the screen: delivery opens
        // ShippingActivity, pickup opens PaymentOption with fromshipping set to "no", home opens
        // MainActivity, and anything else shows a generic error. getCode must be non-null, and
        // getDetails too for any code other than "2".
        if (items.getCode().equals("2")) {
            Dialogs.showMessage(getActivity(), items.getMsg());
        } else if (items.getDetails().getNext_steps().equals("delivery")) {
            Intent intent = new Intent(getActivity(), ShippingActivity.class);
            startActivity(intent);
        } else if (items.getDetails().getNext_steps().equals("pickup")) {
            Intent intent = new Intent(getActivity(), PaymentOption.class);
            intent.putExtra("fromshipping", "no");
            startActivity(intent);
        } else if (items.getDetails().getNext_steps().equals("home")) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        } else {

            Dialogs.showMessage(getActivity(), "Something went wrong.\nTry again after sometime.");
        }
    }

    /**
     * Same routing as setAdapters for a Signup reply, but reading getNext_step (singular) instead
     * of getNext_steps.
     */
    public void setAdapters2(Signup items) {
        if (items.getCode().equals("2")) {
            Dialogs.showMessage(getActivity(), items.getMsg());
        } else if (items.getDetails().getNext_step().equals("delivery")) {
            Intent intent = new Intent(getActivity(), ShippingActivity.class);
            startActivity(intent);
        } else if (items.getDetails().getNext_step().equals("pickup")) {
            Intent intent = new Intent(getActivity(), PaymentOption.class);
            intent.putExtra("fromshipping", "no");
            startActivity(intent);
        } else if (items.getDetails().getNext_step().equals("home")) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        } else {

            Dialogs.showMessage(getActivity(), "Something went wrong.\nTry again after sometime.");
        }
    }

    public void setAdapters3(ForgotPassword items) {
        // Only shows the reply's message; no navigation follows.
        Dialogs.showMessage(getActivity(), items.getMsg());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_done:
                // Empty email or password is rejected before any presenter call; whitespace-only
                // input passes this check.
                if (username.getText().toString().equals("") || password.getText().toString().equals("")) {
                    Dialogs.showMessage(getActivity(), "Please enter email id and password.");
                } else {
                    LoginFragmentPresenter loginFragmentPresenter = new LoginFragmentPresenter();
                    loginFragmentPresenter.callPresenter(LoginFragment.this, username.getText().toString(), password.getText().toString(), next);
                }
                break;

            case R.id.forget_password:
                Dialogs.showDialogForForgot(getActivity(), LoginFragment.this);
                break;

            case R.id.signup_link:
                // Replaces the container with a SignupFragment carrying the same next_step, and
                // adds the transaction to the back stack as "signup" so Back returns to this
                // screen.
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.enter, R.animator.exit);
                SignupFragment signupFragment = new SignupFragment();
                Bundle args = new Bundle();
                args.putString("next_step", next);
                signupFragment.setArguments(args);
                fragmentTransaction.replace(R.id.fragment_container, signupFragment);
                fragmentTransaction.addToBackStack("signup");
                fragmentTransaction.commit();
                break;
        }
    }

}
