/*
 * Robolectric tests that drive the restaurant menu, the product option overlay and the cart screen
 * from end to end. They check both the text on screen and the static CartManager state. Each test
 * starts from the empty order that freshOrder builds, because CartManager's fields are static and
 * would otherwise carry items from one test into the next. Loads finish asynchronously, so every
 * check that follows a click goes through waitFor, row or reload, which poll until a list or the
 * grand total has been redrawn. Cart totals are compared with what the server computes for the
 * same cart, not with fixed figures.
 */
package com.weltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.weltavia.utils.CartManager;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.activity.CartActivity;
import com.weltavia.views.activity.CategoryMenu;
import com.weltavia.views.activity.RestaurantCategoryActivity;
import com.weltavia.views.fragment.MenuFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

/** Jobs 8-12: the menu, adding plain and optioned items, the cart, and the cart's delivery address. */
@Config(qualifiers = "w360dp-h1400dp") // tall enough that every list row is laid out
public class MenuCartJobsTest extends AppTestBase {

    /**
     * Holds the fixture returned by the last data() call. Tests change it in place, for example by
     * emptying a category, disabling ordering or changing a price, before they open a screen, and
     * they expect the screen to show the change.
     */
    private JsonObject data;

    @Override
    protected JsonObject data() {
        // Assigns and returns in one step, so the same object goes to the base class and stays in
        // the field for later edits.
        return data = super.data();
    }

    @Before
    public void freshOrder() {
        // What MainActivity.onResume resets, plus the menu page cache, and the merchant id home stores.
        CartManager.cartarray = new JSONArray();
        CartManager.sub_item = new JSONArray();
        CartManager.cooking_ref = new JSONArray();
        CartManager.ingredients = new JSONArray();
        CartManager.cartcounter = 0;
        // This chained assignment empties all four strings. No transaction type, date, time or
        // searched address then carries into the next cart load.
        CartManager.search_address = CartManager.delivery_date = CartManager.delivery_time = CartManager.transaction_type = "";
        CartManager.map.clear();
        // The cart button takes its merchant from this preference, which is why the cart intent
        // checked later carries merchant_id "1".
        prefs().saveStringData("merchantId", "1");
    }

    @Test
    public void browseMenuAddItemsAndOpenCart() throws Exception {
        RestaurantCategoryActivity menu = openMenu();
        // A tab per category over the pager, the first page's items and the banner's fallback.
        ViewPager pager = (ViewPager) menu.findViewById(R.id.container);
        // A non-null adapter is how the test knows the categories have arrived.
        waitFor("the categories", () -> pager.getAdapter() != null);
        SmartTabLayout tabs = (SmartTabLayout) menu.findViewById(R.id.viewpagertab);
        String[] names = {"Pizza", "Salads", "Drinks"};
        // Both the adapter's page count and the tab strip are checked; the strip's first child
        // holds one view per tab.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) tabs.getChildAt(0)).getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) tabs.getTabAt(i)).getText().toString());
        }
        View page = firstPage(menu);
        RecyclerView items = page.findViewById(R.id.categorymenu_recyclerview);
        waitFor("the first page's items", () -> items.getChildCount() == 3);
        assertEquals("Margherita", text(row(items, 0), R.id.item_name));
        // The price cell shows the size and the regular price, then the discounted price on a
        // second line. Here the regular 10.00 less the item's 1.00 discount gives 9.00.
        assertEquals("Regular $10.00\n$9.00", text(row(items, 0), R.id.item_price));
        assertEquals("Build Your Own", text(row(items, 2), R.id.item_name));
        // Build Your Own shows a prompt instead of a price, and clicking it opens the option
        // overlay rather than adding it to the cart.
        assertEquals("Choose Size", text(row(items, 2), R.id.item_price));
        ImageView banner = page.findViewById(R.id.menubanner);
        // The image does not exist on the server: the banner shows the fallback.
        assertEquals(R.drawable.default_food, shadowOf(banner.getDrawable()).getCreatedFromResId());

