/*
 * Drives the app's start under Robolectric by installing a fake Bluetooth machine for each backend
 * device, building the splash activity, running the main looper past its delayed work, and then
 * launching the activity that the splash started, using that intent. show settles each screen,
 * prints the texts from its visible views by way of collect, and renders the decor view into a PNG
 * named after the activity.
 */
package com.vellavex.guanbo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellavex.guanbo.activity.MainActivity;
import com.vellavex.guanbo.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.device.FakeMachine;
import standin.server.Backend;

/**
 * The start of the app here, where Robolectric is its host: `mvn -B test -Dtest=StartApp`.
 * The backend stand-in runs on a free local port as the JVM's HTTP proxy and the seeded machines advertise;
 * the launcher screen runs its countdown into the home screen. Each screen's words are printed and its
 * picture is saved under target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppCase {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in on 127.0.0.1:" + server.port());
        for (Backend.Device device : server.backend().devices) {
            // Type "10101" maps to FakeMachine.HOME and every other type to SHARED, which decides
            // which activation command the fake machine answers.
            FakeMachine.install(RuntimeEnvironment.getApplication(), device.EQUIPMENT_ID,
                    "10101".equals(device.TYPE) ? FakeMachine.HOME : FakeMachine.SHARED);
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        // Four seconds of fake time let work the splash posted with a delay run, and the machines'
        // one-second advertisements fire along the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent main = nextStarted();
        show(launch(MainActivity.class, main));
    }

    private static void show(Activity activity) throws Exception {
        // Idling first lets layout finish so the decor view has a size, since a zero width or
        // height would make createBitmap throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        StringBuilder words = new StringBuilder();
        collect(root, words);
        System.out.println(activity.getClass().getSimpleName() + ":" + words);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        // The result is not checked, because an existing directory also returns false.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder words) {
        // A hidden or gone view ends the walk there, so none of its descendants' texts are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are appended depth first in child order, for example " [Skip] [3]", and empty ones
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            words.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), words);
            }
        }
    }
}
