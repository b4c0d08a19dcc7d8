/*
 * Drives the home screen's drawer to the profile, address book, settings, reviews and order
 * history screens, acting on their views and then checking both what is shown and what the stub
 * server stored, read back through direct `call`s. `open` builds the home activity on first use
 * and taps a drawer item until a new fragment of the wanted type fills fragment_container. `click`
 * and `assertRows` wait for every loading dialog to close first, so checks see finished requests.
 * `expect` finds a message dialog by its exact text and dismisses it, so each message a screen
 * shows must be consumed before the same text can be matched again.
 */
package com.weltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltavia.utils.Md5Conversion;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.activity.MainActivity;
import com.weltavia.views.fragment.AddressBookFragment;
import com.weltavia.views.fragment.LoginFragment;
import com.weltavia.views.fragment.OrderHistory;
import com.weltavia.views.fragment.ProfileFragment;
import com.weltavia.views.fragment.RatingFragment;
import com.weltavia.views.fragment.SettingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 16-20: the account screens the home drawer opens in fragment_container. */
public class AccountScreensJobsTest extends AppTestBase {

    /**
     * Compared with `equals` against the dialog's message, so the embedded line break must match
     * exactly.
     */
    private static final String EXPIRED = "Session Expired.\nPlease login again";
    /**
     * Null until the first `open`; JUnit makes a new instance for each test, so every test builds
     * its own activity, and `expireSession` needs an earlier `open` because it uses this without a
     * null check.
     */
    private MainActivity home;

    /** The profile loads, and a save with the right current password reaches the server. */
    @Test
    public void profileLoadsAndSaves() throws Exception {
        String token = signUpAndLogIn("ada@example.com", "secret1");
        View v = open(R.id.profile, ProfileFragment.class).getView();
        // The four fields are joined with "|" so a mismatch shows all of them at once; the
        // expected values are the fixed ones `signUpAndLogIn` signs up with.
        assertEquals("Ada|Byron|ada@example.com|5550100",
                text(v, R.id.fname) + "|" + text(v, R.id.lname) + "|" + text(v, R.id.email_address) + "|" + text(v, R.id.phone));

        type(v, R.id.fname, "Augusta");
        type(v, R.id.previous_password, "secret1");
        type(v, R.id.new_password, "secret2");
        click(v, R.id.save_profile);
        expect("Your profile has been updated.");
        // `lastQuery` gives "" for a request with no query and null when the call never happened,
        // so "" proves the save was sent and carried nothing in its URL.
        assertEquals("", lastQuery("saveProfile")); // the password goes in the body, not the URL
        JsonObject saved = call("getProfile", "client_token", token).getAsJsonObject("details");
        assertEquals("Augusta", saved.get("first_name").getAsString());
        // The server keeps the MD5 of the password, so the check hashes the new plain password the
        // same way.
        assertEquals(Md5Conversion.convert("secret2"), saved.get("password").getAsString());
    }

    /** A wrong current password (with and without a new one) and an empty field save nothing. */
    @Test
    public void profileRefusesWrongPasswordAndEmptyField() throws Exception {
        String token = signUpAndLogIn("ada@example.com", "secret1");
        View v = open(R.id.profile, ProfileFragment.class).getView();
        type(v, R.id.fname, "Augusta");
        type(v, R.id.previous_password, "wrong");
        type(v, R.id.new_password, "secret2");
        click(v, R.id.save_profile);
        expect("Previous Password is Incorrect");

        // With the new password cleared, the same wrong current password gives a different
        // message, so both refusal branches are exercised.
        type(v, R.id.new_password, "");
        click(v, R.id.save_profile);
        expect("Password is Incorrect");

        type(v, R.id.previous_password, "secret1");
        // The current password is now right, so only the emptied phone field causes the refusal.
        type(v, R.id.phone, "");
        click(v, R.id.save_profile);
        expect("Please fill all the details.");
        // After three refused saves the server still has the signed-up first name, so none of them
        // was stored.
        assertEquals("Ada", call("getProfile", "client_token", token).getAsJsonObject("details").get("first_name").getAsString());
    }

