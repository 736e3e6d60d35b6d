/*
 * Tests the share screen (Share_Activity with value 1) and the import screen that opens a saved
 * share file. open builds a fresh share screen, takes its ShareView and cancels the view's timer,
 * so only the test's own touches change it. touch feeds one MotionEvent and drains the main
 * looper. drag uses touch to select a stone and move it by grid steps, and buildTwoStoneTask uses
 * drag to place stones 0 and 1. Saved tasks are written to the penta folder on external storage
 * and are then read back, listed, or attached to a send chooser.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.penta_games.pentacubes.R;

/**
 * Sharing a task: build it in the centre, name it, save, list and send it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    Activity activity;
    ShareView view;

    @Before
    public void setUp() throws Exception {
        Start.host();
    }

    void open() {
        // Each call builds a new activity and overwrites both fields, so a test can open a second
        // screen after the first.
        activity = Robolectric.buildActivity(Share_Activity.class, new Intent().putExtra("value", 1)).setup().get();
        view = (ShareView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // With the timer cancelled, nothing changes on the screen between the test's own touches.
        view.timing.cancel();
    }

    static void touch(android.view.View view, int action, int x, int y) {
        // Down time, event time and meta state are all 0; only the action and the position matter
        // to the view.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        // The event is recycled once the view has handled it, then the main looper is idled so any
        // work the touch posted runs before the next step.
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects stone i with a tap, then drags it by (gx, gy) grid steps. */
    static void drag(android.view.View view, Stones ST, int i, int gx, int gy, float de) {
        // Touches the middle of polygon 2 of the stone's cube 1; the first tap selects the stone.
        int[] p = Player.middle(ST.S[i].C[1].p[2]);
        touch(view, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(view, MotionEvent.ACTION_UP, p[0], p[1]);
        // The point is read again because the first tap can change where the stone is drawn, and
        // the drag must start on the stone.
        p = Player.middle(ST.S[i].C[1].p[2]);
        touch(view, MotionEvent.ACTION_DOWN, p[0], p[1]);
        // One gx step moves the finger by (29, 11) and one gy step by (24, -13), both scaled by
        // de; at de = 3, gy = 9 gives x + 648 and y - 351.
        int x = p[0] + Math.round((gx * 29 + gy * 24) * de);
        int y = p[1] + Math.round((gx * 11 - gy * 13) * de);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    void buildTwoStoneTask() {
        // Stone 0 moves 9 steps along gy, and stone 1 moves -8 along gx and 2 along gy; both must
        // end inside the level.
        drag(view, view.ST, 0, 0, 9, view.de);
        drag(view, view.ST, 1, -8, 2, view.de);
        assertTrue(view.ST.inside(0));
        assertTrue(view.ST.inside(1));
        assertEquals(2, view.ST.count_placed_stones(view.part));
    }

    @Test
    public void aTaskBuiltAndSavedIsListedAndSent() {
        open();
        buildTwoStoneTask();
        view.share_dialog.show();
        ((EditText) view.share_dialog.findViewById(R.id.share_name)).setText("anna");
        // The name is saved first, then the task; the two files carry the typed name with the
        // suffix _2.
        view.share_dialog.findViewById(R.id.share_save_name_btn).performClick();
        view.share_dialog.findViewById(R.id.share_save_btn).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "penta");
        assertTrue(new File(dir, "anna_2.ser").exists());
        assertTrue(new File(dir, "anna_2.png").exists());
        // The saved object reads back as Level_data with n equal to 9.
        Level_data saved = (Level_data) Level.read_data_extern(activity, "anna_2.ser");
        assertEquals(9, saved.n);

        // a new share screen lists the saved task
        open();
        view.share_dialog.findViewById(R.id.share_list_btn).performClick();
        ListView list = (ListView) view.file_dialog.findViewById(R.id.listV_main);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("anna_2", ((ItemDetails) list.getAdapter().getItem(0)).getName());

        // send: the chooser carries both files, the menu gets the score
        buildTwoStoneTask();
        view.share_dialog.findViewById(R.id.share_send_btn).performClick();
        Intent chooser = null;
        // Drains every started intent and keeps the last one whose action is ACTION_CHOOSER,
        // skipping any others.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) chooser = next;
        }
        assertNotNull(chooser);
        // The intent wrapped in the chooser carries the stream URIs, the .ser file first and the
        // .png second.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("anna_2.ser", files.get(0).getLastPathSegment());
        assertEquals("anna_2.png", files.get(1).getLastPathSegment());
        // Sending also ends the screen with RESULT_OK and a "typ" of "standard" for the menu.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("standard", shadowOf(activity).getResultIntent().getStringExtra("typ"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOpenedTaskFileIsPlayedAndSolvedThenMailed() {
        open();
        buildTwoStoneTask();
        ((EditText) view.share_dialog.findViewById(R.id.share_name)).setText("ben");
        view.share_dialog.findViewById(R.id.share_save_name_btn).performClick();
        view.share_dialog.findViewById(R.id.share_save_btn).performClick();
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "penta"), "ben_2.ser");

        // The saved file is handed over as a file URI with ACTION_VIEW, the way another app would
        // open it.
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.fromFile(saved));
        Activity game = Robolectric.buildActivity(Import_Activity.class, open).setup().get();
        GameView gv = (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(gv.importing);
        assertEquals(9, gv.L.n);
        // The same two drags that built the task solve it here, and the solve alone must lead to a
        // chooser with two attachments.
        drag(gv, gv.ST, 0, 0, 9, gv.de);
        drag(gv, gv.ST, 1, -8, 2, gv.de);
        Intent chooser = null;
        for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) chooser = next;
        }
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // the time of the import is stored
        assertNotNull(GameControlsTest.preferences().getString("time", null));
    }

    @Test
    public void theHowToOpensAgainAndAgain() {
        open();
        // Run twice, to show that the how-to button still opens the dialog after it has been
        // confirmed once.
        for (int k = 0; k < 2; k++) {
            view.share_dialog.show();
            view.share_dialog.findViewById(R.id.share_how_to_btn).performClick();
            assertTrue(view.task_dialog.isShowing());
            view.task_dialog.findViewById(R.id.confirm_btn).performClick();
        }
    }

    @Test
    public void manySavedTasksAreListed() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "penta");
        dir.mkdirs();
        // Fourteen pairs of empty .ser and .png files; the list must show 14 entries, one per
        // pair.
        for (int k = 0; k < 14; k++) {
            new File(dir, "task_" + k + ".ser").createNewFile();
            new File(dir, "task_" + k + ".png").createNewFile();
        }
        open();
        view.share_dialog.findViewById(R.id.share_list_btn).performClick();
        ListView list = (ListView) view.file_dialog.findViewById(R.id.listV_main);
        assertEquals(14, list.getAdapter().getCount());
        // getView is called for every row, so all 14 entries are built, not only those a screen
        // would show.
        for (int j = 0; j < list.getAdapter().getCount(); j++) {
            list.getAdapter().getView(j, null, list);
        }
    }

    @Test
    @Config(qualifiers = "+port")
    public void aScreenBuiltInPortraitIsDrawnWithoutItsState() {
        // Builds the share screen in portrait; the test passes if startAndDraw returns without an
        // exception.
        Player.startAndDraw(Share_Activity.class, 1);
    }
}
