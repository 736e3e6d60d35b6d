/*
 * Tests the highscore exchange with the score server of scores.ScoreServer, through GameView
 * fields and its name and user dialogs. A name and score are written into the "test_user_26"
 * preferences before an activity is built. Answers come back asynchronously, so await() polls with
 * sleeps and main-looper idles. Names carry System.nanoTime() so that repeated runs against the
 * same server don't collide. One test stops the server through reflection and leaves it null.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.penta_games.pentacubes.R;
import com.sun.net.httpserver.HttpServer;

import scores.ScoreServer;

/**
 * The highscores, through the stand-in for the score server that the hosts file points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
public class HighscoreTest {

    @Before
    public void setUp() throws Exception {
        Start.host();
    }

    @After
    public void tearDown() {
        Player.stopAll();
    }

    /**
     * Builds and sets up a Game_Activity with value 2 and returns the first child of its content
     * view as the GameView.
     */
    static GameView open() {
        Activity activity = Robolectric.buildActivity(Game_Activity.class, new Intent().putExtra("value", 2)).setup().get();
        return (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Lets the posts come back from the server. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 100 ms, about ten seconds; the final assert fails the test if the
        // condition is still false.
        for (int k = 0; k < 100 && !condition.getAsBoolean(); k++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Writes name and score together with commit(), so an activity built afterwards reads both.
     */
    static void store(String name, String score) {
        RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE).edit()
                .putString("name", name).putString("score", score).commit();
    }

    @Test
    public void withoutANameASolvedHardTaskPastFiveThousandAsksForANewOne() throws Exception {
        // 4500 stored, so one solved hard task is to take the score past 5000.
        RuntimeEnvironment.getApplication().getSharedPreferences("test_user_26", Context.MODE_PRIVATE).edit()
                .putString("score", "4500").commit();
        Player p = new Player(5);
        GameView gv = p.view;
        // Waits until the server's name list holds "Anna", which the taken-name step below needs.
        await(() -> gv.names.contains("Anna"));
        // Confirms the task dialog before the task is solved.
        gv.task_dialog.findViewById(R.id.confirm_btn).performClick();
        p.solve();
        assertTrue(gv.score > 5000);
        // some seconds later the next task is set up, and the name dialog with it
        for (int k = 0; k < 6 && !gv.name_dialog.isShowing(); k++) {
            // At most six ticks, stopping as soon as the name dialog shows.
            p.tickTiming();
        }
        assertTrue(gv.name_dialog.isShowing());
        EditText name = (EditText) gv.name_dialog.findViewById(R.id.edit_name);
        View ok = gv.name_dialog.findViewById(R.id.name_btn);
        // empty: refused, the dialog stays
        ok.performClick();
        assertTrue(gv.name_dialog.isShowing());
        // taken: refused, the list of names is shown to choose another
        name.setText("Anna");
        ok.performClick();
        assertTrue(gv.name_dialog.isShowing());
        assertTrue(gv.user_dialog.isShowing());
        assertEquals("Choose a new Name", gv.user_list_title.getText().toString());
        // new: taken and stored
        name.setText("Zoe" + System.nanoTime());
        ok.performClick();
        assertFalse(gv.name_dialog.isShowing());
        // The name the dialog accepted is in st_name and must equal the one now stored in the
        // preferences.
        assertEquals(gv.st_name, RuntimeEnvironment.getApplication()
                .getSharedPreferences("test_user_26", Context.MODE_PRIVATE).getString("name", null));
    }

    @Test
    public void aHighScoreIsSentUnderTheStoredNameAndOpensTheList() throws Exception {
        String player = "Kim" + System.nanoTime();
        store(player, "9500");
        GameView gv = open();
        // the score goes out at the start, and it beats the 21st place
        await(() -> gv.user_dialog.isShowing());
        ListView list = (ListView) gv.user_dialog.findViewById(R.id.new_list);
        // The list must hold at least 21 rows, and the stored player's row must show 9500.
        assertTrue(list.getAdapter().getCount() >= 21);
        assertEquals("9500", scoreOf(list, player));

        // closing the options sends the score again, under the same name
        gv.user_dialog.dismiss();
        // score and st_score are both set to 9700 before the options are closed through btn_3_2.
        gv.score = 9700;
        gv.st_score = "9700";
        gv.options_dialog.show();
        gv.options_dialog.findViewById(R.id.btn_3_2).performClick();
        await(() -> gv.user_dialog.isShowing());
        ListView first = (ListView) gv.user_dialog.findViewById(R.id.new_list);
        assertEquals("9700", scoreOf(first, player));

        // another screen's list, with a name sent after, leaves this list as it was
        String other = "Lee" + System.nanoTime();
        store(other, "9800");
        GameView second = open();
        await(() -> second.user_dialog.isShowing());
        assertEquals("9800", scoreOf((ListView) second.user_dialog.findViewById(R.id.new_list), other));
        // first is the first screen's ListView; its adapter must not have gained the second
        // screen's name.
        assertNull(scoreOf(first, other));
    }

    /** The score that a row of the highscore list shows for a name, as the server ranked it. */
    static String scoreOf(ListView list, String name) {
        // Searches the adapter for the User with this name, builds that row's view and reads its
        // score text; returns null when the name is absent.
        for (int j = 0; j < list.getAdapter().getCount(); j++) {
            if (name.equals(((User) list.getAdapter().getItem(j)).getName())) {
                View row = list.getAdapter().getView(j, null, list);
                return ((TextView) row.findViewById(R.id.score)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void withNoAnswerFromTheServerTheGameStillStarts() throws Exception {
        store("Lou" + System.nanoTime(), "10");
        // no server: the next test starts it again
        Field server = ScoreServer.class.getDeclaredField("server");
        server.setAccessible(true);
        ((HttpServer) server.get(null)).stop(0);
        server.set(null, null);
        Player p = new Player(2);
        // No names arrive, yet the task still loads and play starts.
        assertTrue(p.view.users.isEmpty());
        p.awaitTask();
        assertTrue(p.view.readed && p.view.play);
    }

    @Test
    public void aLowScoreDoesNotOpenTheList() throws Exception {
        // A score of 10: the list fills to at least 21 names, but its dialog stays closed.
        store("Lou" + System.nanoTime(), "10");
        GameView gv = open();
        await(() -> gv.users.size() >= 21);
        assertFalse(gv.user_dialog.isShowing());
    }
}