    /** Add, edit and delete addresses, each with its message, a reloaded list and the server's book. */
    @Test
    public void addressBookAddsEditsAndDeletes() throws Exception {
        String token = signUpAndLogIn("ada@example.com", "secret1");
        View v = open(R.id.address_book, AddressBookFragment.class).getView();
        // A new account has no addresses, so the screen shows this message on opening and it must
        // be dismissed before the form is used.
        expect("No address stored\nAdd your address by clicking on plus button.");
        RecyclerView list = v.findViewById(R.id.addressbook_recyclerview);

        click(v, R.id.addaddress);
        fillAddress(v, "1 Elm St", "Flat 2");
        click(v, R.id.saveaddress);
        expect("Inserted Successfully");
        // No "|" in the row means the row yields one non-empty text, here apartment, street and
        // city run together.
        assertRows(list, "Flat 2 1 Elm St Springfield");
        assertEquals(View.GONE, v.findViewById(R.id.saveaddress_layout).getVisibility());

        // Tapping a row loads it into the form, so the next save updates that address instead of
        // adding one.
        list.getChildAt(0).performClick();
        assertEquals("1 Elm St", text(v, R.id.street));
        type(v, R.id.street, "9 Oak Rd");
        click(v, R.id.saveaddress);
        expect("Updated Successfully");
        assertRows(list, "Flat 2 9 Oak Rd Springfield");

        click(v, R.id.addaddress);
        fillAddress(v, "5 Bay Ave", "Office");
        click(v, R.id.saveaddress);
        expect("Inserted Successfully");
        // The edited address stays first and the new one follows it.
        assertRows(list, "Flat 2 9 Oak Rd Springfield", "Office 5 Bay Ave Springfield");

        list.getChildAt(0).performClick();
        click(v, R.id.deleterecord);
        expect("Record Deleted");
        assertRows(list, "Office 5 Bay Ave Springfield");
        // The server's book confirms the delete removed the first address and kept the second.
        JsonObject book = call("getAddressBookDialog", "client_token", token);
        assertEquals(1, book.getAsJsonArray("details").size());
        assertEquals("5 Bay Ave", book.getAsJsonArray("details").get(0).getAsJsonObject().get("street").getAsString());

        // Deleting the last one empties the list.
        list.getChildAt(0).performClick();
        click(v, R.id.deleterecord);
        expect("Record Deleted");
        // The delete's message is followed by the reload's empty-book message; `showing` searches
        // all open dialogs, so the order they stack in does not matter.
        expect("No address stored\nAdd your address by clicking on plus button.");
        // With no rows the expected text is "", which matches only a list with no children.
        assertRows(list);
    }

    /** Logged out the drawer opens Login; a token the server does not know expires the session. */
    @Test
    public void addressBookNeedsAValidSession() {
        // No session is stored yet, so the drawer item leads to Login instead of the address book.
        open(R.id.address_book, LoginFragment.class);
        assertEquals("home", screen().getArguments().getString("next_step"));

        expireSession(R.id.address_book);
    }

    /** The switch shows this device's stored value; a save stores the new one, and reopening shows it. */
    @Test
    public void settingsShowAndSavePush() throws Exception {
        // Registers device-7 on the server; the switch being checked below shows the stored value
        // for a newly registered device is on.
        call("registerMobile", "registrationId", "device-7", "device_platform", "Android", "merchant_id", "1");
        // The screen looks the device up by the id saved here, so it must match the registered
        // one.
        prefs().saveStringData("deviceId", "device-7");
        SettingFragment first = open(R.id.settings, SettingFragment.class);
        SwitchCompat push = first.getView().findViewById(R.id.notification);
        assertTrue(push.isChecked());

        push.performClick();
        click(first.getView(), R.id.save_setting);
        expect("Settings saved.");
        // After switching off and saving, the server holds "2" for this device.
        assertEquals("2", call("getSettings", "device_id", "device-7").getAsJsonObject("details").get("enabled_push").getAsString());

        SettingFragment again = open(R.id.settings, SettingFragment.class);
        assertTrue(again != first);
        assertFalse(((SwitchCompat) again.getView().findViewById(R.id.notification)).isChecked());
    }

