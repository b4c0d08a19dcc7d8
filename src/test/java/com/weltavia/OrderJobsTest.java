/*
 * Robolectric tests for the steps after the cart: checkout routing through Login or straight on,
 * the shipping form with its address book, and the payment screen with vouchers, order placement
 * and the receipt. Tests create accounts through the base class's server calls and fill
 * CartManager's static cart directly. Each screen is then built from the intent the previous one
 * started, so the extras are checked at every step. The data override adds a card method so that
 * the payment list has a second choice to select.
 */
package com.weltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weltavia.utils.CartManager;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.activity.CartActivity;
import com.weltavia.views.activity.MainActivity;
import com.weltavia.views.activity.PaymentOption;
import com.weltavia.views.activity.ReceiptActivity;
import com.weltavia.views.activity.ShippingActivity;
import com.weltavia.views.fragment.LoginFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 13 (checkout), 14 (shipping) and 15 (payment and order). */
public class OrderJobsTest extends AppTestBase {

    /**
     * One preferences wrapper is shared by each test; the merchant id and client token are written
     * through it.
     */
    private final PrefrencesStorege prefs = new PrefrencesStorege(RuntimeEnvironment.getApplication());

    /** A second payment method, besides cash on delivery. */
    @Override
    protected JsonObject data() {
        JsonObject data = super.data();
        JsonObject card = new JsonObject();
        card.addProperty("value", "ccr");
        card.addProperty("label", "Card On Delivery");
        // The card is appended after the fixture's methods, so it appears as row 1 of the payment
        // list.
        data.getAsJsonArray("payment_methods").add(card);
        return data;
    }

    @Test
    public void checkoutRoutesThroughLoginOrStraightOn() throws Exception {
        // This registers the account the Login form uses later. Checkout still asks for Login
        // afterwards, so the cart starts logged out.
        call("signup", "first_name", "Ada", "last_name", "Byron", "contact_phone", "5550100",
                "email_address", "cart@example.com", "password", "pw1", "cpassword", "pw1", "next_step", "home");
        CartActivity cart = openCart(R.id.delivery);
        // Logged out: Login opens in the cart with the transaction type as next step.
        LoginFragment login = checkoutToLogin(cart, null, "delivery");
        started(cart, ShippingActivity.class);
        // Now logged in: straight on, no new Login.
        cart.findViewById(R.id.checkout).performClick();
        started(cart, ShippingActivity.class);
        choose(cart, R.id.pickup);
        cart.findViewById(R.id.checkout).performClick();
        // Pickup skips Shipping and goes to Payment, marked fromshipping "no".
        assertEquals("no", started(cart, PaymentOption.class).getStringExtra("fromshipping"));
        // The container still holds the earlier Login; no new one replaced it.
        assertSame(login, cart.getFragmentManager().findFragmentById(R.id.fragment_container));
        // Logged out with pickup: Login, then Payment.
        prefs.saveStringData("client_token", "");
        // Passing the old Login makes the helper wait for a fresh one.
        checkoutToLogin(cart, login, "pickup");
        assertEquals("no", started(cart, PaymentOption.class).getStringExtra("fromshipping"));
    }

