/*
 * Drives the main menu Penta_Activity under Robolectric. Its buttons start screens with an int
 * "value" extra and store a "main_status" in the shared preferences "test_user_26", which
 * mainStatus reads back. A score returned by a started screen updates that status and finishes the
 * menu. About_Activity's steps are run by hand through timing_task, and a portrait start only has
 * to draw without throwing.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.penta_games.pentacubes.R;

/**
 * The main menu's jobs, and the About screen it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class MenuTest {

    @Before
    public void setUp() throws Exception {
        Start.host();
    }

    /**
     * Returns null when no status has been stored yet.
     */
    static String mainStatus() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE)
                .getString("main_status", null);
    }

    @Test
    public void eachButtonStartsItsScreenWithItsValueAndStatus() {
        // Each row gives the button, the screen it starts, its "value" extra and the status stored
        // after the click. The status does not follow the value: six_stones with 6 stores "5", and
        // hard with 5 stores "7".
        Object[][] buttons = {
                {R.id.learning, Game_Activity.class, 1, "1"}, {R.id.easy, Game_Activity.class, 2, "2"},
                {R.id.medium, Game_Activity.class, 3, "3"}, {R.id.four, Four_Activity.class, 4, "4"},
                {R.id.six_stones, Six_Activity.class, 6, "5"}, {R.id.hard, Game_Activity.class, 5, "7"},
                {R.id.extreme, Extreme_Activity.class, 10, "8"}, {R.id.triple, Triple_Activity.class, 10, "9"},
                {R.id.edit, Share_Activity.class, 1, "1"}, {R.id.about, About_Activity.class, 9, "1"}};
        // One menu serves every click: getNextStartedActivity takes each started intent off the
        // queue, so each pass sees the intent of its own click.
        Penta_Activity menu = Robolectric.buildActivity(Penta_Activity.class).setup().get();
        for (Object[] b : buttons) {
            View button = menu.findViewById((Integer) b[0]);
            assertTrue(button.isEnabled());
            button.performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), started.getComponent().getClassName());
            assertEquals(b[2], started.getIntExtra("value", -1));
            assertEquals(b[3], mainStatus());
        }
    }

    @Test
    public void exitClosesTheMenu() {
        Penta_Activity menu = Robolectric.buildActivity(Penta_Activity.class).setup().get();
        menu.findViewById(R.id.exit).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aScoreComingBackSetsTheStatusAndClosesTheMenu() {
        Penta_Activity menu = Robolectric.buildActivity(Penta_Activity.class).setup().get();
        menu.findViewById(R.id.easy).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        // The easy screen returns "standard" with 2500, which raises the status from "2" to "3".
        Intent data = new Intent().putExtra("typ", "standard").putExtra("result", "2500");
        shadowOf(menu).receiveResult(started, Activity.RESULT_OK, data);
        assertEquals("3", mainStatus());
        assertTrue(menu.isFinishing());
        // a small score leaves the status as it was
        Penta_Activity again = Robolectric.buildActivity(Penta_Activity.class).setup().get();
        // This is a new menu: the four button stores "4" before the result of 900 comes back.
        again.findViewById(R.id.four).performClick();
        started = shadowOf(again).getNextStartedActivity();
        shadowOf(again).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("typ", "standard").putExtra("result", "900"));
        assertEquals("4", mainStatus());
    }

    @Test
    public void aboutPlaysEveryStepAndCloses() {
        ActivityController<About_Activity> controller = Robolectric.buildActivity(About_Activity.class,
                new Intent().putExtra("value", 9)).setup();
        AboutView view = (AboutView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        // The timer thread is stopped, so loop only moves when timing_task is run below.
        view.timing.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        int first = view.loop;
        assertTrue(first < 51);
        // Runs one tick for each step from first through 51. The screen must stay open before each
        // tick, and after the last tick it must be finishing with loop at 52.
        for (int step = first; step <= 51; step++) {
            assertFalse(controller.get().isFinishing());
            view.timing_task.run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(controller.get().isFinishing());
        assertEquals(52, view.loop);
    }

    /**
     * "+port" adds portrait to the class qualifiers, so the view is built in portrait and drawn
     * once.
     */
    @Test
    @Config(qualifiers = "+port")
    public void aboutBuiltInPortraitIsDrawnWithoutItsState() {
        Player.startAndDraw(About_Activity.class, 9);
    }
}