    /** Another client's review is listed; a new rating and text shows the message and heads the reloaded list. */
    @Test
    public void reviewsListedAndAdded() throws Exception {
        // Signed up by direct call, so this token never reaches the app's stored session and the
        // review belongs to another client.
        String other = call("signup", "first_name", "Bea", "last_name", "Other", "contact_phone", "5550111",
                "email_address", "bea@example.com", "password", "pw", "cpassword", "pw", "device_id", "", "next_step", "home")
                .getAsJsonObject("details").get("token").getAsString();
        call("addReview", "client_token", other, "merchant_id", "1", "rating", "4", "review", "Lovely crust");
        // Overwrites the stored session with Ada's token, so the review added later is hers.
        signUpAndLogIn("ada@example.com", "secret1");
        View v = open(R.id.rating, RatingFragment.class).getView();
        RecyclerView list = v.findViewById(R.id.ratingrecycler);
        // Expected rows come from the server so their dates match whatever it recorded.
        assertRows(list, reviews());
        assertEquals(4f, ((RatingBar) list.getChildAt(0).findViewById(R.id.review_rating)).getRating(), 0f);

        click(v, R.id.addreview);
        ((RatingBar) v.findViewById(R.id.giverating)).setRating(5);
        type(v, R.id.reviews, "Quick and hot");
        click(v, R.id.savereview);
        expect("Thank you, your review has been added.");
        String[] shown = reviews();
        // The new review heads the list; `startsWith` leaves the date out because it is only known
        // from the server.
        assertTrue(shown[0].startsWith("Ada Byron|Quick and hot|") && shown[1].startsWith("Bea Other|Lovely crust|"));
        // The on-screen list must also follow the server's order.
        assertRows(list, shown);
        assertEquals(5f, ((RatingBar) list.getChildAt(0).findViewById(R.id.review_rating)).getRating(), 0f);
        assertEquals(View.GONE, v.findViewById(R.id.addreview_layout).getVisibility());
    }

