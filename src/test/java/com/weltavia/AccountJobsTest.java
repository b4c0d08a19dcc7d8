/*
 * Drives the login, forgot-password, Facebook sign-up and sign-up screens under Robolectric, and
 * checks their effects both on screen and on the server. Accounts are created and queried by
 * direct server calls (call, used by account and ownerOf). The UI is worked through the private
 * helpers: open clicks a button and waits for the fragment in fragment_container, type and click
 * act on the fragment's views, and answerDialog fills the newest dialog. Saved session values are
 * read back through pref, from the same preferences file the app writes.
 */
package com.weltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.weltavia.presenter.LoginFragmentPresenter;
import com.weltavia.utils.Dialogs;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.activity.MainActivity;
import com.weltavia.views.activity.PaymentOption;
import com.weltavia.views.activity.ShippingActivity;
import com.weltavia.views.fragment.LoginFragment;
import com.weltavia.views.fragment.SignupFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 4 to 7: log in, forgot password, Facebook sign-up past Facebook, sign up; and routing by next step. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void logInFromHomeSavesSessionAndDrawerGreets() throws Exception {
        // The account exists on the server before the screen opens, so the form logs into a real
        // user.
        account("ada@x.com", "pw1");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = c.get();
        Fragment login = open(home, R.id.login_button, LoginFragment.class);
        type(login, R.id.emailid, "ada@x.com");
        type(login, R.id.password, "pw1");
        click(login, R.id.login_done);
        // The Intent the login started is reused below to build the next home screen.
        Intent next = started(home, MainActivity.class);
        assertEquals("", lastQuery("login")); // the password goes in the body, not the URL
        // ownerOf asks the server who the token belongs to, so this proves the saved token is
        // valid, not merely present.
        assertEquals("ada@x.com", ownerOf(pref("client_token")));
        assertEquals("Ada", pref("clientName"));

        Activity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertGreets(again);
        c.pause().resume(); // the drawer's onResume shows the new session on the old screen too
        assertGreets(home);
    }

    @Test
    public void forgotPasswordSendsEmailAndShowsServerMessage() throws Exception {
        account("ada@x.com", "pw1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment login = open(home, R.id.login_button, LoginFragment.class);
        click(login, R.id.forget_password);
        // The email typed into the forgot-password dialog is the one the server's message quotes.
        answerDialog("ada@x.com");
        assertDialog("We have sent password reset instructions to ada@x.com.");
    }

    @Test
    public void loginScreenMistakes_emptyField_wrongPassword_unknownEmailForForgot() throws Exception {
        account("ada@x.com", "pw1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment login = open(home, R.id.login_button, LoginFragment.class);
        // Only the email is filled at this point, so the password field is empty.
        type(login, R.id.emailid, "ada@x.com");
        click(login, R.id.login_done);
        assertDialog("Please enter email id and password.");

        type(login, R.id.password, "wrong");
        click(login, R.id.login_done);
        assertDialog("Either email or password is invalid.");
        // A rejected login starts nothing and leaves the token unsaved.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("", pref("client_token"));

        click(login, R.id.forget_password);
        answerDialog("nobody@x.com");
        assertDialog("Sorry, the email address nobody@x.com is not registered.");

        // A server error shows the server's message.
        failing = "login";
        // The fields still hold the email and the wrong password typed above, so only failing
        // changes the outcome.
        click(login, R.id.login_done);
        assertDialog("Down for maintenance");
    }

    @Test
    public void facebookSignupRegistersSavesTokenAndRoutes() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginFragment login = (LoginFragment) open(home, R.id.login_button, LoginFragment.class);
        // The presenter is called directly with the names already split, so no Facebook login is
        // involved.
        new LoginFragmentPresenter().callPresenter2(login, "Ada", "Byron", "ada.fb@x.com", "fb1", "home");
        started(home, MainActivity.class);
        assertEquals("ada.fb@x.com", ownerOf(pref("client_token")));
        assertEquals("Ada", pref("clientName"));

        // A Facebook profile without an email: the dialog asks for one.
        Dialogs.showDialogForEmail(home, login, "Grace Hopper", "fb2", "home");
        // The dialog's OK splits "Grace Hopper" into first and last name, which the profile checks
        // below confirm.
        answerDialog("grace@x.com");
        started(home, MainActivity.class);
        // The profile fetched with the newly saved token shows the email and surname the dialog
        // sent.
        JsonObject user = call("getProfile", "client_token", pref("client_token")).getAsJsonObject("details");
        assertEquals("grace@x.com", user.get("email_address").getAsString());
        assertEquals("Hopper", user.get("last_name").getAsString());
        assertEquals("Grace", pref("clientName"));
    }

    @Test
    public void signUpFromHomeCreatesAccountAndRoutesHome() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment signup = open(home, R.id.signup_button, SignupFragment.class);
        // fill always types Ada as first name, hence the expected clientName.
        fill(signup, "ada@x.com", "pw1", "pw1");
        click(signup, R.id.signup);
        started(home, MainActivity.class);
        assertEquals("", lastQuery("signup")); // the passwords go in the body, not the URL
        assertEquals("ada@x.com", ownerOf(pref("client_token")));
        assertEquals("Ada", pref("clientName"));
        // Logging in on the server with the new email and pw1 gives code "1", which shows the
        // account was really created.
        assertEquals("1", call("login", "email_address", "ada@x.com", "password", "pw1").get("code").getAsString());

        // The login link turns the sign-up form into the login form, for the same next step.
        Fragment login = open(home, signup.getView().findViewById(R.id.login_link), LoginFragment.class);
        // The next step given to sign-up is carried into the login form opened from its link.
        assertEquals("home", login.getArguments().getString("next_step"));
    }

    @Test
    public void signupMistakes_emptyField_passwordsDiffer_emailTaken() throws Exception {
        account("taken@x.com", "pw1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment login = open(home, R.id.login_button, LoginFragment.class);
        Fragment signup = open(home, login.getView().findViewById(R.id.signup_link), SignupFragment.class);
        // An empty email leaves the form incomplete.
        fill(signup, "", "pw1", "pw1");
        click(signup, R.id.signup);
        assertDialog("Please fill all the details.");

        // A free email, but the two passwords differ.
        fill(signup, "new@x.com", "pw1", "pw2");
        click(signup, R.id.signup);
        assertDialog("Password and confirm password do not match.\n Try again");

        // An address already registered by account at the start of the test.
        fill(signup, "taken@x.com", "pw1", "pw1");
        click(signup, R.id.signup);
        assertDialog("Sorry, the email address taken@x.com is already registered.");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("", pref("client_token"));
        assertEquals("2", call("login", "email_address", "new@x.com", "password", "pw1").get("code").getAsString());
    }

    /** As CartActivity opens Login with the transaction type as next step. */
    @Test
    public void nextStepRoutesDeliveryToShippingAndPickupToPayment() throws Exception {
        account("ada@x.com", "pw1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // showLogin opens the login form directly with delivery as next step, bypassing the home
        // buttons.
        Fragment login = showLogin(home, "delivery");
        logIn(login);
        started(home, ShippingActivity.class);
        // Sign-up opened from that login inherits delivery and routes to shipping too.
        Fragment signup = open(home, login.getView().findViewById(R.id.signup_link), SignupFragment.class);
        fill(signup, "new@x.com", "pw1", "pw1");
        click(signup, R.id.signup);
        started(home, ShippingActivity.class);

        LoginFragment pickup = showLogin(home, "pickup");
        logIn(pickup);
        // A pickup order skips shipping, so PaymentOption gets fromshipping set to "no".
        assertEquals("no", started(home, PaymentOption.class).getStringExtra("fromshipping"));
        // The Facebook path routes pickup the same way.
        new LoginFragmentPresenter().callPresenter2(pickup, "Ada", "Byron", "ada.fb@x.com", "fb1", "pickup");
        assertEquals("no", started(home, PaymentOption.class).getStringExtra("fromshipping"));
    }

    // ---- helpers

    private static void account(String email, String pw) throws Exception {
        // Every account is registered with first name Ada, which is why the session name checks
        // expect Ada.
        call("signup", "first_name", "Ada", "last_name", "Byron", "contact_phone", "5550100",
                "email_address", email, "password", pw, "cpassword", pw, "next_step", "home");
    }

    /** The email of the account the server knows this token by. */
    private static String ownerOf(String token) throws Exception {
        // Fails the test unless the server accepts the token.
        JsonObject answer = call("getProfile", "client_token", token);
        assertEquals("1", answer.get("code").getAsString());
        return answer.getAsJsonObject("details").get("email_address").getAsString();
    }

    private static String pref(String key) {
        // Reads the same preferences file the app writes, through the application context.
        return new PrefrencesStorege(RuntimeEnvironment.getApplication()).getStringData(key);
    }

    private static Fragment open(Activity a, int buttonId, Class<? extends Fragment> kind) {
        return open(a, a.findViewById(buttonId), kind);
    }

    private static Fragment open(Activity a, View button, Class<? extends Fragment> kind) {
        // A click may only schedule the fragment change, so the helper waits until
        // fragment_container holds the wanted kind before returning it.
        button.performClick();
        waitFor(kind.getSimpleName(), () -> kind.isInstance(a.getFragmentManager().findFragmentById(R.id.fragment_container)));
        return a.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static LoginFragment showLogin(Activity a, String nextStep) {
        LoginFragment f = new LoginFragment();
        Bundle args = new Bundle();
        args.putString("next_step", nextStep);
        f.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's view exists when this returns.
        a.getFragmentManager().beginTransaction().replace(R.id.fragment_container, f).commitNow();
        return f;
    }

    private static void logIn(Fragment login) {
        type(login, R.id.emailid, "ada@x.com");
        type(login, R.id.password, "pw1");
        click(login, R.id.login_done);
    }

    private static void fill(Fragment signup, String email, String pw, String confirm) {
        type(signup, R.id.firstname, "Ada");
        type(signup, R.id.lastname, "Byron");
        type(signup, R.id.phone, "5550100");
        type(signup, R.id.emailid, email);
        type(signup, R.id.password, pw);
        type(signup, R.id.confirmpassword, confirm);
    }

    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    /** Types into the newest dialog's email field and presses OK. */
    private static void answerDialog(String text) {
        // Only the most recent dialog is used, so the dialog to answer must be the last one shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }


    private static void assertGreets(Activity a) {
        // The greeting comes from the saved name, and both it and the logout entry must be
        // visible.
        assertEquals("Welcome Ada", ((android.widget.TextView) a.findViewById(R.id.username)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.username).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.logout).getVisibility());
    }
}
