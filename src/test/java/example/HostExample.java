/*
 * Runs under Robolectric with a collecting callback. It drives one activity through resume, pause
 * and stop, then advances the main looper two seconds. It then prints each recorded resolver
 * update, whether any of them reached a provider, and the callbacks collected, asserting nothing.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.netease.antihijack.safe.NEAntiApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays the host app under Robolectric: starts the SDK, sends its activity to the background
 * and prints what the SDK reported. An example to run, not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> reported = new ArrayList<>();
        NEAntiApplication.AntiInit(app, reported::add);

        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // Two seconds matches the delay the provider tests show between the last pause and the
        // callback.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(app.getContentResolver()).getUpdateStatements();
        boolean reached = false;
        for (ShadowContentResolver.UpdateStatement update : updates) {
            System.out.println("reported to " + update.getUri() + ": " + update.getContentValues());
            // reached turns true if any recorded update carries a content provider.
            reached |= update.getContentProvider() != null;
        }
        System.out.println("provider reached: " + reached);
        System.out.println("SDK callbacks: " + reported.size() + " " + reported);
    }
}
