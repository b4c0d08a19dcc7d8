package com.weltavia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltavia.views.activity.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start, run by name (README): launches Splash as a device would, against the stub server,
 * lets the main looper run until the next screen has loaded, and prints what that screen shows.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Peeks rather than takes, so the intent stays queued for the next line.
        waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the same intent, so the screen receives whatever extras Splash put in it.
        Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        // The home screen fills the restaurant's status once the server has answered.
        TextView status = screen.findViewById(R.id.preorder);
        // A null status means the next screen has no such view, so the wait ends at once.
        waitFor("the restaurant", () -> status == null || status.getText().length() > 0);
        System.out.println("Screen: " + next.getComponent().getClassName());
        System.out.println(texts(screen.getWindow().getDecorView()));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // INVISIBLE and GONE both count, and a hidden group's children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