    @Test
    public void shippingSubmitsAddressAndFillsFromAddressBook() throws Exception {
        String token = signUpAndLogIn("ship@example.com", "pw1");
        ShippingActivity ship = openShipping();
        fill(ship, R.id.street, "5 Elm Road", R.id.city, "Springfield", R.id.state, "IL", R.id.pincode, "62701",
                R.id.phone, "5550123", R.id.apartment, "Flat 2", R.id.deliveryinstruction, "Ring twice");
        // With save-to-address-book ticked, submitting also stores the address on the server,
        // which getAddressBookDialog confirms below.
        ship.findViewById(R.id.savetoaddressbook).performClick();
        ship.findViewById(R.id.select_payment_method_button).performClick();
        Intent pay = started(ship, PaymentOption.class);
        assertEquals("yes", pay.getStringExtra("fromshipping"));
        // Joining the seven extras with "|" checks all of them in one assertion.
        assertEquals("5 Elm Road|Springfield|IL|62701|5550123|Flat 2|Ring twice", String.join("|",
                pay.getStringExtra("street"), pay.getStringExtra("city"), pay.getStringExtra("state"), pay.getStringExtra("pincode"),
                pay.getStringExtra("phone"), pay.getStringExtra("apartment"), pay.getStringExtra("deliveryins")));
        JsonObject saved = call("getAddressBookDialog", "client_token", token).getAsJsonArray("details").get(0).getAsJsonObject();
        // The apartment is stored as location_name.
        assertEquals("5 Elm Road 62701 5550123 Flat 2", saved.get("street").getAsString() + " " + saved.get("zipcode").getAsString()
                + " " + saved.get("contact_phone").getAsString() + " " + saved.get("location_name").getAsString());

        // The fields are emptied so that filling them from the book is visible.
        fill(ship, R.id.street, "", R.id.city, "", R.id.pincode, "", R.id.phone, "", R.id.apartment, "");
        ship.findViewById(R.id.select_from_address_book).performClick();
        // The address book is an AlertDialog whose view is a RecyclerView. Waiting for that view
        // tells it apart from any earlier dialog.
        waitFor("the address book", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof RecyclerView);
        Dialog book = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView rows = (RecyclerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        waitFor("the address rows", () -> rows.getChildCount() > 0);
        assertEquals(1, rows.getChildCount());
        TextView row = (TextView) rows.getChildAt(0);
        // A row reads apartment, street and city.
        assertEquals("Flat 2 5 Elm Road Springfield", row.getText().toString());
        row.performClick();
        assertEquals("5 Elm Road|Springfield|62701|5550123|Flat 2", String.join("|", text(ship, R.id.street),
                text(ship, R.id.city), text(ship, R.id.pincode), text(ship, R.id.phone), text(ship, R.id.apartment)));
        // Picking a row also closes the dialog.
        assertEquals(false, book.isShowing());
    }

    @Test
    public void shippingNeedsZipStreetAndPhone() throws Exception {
        signUpAndLogIn("ship2@example.com", "pw1");
        ShippingActivity ship = openShipping();
        for (int blank : new int[]{R.id.pincode, R.id.street, R.id.phone}) {
            // Each pass fills all three required fields, then blanks one of them through the last
            // pair.
            fill(ship, R.id.street, "5 Elm Road", R.id.pincode, "62701", R.id.phone, "5550123", blank, "");
            ship.findViewById(R.id.select_payment_method_button).performClick();
            assertEquals("Please fill zipcode,street and phone number", dialogMessage());
            ShadowAlertDialog.getLatestAlertDialog().dismiss();
        }
        // None of the three attempts started another screen.
        assertNull(shadowOf(ship).getNextStartedActivity());
    }

    @Test
    public void paymentWithVoucherPlacesOrderAndShowsReceipt() throws Exception {
        String token = signUpAndLogIn("pay@example.com", "pw1");
        // Pickup goes straight to Payment, with no Shipping step.
        CartActivity cart = openCart(R.id.pickup);
        cart.findViewById(R.id.checkout).performClick();
        PaymentOption pay = Robolectric.buildActivity(PaymentOption.class, started(cart, PaymentOption.class)).setup().get();
        RadioButton cod = firstMethod(pay);
        assertEquals("Cash On Delivery", cod.getText().toString());
        // 9 (Margherita less 1) + 8 + tax 1.70 + packaging 1
        assertEquals("Your Total Amount: 19.70", text(pay, R.id.totalamountdisplay));
        Button apply = (Button) pay.findViewById(R.id.applyvoucher);
        ((EditText) pay.findViewById(R.id.vouchercode)).setText("WELCOME5");
        // The voucher is applied asynchronously; the button's label switching to Remove Voucher
        // marks the end.
        apply.performClick();
        waitFor("the voucher", () -> apply.getText().toString().equals("Remove Voucher"));
        // 14.70 is 19.70 less the voucher's 5.00.
        assertEquals("Your Total Amount: 14.70", text(pay, R.id.totalamountdisplay));
        // Pressing again removes the voucher at once, shows a dialog and restores the total.
        apply.performClick();
        assertDialog("Voucher Removed");
        assertEquals("Apply Voucher|Your Total Amount: 19.70", apply.getText() + "|" + text(pay, R.id.totalamountdisplay));
        // The voucher is applied again so that the placed order carries it.
        apply.performClick();
        waitFor("the voucher again", () -> apply.getText().toString().equals("Remove Voucher"));
        RadioButton card = (RadioButton) ((RecyclerView) pay.findViewById(R.id.payment_option_recyclerview)).getChildAt(1);
        assertEquals("Card On Delivery", card.getText().toString());
        card.performClick();
        pay.findViewById(R.id.place_order_button).performClick();
        Intent placed = started(pay, ReceiptActivity.class);
        // payment_list carries the value "ccr" of the method added in the data override.
        assertTrue(lastQuery("placeOrder").contains("&payment_list=ccr&"));

        JsonObject order = call("getOrderHistory", "client_token", token).getAsJsonArray("details").get(0).getAsJsonObject();
        // The stored order total includes the voucher.
        assertEquals("$14.70 pickup", order.get("total").getAsString() + " " + order.get("trans_type").getAsString());
        ReceiptActivity receipt = Robolectric.buildActivity(ReceiptActivity.class, placed).setup().get();
        assertEquals("Your Order Id :" + order.get("order_id").getAsString(), text(receipt, R.id.order_id));
        assertEquals("Total Payable$14.70", text(receipt, R.id.totalamount));
        // Placing the order empties the static cart and its counter.
        assertEquals(0, CartManager.cartarray.length());
        assertEquals(0, CartManager.cartcounter);
        receipt.onBackPressed();
        Intent home = started(receipt, MainActivity.class);
        // Back from the receipt goes home with the task cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
    }

    @Test
    public void paymentRefusesNoMethodAndBadVouchers() throws Exception {
        signUpAndLogIn("pay2@example.com", "pw1");
        prefs.saveStringData("merchantId", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentOption.class).putExtra("fromshipping", "no");
        // The methods fail to load: the server's message shows, and a tap asks for a method.
        failing = "getPaymentOptions";
        PaymentOption down = Robolectric.buildActivity(PaymentOption.class, intent).setup().get();
        assertDialog("Down for maintenance");
        // With no methods loaded, pressing place order asks for one.
        down.findViewById(R.id.place_order_button).performClick();
        assertDialog("Please select payment method");
        failing = "";

        PaymentOption pay = Robolectric.buildActivity(PaymentOption.class, intent).setup().get();
        // Here the methods load, but none is selected.
        firstMethod(pay);
        pay.findViewById(R.id.place_order_button).performClick();
        assertDialog("Please select payment method");
        pay.findViewById(R.id.applyvoucher).performClick();
        assertDialog("Please Enter Voucher Code.");
        ((EditText) pay.findViewById(R.id.vouchercode)).setText("NOPE");
        pay.findViewById(R.id.applyvoucher).performClick();
        assertDialog("Sorry, the voucher code NOPE is not valid.");
        // An invalid code leaves the button offering Apply.
        assertEquals("Apply Voucher", text(pay, R.id.applyvoucher));
        // None of the refused attempts started another screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    // ---- helpers

    /** Two plain items as MenuListAdapter adds them (17.00 after the item discount: above the delivery minimum). */
    private CartActivity openCart(int transaction) throws Exception {
        // No @Before resets the cart in this class, so each call starts a new array.
        CartManager.cartarray = new JSONArray();
        for (String[] it : new String[][]{{"101", "10|", "1"}, {"202", "8|", "0"}}) {
            // Every entry shares CartManager's own sub_item, ingredients and cooking_ref arrays.
            CartManager.cartarray.put(new JSONObject().put("item_id", it[0]).put("qty", 1).put("price", it[1])
                    .put("order_notes", "").put("discount", it[2]).put("sub_item", CartManager.sub_item)
                    .put("ingredients", CartManager.ingredients).put("cooking_ref", CartManager.cooking_ref));
        }
        CartManager.cartcounter = 2;
        // The strings are cleared so that no earlier address, type or time leaks in.
        CartManager.search_address = CartManager.transaction_type = CartManager.delivery_time = "";
        prefs.saveStringData("merchantId", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartActivity.class).putExtra("merchant_id", "1");
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, intent).setup().get();
        waitFor("the cart", () -> text(cart, R.id.grandtotal).length() > 0);
        // The search box sits in the autocomplete fragment. Submitting an address there lets
        // checkout get past the address check.
        EditText search = (EditText) cart.getFragmentManager().findFragmentById(R.id.autocomplete_fragment).getView()
                .findViewById(R.id.place_autocomplete_search_input);
        search.setText("12 Main Street, Springfield");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // settle() runs after the search and before the transaction is chosen.
        settle();
        choose(cart, transaction);
        return cart;
    }

    private static void choose(CartActivity cart, int radio) {
        cart.findViewById(radio).performClick();
        settle();
    }

    /** Checks out, waits for a Login other than the old one and logs in on it. */
    private static LoginFragment checkoutToLogin(CartActivity cart, Fragment old, String nextStep) {
        cart.findViewById(R.id.checkout).performClick();
        waitFor("Login", () -> {
            Fragment f = cart.getFragmentManager().findFragmentById(R.id.fragment_container);
            return f instanceof LoginFragment && f != old && f.getView() != null;
        });
        LoginFragment login = (LoginFragment) cart.getFragmentManager().findFragmentById(R.id.fragment_container);
        // next_step is the chosen transaction, delivery or pickup.
        assertEquals(nextStep, login.getArguments().getString("next_step"));
        ((EditText) login.getView().findViewById(R.id.emailid)).setText("cart@example.com");
        ((EditText) login.getView().findViewById(R.id.password)).setText("pw1");
        login.getView().findViewById(R.id.login_done).performClick();
        return login;
    }

    private ShippingActivity openShipping() {
        prefs.saveStringData("merchantId", "1");
        // The transaction type is set to delivery before Shipping opens.
        CartManager.transaction_type = "delivery";
        return Robolectric.buildActivity(ShippingActivity.class).setup().get();
    }

    private static RadioButton firstMethod(PaymentOption pay) {
        RecyclerView list = (RecyclerView) pay.findViewById(R.id.payment_option_recyclerview);
        // Rows appear only after the methods have loaded.
        waitFor("the payment methods", () -> list.getChildCount() > 0);
        return (RadioButton) list.getChildAt(0);
    }



    private static void fill(Activity a, Object... idsAndTexts) {
        // Arguments come in pairs of id then text. A later pair for the same id overrides an
        // earlier one, which shippingNeedsZipStreetAndPhone uses to blank one field.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

}
