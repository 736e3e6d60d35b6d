/*
 * Runs one activity for a person to look at rather than to check: start builds it from system
 * properties, can click a button and follow the activity that click starts, lets time pass, then
 * draws the window and any dialog still showing to PNG files. host is also the setup every other
 * test class calls first. pass and save are the helpers start uses for time and images. pass has
 * to run on the test thread, since it sleeps there and then advances the main looper.
 */
package com.example.test;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import scores.ScoreServer;

/**
 * Starts the program under Robolectric, the Android host, as a player would: landscape at
 * xxhdpi, storage permission granted, sounds known to the media player. Not part of the test
 * run; the README gives the command. System properties:
 * start.activity (class name, default Penta_Activity), start.value (the "value" extra),
 * start.click (a menu button id: the activity it starts is followed), start.seconds (time to
 * let pass, default 3). The screen, and a dialog on top of it, go to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        host();
        String name = System.getProperty("start.activity", "Penta_Activity");
        Intent intent = new Intent();
        if (System.getProperty("start.value") != null) {
            // The extra is set only when the property is given; without it the activity gets an
            // intent with no "value" extra.
            intent.putExtra("value", Integer.parseInt(System.getProperty("start.value")));
        }
        // The class name is resolved in this package, so start.activity must name a class in
        // com.example.test that extends Activity, or this line throws.
        Class<? extends Activity> cls = Class.forName("com.example.test." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        String click = System.getProperty("start.click");
        if (click != null) {
            // The button is looked up by its resource id name in the app's own package.
            int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // Keeps only the part after the last dot, so the output files carry the started
                // screen's simple class name.
                name = next.getComponent().getShortClassName().replaceAll(".*\\.", "");
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
        }
        pass(Double.parseDouble(System.getProperty("start.seconds", "3")));
        File dir = new File("target/screens");
        dir.mkdirs();
        save(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
        // Only the latest dialog is saved, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), new File(dir, name + "_dialog.png"));
        }
        System.out.println("screen of " + name + " in " + dir.getAbsolutePath()
                + (activity.isFinishing() ? " (the screen has finished)" : ""));
    }

    /**
     * The host's part: what the media are, and the storage permission a player grants; and the
     * stand-in for the score server (stubs/scores), which the hosts file stubs/hosts names.
     */
    static void host() throws IOException {
        // The score server is started on port 80 before any screen is built.
        ScoreServer.start(80);
        // Every media source reports a duration of 100 and a preparation delay of 0, so the media
        // player can prepare and play any sound.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Lets time pass on the main looper while the program's timer threads run.
     */
    static void pass(double seconds) throws InterruptedException {
        // Ten steps of 100 ms per second: 3 seconds gives 30 steps, and 0.25 seconds gives 3
        // steps, since k runs while it is below 2.5.
        for (int k = 0; k < seconds * 10; k++) {
            // The real sleep lets the program's timer threads run, while the looper's clock is
            // moved on by the same 100 ms.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static void save(View view, File file) throws Exception {
        // Each side is at least 1 pixel, because a bitmap cannot be 0 wide or high; a view not yet
        // laid out still gives a 1 x 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality 100 has no effect on PNG; the stream is closed by try-with-resources
            // even if compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