        // A plain item goes straight into the cart.
        row(items, 0).performClick();
        // The item is added synchronously: the entry is already in cartarray right after
        // performClick, with no waiting.
        assertEquals(1, CartManager.cartarray.length());
        assertEquals("101", CartManager.cartarray.getJSONObject(0).getString("item_id"));
        assertEquals("Cart (1)", text(menu, R.id.cart_counter));
        assertDialog("Item Added To Cart.");

        // An item with add-ons opens the option overlay: a size, a group, two options.
        row(items, 2).performClick();
        // overlay() flushes pending fragment transactions, so the fragment can be found as soon as
        // it is committed. Its view may appear later, which is why the test also waits for the
        // view.
        waitFor("the option overlay", () -> overlay(menu) != null && overlay(menu).getView() != null);
        View options = overlay(menu).getView();
        RecyclerView sizes = options.findViewById(R.id.size_option);
        // Sizes and add-on groups share the size_option list. Here row 1 is the Large size and row
        // 3 is the Extra toppings group.
        waitFor("sizes and add-on groups", () -> sizes.getChildCount() == 4);
        assertEquals("Large $14.00", text(row(sizes, 1), R.id.size_name));
        assertEquals("Extra toppings", text(row(sizes, 3), R.id.size_name));
        row(sizes, 1).performClick();
        // Picking the group fills the separate option list with that group's options.
        row(sizes, 3).performClick();
        RecyclerView choices = options.findViewById(R.id.option);
        waitFor("the group's options", () -> choices.getChildCount() == 3);
        assertEquals("Extra cheese $1.00", text(row(choices, 0), R.id.option_name));
        row(choices, 0).performClick();
        // Options 0 and 2 are chosen; they reach the cart as Extra cheese and Olives.
        row(choices, 2).performClick();
        options.findViewById(R.id.productoption_addtocart).performClick();
        // The optioned item is the second entry, after the Margherita added above.
        JSONObject entry = CartManager.cartarray.getJSONObject(1);
        assertEquals("103", entry.getString("item_id"));
        // The price is stored as "amount|label": the Large size's 14, then the chosen group's
        // name.
        assertEquals("14|Extra toppings", entry.getString("price"));
        JSONArray subs = entry.getJSONArray("sub_item");
        assertEquals(2, subs.length());
        assertEquals("2", subs.getJSONObject(0).getString("subcat_id"));
        // A sub-item value has the form "id|price|name". Its middle field matches the $1.00 shown
        // for the option.
        assertEquals("21|1|Extra cheese", subs.getJSONObject(0).getString("value"));
        assertEquals("23|1|Olives", subs.getJSONObject(1).getString("value"));
        assertEquals("Cart (2)", text(menu, R.id.cart_counter));
        assertDialog("Item Added To Cart.");
        waitFor("the overlay to close", () -> overlay(menu) == null);

