/*
 * Robolectric tests of the app's first screens, each run against the in-process test server whose
 * data this class can alter through the "app" record. Splash is built fresh for each case, and
 * waitFor polls until the asynchronous server answer has had its effect. A dialog button is
 * pressed and then the main looper is drained, so the outcome can be read at once. The push case
 * calls each service method directly, in the order the platform would, and then asks the server
 * what it stored.
 */
package com.weltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;
import com.weltavia.utils.Constants;
import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.activity.MainActivity;
import com.weltavia.views.activity.RestaurantCategoryActivity;
import com.weltavia.views.activity.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1-3: the version check on Splash, push registration, and the home screen. */
public class StartJobsTest extends AppTestBase {

    private static final String UPDATE = "NEW VERSION OF APP IS AVAILABLE\nPLEASE UPDATE.";
    /** The server's live "app" record: its checkVersion reads it on every call. */
    private JsonObject app;

    /**
     * This hook receives the data the server is built from. getAsJsonObject returns the nested
     * object itself, so later edits through app change that same data.
     */
    @Override
    protected JsonObject data() {
        JsonObject data = super.data();
        app = data.getAsJsonObject("app");
        return data;
    }

    private static Splash splash() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    /**
     * performClick runs the button handler, and idling the main looper then runs whatever the
     * handler posted, such as dismissing the dialog or starting an activity.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's version equals the app's, so MainActivity opens. */
    @Test
    public void currentVersionOpensHome() {
        Splash splash = splash();
        // The version check waits for the server's reply, so Splash starts its next activity only
        // after a later pass of the looper.
        waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Splash finishes itself once it has handed over, so pressing Back cannot return to it.
        assertTrue(splash.isFinishing());
    }

    /** Forced and optional update prompts, and an unregistered app. */
    @Test
    public void otherVersionsPromptOrStop() {
        // The version stays "2.0" for the optional case below too, because only force_update is
        // changed there.
        app.addProperty("version_code", "2.0");
        app.addProperty("force_update", "1");
        Splash forced = splash();
        assertDialog(UPDATE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With force_update "1" the prompt cannot be dismissed, and its negative button closes the
        // app without opening anything.
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_NEGATIVE); // Exit
        assertTrue(forced.isFinishing());
        assertNull(shadowOf(forced).getNextStartedActivity());

        app.addProperty("force_update", "0");
        Splash optional = splash();
        assertDialog(UPDATE);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With force_update "0" the prompt can be dismissed, and its negative button continues to
        // MainActivity.
        assertTrue(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_NEGATIVE); // Later
        assertEquals(MainActivity.class.getName(),
                shadowOf(optional).getNextStartedActivity().getComponent().getClassName());

        // An empty version_code gives the "not registered" dialog. Splash stays open, neither
        // finishing nor starting another screen.
        app.addProperty("version_code", "");
        Splash unregistered = splash();
        assertDialog("App is not registered.\nPlease contact provider. ");
        assertNull(shadowOf(unregistered).getNextStartedActivity());
        assertFalse(unregistered.isFinishing());
    }

    /** A token refresh runs RegistrationIntentService, which saves and registers the token. */
    @Test
    public void tokenRefreshRegistersDevice() throws Exception {
        // A logged-in session must exist first, because the device record is later expected to
        // carry a client_id.
        signUpAndLogIn("push@example.com", "secret1");
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        RegistrationIntentService service =
                Robolectric.buildService(RegistrationIntentService.class, started).create().get();
        // onHandleIntent is called directly on the test thread, so registration is complete before
        // the checks below.
        service.onHandleIntent(started);

        String token = new PrefrencesStorege(service).getStringData("deviceId");
        // InstanceID keeps one token per installation, so this second getToken call returns the
        // value the service saved.
        assertEquals(InstanceID.getInstance(service)
                .getToken(Constants.GCM_SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE), token);
        assertFalse(token.isEmpty());
        // The server answers getSettings with code "1" only for a device that has been registered
        // under that device_id.
        JsonObject answer = call("getSettings", "device_id", token);
        assertEquals("1", answer.get("code").getAsString());
        JsonObject device = answer.getAsJsonObject("details");
        assertEquals("Android", device.get("device_platform").getAsString());
        assertEquals(Constants.MERCHANT_ID, device.get("merchant_id").getAsString());
        assertFalse(device.get("client_id").getAsString().isEmpty()); // the session went with it
    }

    /** The home screen shows the restaurant, dials it and opens its menu. */
    @Test
    public void homeShowsRestaurant() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = (TextView) main.findViewById(R.id.preorder);
        // The status text stays empty until the restaurant reply has been applied, so a non-empty
        // text marks the screen as filled.
        waitFor("the restaurant", () -> status.getText().length() > 0);
        assertEquals("Open", status.getText().toString());
        assertEquals("Delivery Time:  30-45 min", text(main, R.id.delivery_distance));
        assertEquals("Min Delivery: $15.00", text(main, R.id.min_order));
        assertEquals("Hurry!! 10% off on Margherita pizza Today.", text(main, R.id.offer));
        assertEquals(View.VISIBLE, main.findViewById(R.id.offer).getVisibility());
        assertEquals("1", new PrefrencesStorege(main).getStringData("merchantId"));

        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The pager holds exactly one page, an ImageView whose drawable was created from
        // R.drawable.i1.
        assertEquals(1, pager.getAdapter().getCount());
        ImageView page = (ImageView) pager.getChildAt(0);
        assertEquals(R.drawable.i1, shadowOf(page.getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.call_image).performClick();
        // The call icon starts an ACTION_DIAL intent with the restaurant's number, and no call is
        // placed.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());

        main.findViewById(R.id.order_now).performClick();
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(RestaurantCategoryActivity.class.getName(), menu.getComponent().getClassName());
        // The menu screen receives the restaurant id as a string extra, the same "1" that was
        // stored as merchantId.
        assertEquals("1", menu.getStringExtra("restaurant_id"));
    }

}
