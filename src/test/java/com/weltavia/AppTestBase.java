package com.weltavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.weltavia.utils.Constants;
import com.weltavia.utils.PrefrencesStorege;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Shared set-up for the job tests: a fresh stub server for each test, a bounded wait on the main
 * looper for Retrofit's answers, the latest dialog's message, and a signed-up account.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    /** Every request the server got, in order. */
    protected final List<URI> requests = Collections.synchronizedList(new ArrayList<>());
    /** A call that the server answers with status 503 and a message, for the error paths. */
    protected volatile String failing = "";

    /** The data the server starts with; a test may change a value first. */
    protected JsonObject data() {
        // This returns the default data again on each call, so one test's changes do not reach the
        // next.
        return StubServer.defaultData();
    }

    @Before
    public void startServer() {
        // Facebook's attribution lookup binds this service; a host without it refuses the bind.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Every request is recorded before it is answered, so failed calls show up in lastQuery
        // too.
        server = new StubServer(data()) {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                requests.add(ex.getRequestURI());
                // Only the path's last segment is compared, so the query does not matter.
                if (!ex.getRequestURI().getPath().endsWith("/" + failing)) {
                    super.handle(ex);
                    return;
                }
                byte[] body = "{\"code\":\"2\",\"msg\":\"Down for maintenance\"}".getBytes(StandardCharsets.UTF_8);
                // The body length is sent in the headers before the body is written. close then
                // ends the exchange.
                ex.sendResponseHeaders(503, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        }.start(18089);
    }

    /** The decoded query of the last request to a call, "" when it had none, null when there was none. */
    protected String lastQuery(String call) {
        // Iterating a synchronizedList requires holding its lock. The search runs newest first.
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).getPath().endsWith("/" + call)) {
                    // URI.getQuery returns the decoded query.
                    return requests.get(i).getQuery() == null ? "" : requests.get(i).getQuery();
                }
            }
        }
        return null;
    }

    @After
    public void stopServer() {
        // This frees the port for the next test's server.
        server.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The ten seconds are wall-clock time, because the server answers on real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each turn lets 10 ms of the looper's clock pass, so delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked after each idle, so a condition that already holds costs
            // only one turn.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // Sleeping gives the server and network threads time to answer.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The message of the newest dialog on screen, or "" when there is none. */
    public static String dialogMessage() {
        // Only the newest dialog is read, so a dialog covered by a later one is not seen here.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        CharSequence message = shadowOf(dialog).getMessage();
        return message == null ? "" : message.toString();
    }

    /** Waits until a dialog shows the expected message. */
    public static void assertDialog(String expected) {
        try {
            waitFor("dialog \"" + expected + "\"", () -> expected.equals(dialogMessage()));
        } catch (AssertionError e) {
            assertEquals(expected, dialogMessage());
        }
    }

    /** Waits until no "Loading..." dialog is open, i.e. every request made so far has been answered. */
    public static void settle() {
        // If no loading dialog was ever shown, this returns after one turn.
        waitFor("the requests to end", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Waits for the next activity a screen starts and checks which it is. */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        // The intent is peeked first so the wait does not consume it, then taken so it is not seen
        // twice.
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Calls the server as another client would and returns its answer. */
    public static JsonObject call(String path, String... params) throws Exception {
        StringBuilder url = new StringBuilder(Constants.BASE_URL + path + "?");
        // params are name and value pairs, so an odd count fails. Only the values are URL-encoded.
        for (int i = 0; i < params.length; i += 2) {
            url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
        }
        // try-with-resources closes the connection's stream even if parsing fails.
        try (InputStreamReader in = new InputStreamReader(new URL(url.toString()).openStream(), "UTF-8")) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }

    /** Signs an account up on the server and stores its session as the app's login does. */
    public static String signUpAndLogIn(String email, String password) throws Exception {
        // Every account made here has the same name and phone. Only the email and password vary.
        JsonObject answer = call("signup", "first_name", "Ada", "last_name", "Byron",
                "contact_phone", "5550100", "email_address", email, "password", password,
                "cpassword", password, "device_id", "", "next_step", "home");
        String token = answer.getAsJsonObject("details").get("token").getAsString();
        PrefrencesStorege prefs = new PrefrencesStorege(RuntimeEnvironment.getApplication());
        prefs.saveStringData("client_token", token);
        // The greeting on the home screen is built from this name.
        prefs.saveStringData("clientName", "Ada");
        return token;
    }
}