    /** An order placed for the account is listed; its detail shows every field, and back returns to the list. */
    @Test
    public void orderHistoryListsAndDetails() throws Exception {
        String token = signUpAndLogIn("ada@example.com", "secret1");
        // Two cart lines of quantity 1 at prices 7 and 3, items 201 and 301.
        String cart = "[" + line("201", "7") + "," + line("301", "3") + "]";
        JsonObject placed = call("placeOrder", "client_token", token, "merchant_id", "1", "transaction_type", "pickup",
                "payment_list", "cod", "cart", cart);
        String id = placed.getAsJsonObject("details").get("order_id").getAsString();
        // The date is read back from the server so the expected row uses its exact stored format.
        String date = call("getOrderHistory", "client_token", token, "merchant_id", "1")
                .getAsJsonArray("details").get(0).getAsJsonObject().get("date_created").getAsString();

        View v = open(R.id.orderhistory, OrderHistory.class).getView();
        RecyclerView list = v.findViewById(R.id.orderhistory_recyclerview);
        assertRows(list, "Order id: " + id + "|Date: " + date + "|Status: Pending|Total: $12.00");

        list.getChildAt(0).performClick();
        // Waits for the detail request's loading dialog; the visibility wait after it covers the
        // switch from list to detail.
        settle();
        View detail = v.findViewById(R.id.llout);
        waitFor("the order's detail", () -> detail.getVisibility() == View.VISIBLE);
        // The detail's texts in view order; the item names sit in one text, each followed by a
        // line break.
        assertEquals("Order id: " + id + "|Status :Pending|Date: " + date + "|Transaction :pickup|Payment :COD|Total: $12.00|Greek Salad\nLemonade\n",
                texts(detail));
        assertEquals(View.GONE, list.getVisibility());

        click(v, R.id.backbutton);
        assertEquals(View.GONE, detail.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    /** An account without orders is told so; a token the server does not know sends the user to Login. */
    @Test
    public void orderHistoryEmptyAndExpired() throws Exception {
        signUpAndLogIn("ada@example.com", "secret1");
        open(R.id.orderhistory, OrderHistory.class);
        expect("No Order yet.");

        // Reuses the order history drawer item with a token the server rejects.
        expireSession(R.id.orderhistory);
    }

    // ---- helpers

    /** With a token the server does not know, the drawer item's screen says the session expired and Login replaces it. */
    private void expireSession(int item) {
        // Kept so the wait below needs a new Login fragment, not whatever screen was already
        // shown.
        Fragment before = screen();
        // A token the stub server never issued, so the screen's request is answered as an expired
        // session.
        prefs().saveStringData("client_token", "not-a-session");
        home.findViewById(item).performClick();
        expect(EXPIRED);
        waitFor("login after expiry", () -> screen() instanceof LoginFragment && screen() != before);
        assertEquals("home", screen().getArguments().getString("next_step"));
        // Expiry clears the stored token to "".
        assertEquals("", prefs().getStringData("client_token"));
    }

    /** The server's reviews as rows show them: name, text and date. */
    private static String[] reviews() throws Exception {
        // Rows follow the server's order, which is the order the list must show.
        JsonArray all = call("merchantReviews", "merchant_id", "1").getAsJsonArray("details");
        String[] rows = new String[all.size()];
        for (int i = 0; i < rows.length; i++) {
            JsonObject r = all.get(i).getAsJsonObject();
            rows[i] = r.get("client_name").getAsString() + "|" + r.get("review").getAsString() + "|" + r.get("date_created").getAsString();
        }
        return rows;
    }

    /**
     * Builds one cart item as JSON with quantity 1; `line("201", "7")` starts
     * `{"item_id":"201","qty":1,"price":"7"` with empty notes and discount and empty option
     * arrays.
     */
    private static String line(String itemId, String price) {
        return "{\"item_id\":\"" + itemId + "\",\"qty\":1,\"price\":\"" + price + "\",\"order_notes\":\"\",\"discount\":\"\","
                + "\"sub_item\":[],\"ingredients\":[],\"cooking_ref\":[]}";
    }

    /**
     * A new wrapper each call; the tests rely on one instance reading what another saved.
     */
    private static PrefrencesStorege prefs() {
        return new PrefrencesStorege(RuntimeEnvironment.getApplication());
    }

    /** Starts home once, taps a drawer item and returns the new screen in fragment_container once it has loaded. */
    @SuppressWarnings("unchecked")
    private <F extends Fragment> F open(int item, Class<F> type) {
        // Built lazily so tests that open several screens share one activity.
        if (home == null) {
            home = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        Fragment before = screen();
        home.findViewById(item).performClick();
        // Requiring a different instance means reopening the same screen still waits for its
        // replacement.
        waitFor(type.getSimpleName(), () -> type.isInstance(screen()) && screen() != before);
        // Lets the new screen's load requests finish before the caller checks its views.
        settle();
        // The cast holds because the wait checked `type.isInstance`.
        return (F) screen();
    }

    private Fragment screen() {
        // Null until some screen has been placed in the container.
        return home.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Waits for any request the click started, so the caller sees its answer.
        settle();
    }

    /**
     * Sets the text directly; no key events or focus changes are sent.
     */
    private static void type(View root, int id, String value) {
        ((TextView) root.findViewById(id)).setText(value);
    }


    /**
     * City, state and pin are fixed, which is why every expected row ends in Springfield.
     */
    private static void fillAddress(View v, String street, String apartment) {
        type(v, R.id.street, street);
        type(v, R.id.apartment, apartment);
        type(v, R.id.city, "Springfield");
        type(v, R.id.state, "IL");
        type(v, R.id.pincode, "62701");
    }


    /** Waits for a message dialog (a later "Loading..." dialog may cover it), then closes it. */
    private static void expect(String message) {
        try {
            waitFor("message \"" + message + "\"", () -> showing(message) != null);
        } catch (AssertionError e) {
            // `showing(null)` always throws, so a timeout fails with the texts of every open
            // message instead of a bare timeout.
            assertEquals(message, showing(null));
        }
        // Dismissed so a later `expect` of the same text cannot match this old dialog.
        showing(message).dismiss();
    }

    /** The open message dialog with this text; with null, the texts of all open ones. */
    private static Dialog showing(String message) {
        StringBuilder all = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // `ProgressDialog` is itself an `AlertDialog`, so it is excluded to skip "Loading..."
            // dialogs.
            if (d.isShowing() && d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                CharSequence m = shadowOf((AlertDialog) d).getMessage();
                // `String.valueOf` turns a null message into "null", so a dialog without a message
                // never matches real text.
                if (message != null && message.equals(String.valueOf(m))) {
                    return d;
                }
                all.append(m).append(';');
            }
        }
        // No dialog matches null, so this case always ends in the error listing the open messages.
        if (message == null) {
            throw new AssertionError("open messages: " + all);
        }
        return null;
    }

    /** Waits until the list shows exactly these rows (the TextViews of each row joined with "|"). */
    private static void assertRows(RecyclerView list, String... rows) {
        settle();
        // Rows are joined by line breaks as `rows` does; no rows gives "".
        String want = String.join("\n", rows);
        try {
            waitFor("rows", () -> want.equals(rows(list)));
        } catch (AssertionError e) {
            // Repeats the comparison so a timeout fails with both texts shown.
            assertEquals(want, rows(list));
        }
    }

    private static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i > 0 ? "\n" : "").append(texts(list.getChildAt(i)));
        }
        return out.toString();
    }

    private static String texts(View view) {
        // Buttons and edit fields are `TextView`s too, so their texts count as well.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                // Empty texts are skipped so "|" only separates non-empty ones: children "A", ""
                // and "B" give "A|B".
                if (!t.isEmpty()) {
                    out.append(out.length() > 0 ? "|" : "").append(t);
                }
            }
        }
        return out.toString();
    }
}