        // The cart button opens the cart for the stored merchant.
        menu.findViewById(R.id.cart_counter).performClick();
        // getNextStartedActivity only records the intent. The cart is then built from that same
        // intent, so it gets the merchant id the menu passed.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("merchant_id"));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, next).setup().get();
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.cart_item_recyclerview);
        // A non-empty grand total is the sign that the load has finished, as in reload().
        waitFor("the cart", () -> rows.getChildCount() == 2 && text(cart, R.id.grandtotal).length() > 0);
        assertRow(rows, 0, "Margherita", "1", "$9.00", "$9.00");
        // The size name is appended in brackets to the item name.
        assertRow(rows, 1, "Build Your Own (Large)", "1", "$14.00", "$14.00");
        RecyclerView subRows = row(rows, 1).findViewById(R.id.subitem_recyclerview);
        waitFor("the sub-items", () -> subRows.getChildCount() == 2);
        assertRow(subRows, 0, "Extra cheese", "1", "$1.00", "$1.00");
        assertRow(subRows, 1, "Olives", "1", "$1.00", "$1.00");
        // The total is 9 + 14 + 1 + 1 = 25.00 for the items, plus 2.50 tax and 1.00 packaging.
        assertEquals("$28.50", text(cart, R.id.grandtotal));
        // The restaurant's name is stored before the first load is shown.
        assertEquals("Weltavia Pizzeria", text(cart, R.id.restro_name));
        // An empty transaction type asks the server about the same cart with neither delivery nor
        // pickup chosen.
        assertTotals(cart, "");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.discount_layout).getVisibility());
        assertEquals("You save", text(cart, R.id.discountdisplay));
        // The $1.00 saving is the Margherita's 10.00 less its 9.00.
        assertEquals("$1.00", text(cart, R.id.discounttotal));
    }

    @Test
    public void categoryScreenListsItsItemsAndAddsToCart() throws Exception {
        // This screen receives the category directly through cat_id; there is no pager and no tab
        // to pick.
        CategoryMenu menu = Robolectric.buildActivity(CategoryMenu.class,
                new Intent().putExtra("merchant_id", "1").putExtra("cat_id", "1")).setup().get();
        RecyclerView items = (RecyclerView) menu.findViewById(R.id.categorymenu_recyclerview);
        waitFor("the items", () -> items.getChildCount() == 3);
        assertEquals("Pizza", text(menu, R.id.categorynamedisplay));
        assertEquals("Margherita", text(row(items, 0), R.id.item_name));
        row(items, 0).performClick();
        assertEquals("101", CartManager.cartarray.getJSONObject(0).getString("item_id"));
        assertEquals("Cart (1)", text(menu, R.id.cart_counter));
        // An item with add-ons opens the option overlay over the list.
        row(items, 2).performClick();
        waitFor("the option overlay", () -> overlay(menu) != null && overlay(menu).getView() != null);
    }

    @Test
    public void menuClosesWhenOrderingDisabledOrCategoryEmpty() {
        // This test edits the shared fixture. Pizza's items are swapped for an empty array, then
        // put back from the saved reference.
        JsonObject pizza = data.getAsJsonArray("categories").get(0).getAsJsonObject();
        JsonArray pizzas = pizza.getAsJsonArray("items");
        // JsonObject.add replaces the existing "items" member.
        pizza.add("items", new JsonArray());
        RestaurantCategoryActivity menu = openMenu();
        assertDialog("No Food Items Found.");
        closeWithOk(menu);

        pizza.add("items", pizzas);
        // The menu page cache is cleared again so the second menu load does not reuse what the
        // first one stored.
        CartManager.map.clear();
        // With ordering disabled on the merchant, the menu reports it and closes when OK is
        // pressed.
        data.getAsJsonObject("merchant").addProperty("disabled_ordering", "2");
        menu = openMenu();
        assertDialog("Online ordering is disabled for some time.Try again later");
        closeWithOk(menu);
    }

    @Test
    public void cartEditDeleteTransactionAndDate() throws Exception {
        // Two entries built the way the menu stores them. "10|" is an amount of 10 with an empty
        // label, and discount 1 is the Margherita's saving.
        CartActivity cart = openCart("{item_id:'101',qty:1,price:'10|',discount:'1',sub_item:[]}",
                "{item_id:'302',qty:1,price:'2|',discount:'0',sub_item:[]}");
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.cart_item_recyclerview);
        assertRow(rows, 1, "Cola", "1", "$2.00", "$2.00");
        assertTotals(cart, "");

        // Delivery adds the fee; under the minimum, the server's validation message shows and blocks checkout.
        reload(cart, () -> cart.findViewById(R.id.delivery).performClick());
        assertEquals("$3.00", text(cart, R.id.deliverycharge));
        assertTotals(cart, "delivery");
        // The expected message is read from the server's own answer rather than written out here;
        // only its start is fixed.
        String tooSmall = serverCart("delivery").get("validation_msg").getAsString();
        assertTrue(tooSmall.startsWith("Sorry, the minimum order"));
        assertDialog(tooSmall);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Checkout after the dismissal shows the message again instead of starting another screen.
        cart.findViewById(R.id.checkout).performClick();
        assertDialog(tooSmall);

        // Edit the first row's quantity and apply: the cart reloads a second later with new totals.
        cart.findViewById(R.id.edit_order).performClick();
        // Quantity fields are disabled outside edit mode. Once a field is enabled, the mode switch
        // has reached the row.
        waitFor("edit mode", () -> row(rows, 0).findViewById(R.id.quantity).isEnabled());
        ((EditText) row(rows, 0).findViewById(R.id.quantity)).setText("2");
        reload(cart, () -> cart.findViewById(R.id.applychanges).performClick());
        // $18.00 is 2 × 9.00, the row total after the item discount.
        assertEquals("$18.00", text(row(rows, 0), R.id.total));
        assertTotals(cart, "delivery");
        // After the edit the cart no longer fails validation, so the stored message is empty.
        assertEquals("", prefs().getStringData("validationMessage"));

        // Delete the second row and apply.
        cart.findViewById(R.id.edit_order).performClick();
        // Edit mode was entered again above. A visible delete button shows that the row was
        // redrawn in that mode.
        waitFor("delete buttons", () -> row(rows, 1).findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        row(rows, 1).findViewById(R.id.delete).performClick();
        reload(cart, () -> cart.findViewById(R.id.applychanges).performClick());
        waitFor("one row", () -> rows.getChildCount() == 1);
        assertEquals(1, CartManager.cartarray.length());
        // Deleting removes the entry from cartarray and lowers cartcounter to match.
        assertEquals(1, CartManager.cartcounter);
        assertTotals(cart, "delivery");

        reload(cart, () -> cart.findViewById(R.id.pickup).performClick());
        // Pickup carries no delivery fee.
        assertEquals("$0.00", text(cart, R.id.deliverycharge));
        assertTotals(cart, "pickup");

        // Pick a date and a time.
        LocalDate day = LocalDate.now().plusDays(3);
        cart.findViewById(R.id.date).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so the month value is lowered by one.
        datePicker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's listener run before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The app writes the date without zero padding, so a 7 stays 7, not 07.
        String picked = day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
        assertEquals(picked, text(cart, R.id.date));
        assertEquals(picked, CartManager.delivery_date);
        cart.findViewById(R.id.time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 13:05 is stored in 12-hour form as 1:05 PM.
        timePicker.updateTime(13, 5);
        timePicker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:05 PM", CartManager.delivery_time);

        // The picked time goes with the next load and with the checkout.
        reload(cart, () -> cart.findViewById(R.id.delivery).performClick());
        // lastQuery gives the query string of the most recent loadCart request, which carries the
        // picked time as a parameter.
        assertTrue(lastQuery("loadCart").contains("&delivery_time=1:05 PM"));
        // Checkout needs an address. One is stored directly here instead of being searched for.
        prefs().saveStringData("address", "1 Elm St");
        cart.findViewById(R.id.checkout).performClick();
        waitFor("the checkout", () -> lastQuery("checkout") != null);
        // The time is the last parameter of the checkout request.
        assertTrue(lastQuery("checkout").endsWith("&delivery_time=1:05 PM"));
    }

    @Test
    public void cartEditKeepsEachRowsQuantityInALongCart() throws Exception {
        // Seven entries of the same item with quantities 1 to 7. If rows get mixed up, the mix-up
        // shows as a wrong number; the tall screen set on the class keeps all seven rows laid out.
        String[] entries = new String[7];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = "{item_id:'201',qty:" + (i + 1) + ",price:'7|',discount:'0',sub_item:[]}";
        }
        CartActivity cart = openCart(entries);
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.cart_item_recyclerview);
        cart.findViewById(R.id.edit_order).performClick();
        waitFor("edit mode", () -> row(rows, 0).findViewById(R.id.quantity).isEnabled());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(String.valueOf(i + 1), text(row(rows, i), R.id.quantity));
        }
        ((EditText) row(rows, 0).findViewById(R.id.quantity)).setText("9");
        reload(cart, () -> cart.findViewById(R.id.applychanges).performClick());
        for (int i = 0; i < entries.length; i++) {
            String qty = i == 0 ? "9" : String.valueOf(i + 1);
            assertEquals(qty, CartManager.cartarray.getJSONObject(i).getString("qty"));
            assertEquals(qty, text(row(rows, i), R.id.quantity));
        }
    }

    @Test
    public void eachCartRowKeepsItsOwnSubItems() throws Exception {
        // Two entries of the same item that differ only in their one sub-item.
        CartActivity cart = openCart(
                "{item_id:'103',qty:1,price:'14|Extra toppings',discount:'0',sub_item:[{subcat_id:'2',value:'21|1|Extra cheese',qty:1}]}",
                "{item_id:'103',qty:1,price:'14|Extra toppings',discount:'0',sub_item:[{subcat_id:'2',value:'23|1|Olives',qty:1}]}");
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.cart_item_recyclerview);
        assertRow(subRows(rows, 0), 0, "Extra cheese", "1", "$1.00", "$1.00");
        assertRow(subRows(rows, 1), 0, "Olives", "1", "$1.00", "$1.00");

        // A sub-item quantity edited in the first row stays in the first row.
        cart.findViewById(R.id.edit_order).performClick();
        // Sub-item quantity fields are enabled by the same edit mode as the item rows.
        waitFor("edit mode", () -> row(subRows(rows, 0), 0).findViewById(R.id.quantity).isEnabled());
        ((EditText) row(subRows(rows, 0), 0).findViewById(R.id.quantity)).setText("2");
        reload(cart, () -> cart.findViewById(R.id.applychanges).performClick());
        // The edited quantity must land in the first entry's sub_item, and the second entry's must
        // stay at 1.
        assertEquals("2", CartManager.cartarray.getJSONObject(0).getJSONArray("sub_item").getJSONObject(0).getString("qty"));
        assertEquals("1", CartManager.cartarray.getJSONObject(1).getJSONArray("sub_item").getJSONObject(0).getString("qty"));
        assertRow(subRows(rows, 0), 0, "Extra cheese", "2", "$1.00", "$2.00");
        assertRow(subRows(rows, 1), 0, "Olives", "1", "$1.00", "$1.00");
    }

    @Test
    public void menuItemWithDecimalPricesAddsItsDiscount() throws Exception {
        // The fixture path is category 0 (Pizza), item 0 (Margherita), price 0.
        JsonObject margherita = data.getAsJsonArray("categories").get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        margherita.getAsJsonArray("prices").get(0).getAsJsonObject().addProperty("price", "10.50");
        margherita.getAsJsonArray("prices").get(0).getAsJsonObject().addProperty("price_discount", "9.25");
        RecyclerView items = firstPage(openMenu()).findViewById(R.id.categorymenu_recyclerview);
        row(items, 0).performClick();
        // The price is kept as written in the fixture, "10.50", followed by an empty label.
        assertEquals("10.50|", CartManager.cartarray.getJSONObject(0).getString("price"));
        // The discount is price minus price_discount: 10.50 − 9.25 = 1.25.
        assertEquals("1.25", CartManager.cartarray.getJSONObject(0).getString("discount"));
    }

    @Test
    public void emptyCartClosesTheScreen() {
        // Nothing was put into cartarray after freshOrder, so the cart opens empty.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                new Intent().putExtra("merchant_id", "1")).setup().get();
        assertDialog("Cart is empty.\nPlease put some items in the cart");
        closeWithOk(cart);
    }

    @Test
    @Config(shadows = MenuCartJobsTest.FixedGeocoder.class)
    public void deliveryAddressFromSearchAndCurrentLocation() throws Exception {
        CartActivity cart = openCart("{item_id:'101',qty:1,price:'10|',discount:'1',sub_item:[]}");
        cart.findViewById(R.id.checkout).performClick();
        // With no address stored or searched, checkout asks for one.
        assertDialog("Please Enter the Address");

        // The search box: typing a place and pressing search selects it.
        EditText search = (EditText) cart.findViewById(R.id.place_autocomplete_search_input);
        search.setText("221B Baker Street, London");
        // Pressing the search action selects the typed text as the place. reload waits for the
        // cart load that this triggers.
        reload(cart, () -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals("221B Baker Street, London", prefs().getStringData("address"));
        assertEquals("221B Baker Street, London", CartManager.search_address);

        // Current location: the permission is asked first; once granted, the GPS fix (which the
        // app could not read before) and its geocoded address.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TextView current = (TextView) cart.findViewById(R.id.currentlocation);
        current.performClick();
        // Request code 1 is the one passed back to onRequestPermissionsResult below.
        assertEquals(1, shadowOf(cart).getLastRequestedPermission().requestCode);
        String[] wanted = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The permissions are granted only after the request was made. The result callback is then
        // called directly, with both permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.006);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        int granted = PackageManager.PERMISSION_GRANTED;
        reload(cart, () -> cart.onRequestPermissionsResult(1, wanted, new int[]{granted, granted}));
        assertEquals("Location Received", current.getText().toString());
        // The address joins the FixedGeocoder fields with commas and no spaces, in this order:
        // feature, sub-admin area, locality, admin area, country, postal code.
        assertEquals("12 Harbour Street,Downtown,Springfield,IL,USA,62701", prefs().getStringData("address"));
        // search_address holds the raw coordinates as "lat,lng", built here the same way by string
        // concatenation of the doubles.
        assertEquals(40.7128 + "," + -74.006, CartManager.search_address);
    }

    /** Geocoder answers with one fixed address (the code builds its own Geocoder in resolveAddress). */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * The coordinates and the max count are ignored: every lookup returns the same single
         * address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(java.util.Locale.US);
            a.setFeatureName("12 Harbour Street");
            a.setSubAdminArea("Downtown");
            a.setLocality("Springfield");
            a.setAdminArea("IL");
            a.setCountryName("USA");
            a.setPostalCode("62701");
            return Collections.singletonList(a);
        }
    }

    // ---- helpers

    private static PrefrencesStorege prefs() {
        // A new wrapper is created on each call. The values live in the app's preferences, so a
        // value saved through one instance can be read through another.
        return new PrefrencesStorege(RuntimeEnvironment.getApplication());
    }

    private static RestaurantCategoryActivity openMenu() {
        return Robolectric.buildActivity(RestaurantCategoryActivity.class,
                new Intent().putExtra("restaurant_id", "1")).setup().get();
    }

    /** Opens the cart with entries as the menu adds them, and waits for its first load. */
    private static CartActivity openCart(String... entries) throws Exception {
        // Entries go in before the activity is built, so the cart's first load already sees them.
        for (String e : entries) {
            CartManager.cartarray.put(new JSONObject(e));
        }
        // cartcounter is kept equal to the number of entries.
        CartManager.cartcounter = entries.length;
        CartActivity cart = Robolectric.buildActivity(CartActivity.class,
                new Intent().putExtra("merchant_id", "1")).setup().get();
        RecyclerView rows = (RecyclerView) cart.findViewById(R.id.cart_item_recyclerview);
        waitFor("the cart", () -> rows.getChildCount() == entries.length && text(cart, R.id.grandtotal).length() > 0);
        return cart;
    }

    private static Fragment overlay(Activity menu) {
        // Without this flush, an overlay that was just committed would not be found by its tag
        // yet. A null result means the overlay is not shown.
        menu.getFragmentManager().executePendingTransactions();
        return menu.getFragmentManager().findFragmentByTag("ProductOptionFragment");
    }

    private static View firstPage(RestaurantCategoryActivity menu) {
        // A one-element array lets the lambda store the view it finds, because captured locals
        // must be effectively final.
        View[] page = new View[1];
        waitFor("the first menu page", () -> {
            for (android.support.v4.app.Fragment f : menu.getSupportFragmentManager().getFragments()) {
                // Several fragments may be attached. Only the MenuFragment at fragposition 0 whose
                // view has been created counts.
                if (f instanceof MenuFragment && f.getArguments().getInt("fragposition") == 0 && f.getView() != null) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    /** The sub-item list of a cart row. */
    private static RecyclerView subRows(RecyclerView rows, int position) {
        return row(rows, position).findViewById(R.id.subitem_recyclerview);
    }

    /** The laid-out row at a position (waits for the list's next layout after a change). */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until that position is laid out, hence the
        // wait before it is used.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }



    /**
     * Cart rows and sub-item rows use the same view ids, so this one helper checks both kinds.
     */
    private static void assertRow(RecyclerView list, int position, String name, String qty, String price, String total) {
        View row = row(list, position);
        assertEquals(name, text(row, R.id.item_name));
        assertEquals(qty, text(row, R.id.quantity));
        assertEquals(price, text(row, R.id.peritem));
        assertEquals(total, text(row, R.id.total));
    }

    /** Runs an action and waits until the cart has been loaded again. */
    private static void reload(Activity cart, Runnable action) {
        TextView grand = (TextView) cart.findViewById(R.id.grandtotal);
        // Blanking the total first is what makes the wait meaningful; otherwise the old total
        // would end the wait at once.
        grand.setText("");
        action.run();
        waitFor("the cart to reload", () -> grand.length() > 0);
    }

    /** What the server computes for the current cart, asked as another client. */
    private static JsonObject serverCart(String trans) throws Exception {
        // The request has no client token. It sends the cart and delivery date that the app holds
        // right now.
        return call("loadCart", "client_token", "", "merchant_id", "1", "cart", CartManager.cartarray.toString(),
                "transaction_type", trans, "delivery_date", CartManager.delivery_date).getAsJsonObject("details");
    }

    private static void assertTotals(Activity cart, String trans) throws Exception {
        // Each figure is compared with the server's own value for the same cart and transaction
        // type, so the check holds whatever rates the fixture sets.
        JsonObject c = serverCart(trans).getAsJsonObject("cart");
        assertEquals(pretty(c, "sub_total"), text(cart, R.id.subtotal));
        assertEquals(pretty(c, "delivery_charges"), text(cart, R.id.deliverycharge));
        // The tax is compared with its raw amount and its tax_pretty label, not with
        // amount_pretty.
        assertEquals(c.getAsJsonObject("tax").get("amount").getAsString(), text(cart, R.id.tax));
        assertEquals(c.getAsJsonObject("tax").get("tax_pretty").getAsString(), text(cart, R.id.tax_text));
        assertEquals(pretty(c, "packaging"), text(cart, R.id.packaging));
        assertEquals(pretty(c, "grand_total"), text(cart, R.id.grandtotal));
        // total2 shows the same grand total behind a "Total: " prefix.
        assertEquals("Total: " + pretty(c, "grand_total"), text(cart, R.id.total2));
    }

    private static String pretty(JsonObject cart, String key) {
        return cart.getAsJsonObject(key).get("amount_pretty").getAsString();
    }

    /** Presses OK on the message dialog; the screen must then finish. */
    private static void closeWithOk(Activity activity) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the screen to finish", activity::isFinishing);
    }
}
