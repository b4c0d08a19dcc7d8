/*
 * Tests the drawer's Contact us and Logout items on a home activity built fresh by `home()`, which
 * waits until the restaurant has loaded. Robolectric records each activity a tap starts in a
 * queue; a permission request appears there as a REQUEST_PERMISSIONS intent, which `started`
 * drains past to find the one real intent.
 */
package com.weltavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weltavia.utils.PrefrencesStorege;
import com.weltavia.views.activity.MainActivity;
import com.weltavia.views.fragment.ContactFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 21-22: the drawer's Contact us and Logout. */
public class DrawerJobsTest extends AppTestBase {

    /**
     * The action of the intent Robolectric records when the app requests a permission.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** The home screen with its restaurant loaded, so its loading dialog has gone. */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = (TextView) main.findViewById(R.id.preorder);
        // The preorder text is filled only once the restaurant's data has arrived.
        waitFor("the restaurant", () -> status.getText().length() > 0);
        return main;
    }

    /** Contact us lists the restaurants; call and map buttons start their intents. */
    @Test
    public void contactUsListsRestaurantsAndCalls() {
        MainActivity main = home();
        // No session is stored, so Logout is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.logout).getVisibility()); // logged out
        main.findViewById(R.id.contact_us).performClick();
        waitFor("the contact screen", () -> main.getFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof ContactFragment);
        Fragment contact = main.getFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = contact.getView().findViewById(R.id.contact_recyclerview);
        // The stub server's data lists two restaurants.
        waitFor("the contacts", () -> list.getChildCount() == 2);
        View first = row(list, 0), second = row(list, 1);
        assertEquals("Weltavia Pizzeria", text(first, R.id.restro_name));
        assertEquals("12 Harbour Street, Springfield", text(first, R.id.address));
        assertEquals("Weltavia Pizzeria Old Town", text(second, R.id.restro_name));
        assertEquals("3 Market Square, Springfield", text(second, R.id.address));

        // Without the permission the tap only asks for it.
        first.findViewById(R.id.call1).performClick();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(REQUEST, ask.getAction());
        assertEquals(Manifest.permission.CALL_PHONE,
                ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // The queue is empty after the request, so no call was started.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Once granted, each call button starts its call right after its permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.call1).performClick();
        assertCall(main, "tel:+15550100");
        second.findViewById(R.id.call2).performClick();
        assertCall(main, "tel:+15550201");

        second.findViewById(R.id.maps).performClick();
        Intent map = started(main);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:40.7306,-73.9866?q=40.7306,-73.9866(Weltavia Pizzeria Old Town)",
                map.getDataString());
    }

    /** Logout clears the session, says so, and hides the greeting and itself. */
    @Test
    public void logoutClearsSession() throws Exception {
        signUpAndLogIn("out@example.com", "secret1");
        MainActivity main = home();
        TextView greeting = (TextView) main.findViewById(R.id.username);
        View logout = main.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, greeting.getVisibility());
        assertEquals("Welcome Ada", greeting.getText().toString());
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        // The token is cleared as soon as the tap is handled, before the dialog is checked.
        assertEquals("", new PrefrencesStorege(main).getStringData("client_token"));
        assertDialog("You have successfully logged out");
        assertEquals(View.GONE, greeting.getVisibility());
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.logout_line).getVisibility());
    }

    /** The one activity a tap started, past the permission request each call button makes. */
    private static Intent started(MainActivity main) {
        Intent found = null;
        // Empties the queue; `assertNull` fails if a tap started more than one non-request
        // activity.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (!REQUEST.equals(i.getAction())) {
                assertNull(found);
                found = i;
            }
        }
        return found;
    }

    private static View row(RecyclerView list, int position) {
        // Holds only while the row is laid out; otherwise the holder is null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    private static void assertCall(MainActivity main, String number) {
        Intent call = started(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getDataString());
    }
}
