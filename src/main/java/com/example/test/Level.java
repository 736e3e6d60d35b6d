/*
 * Keeps the level as the first n + 1 cubes of a fixed Cube array and acts on it. getCubes,
 * quad_level, init_three_time_stones and add_stone fill it through set. shift moves it while ox
 * and oy keep the offset of its centre. draw paints it back to front. Static helpers read
 * serialised objects from raw resources or from a penta folder on external storage, where
 * save_data_extern and the text-file methods write.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The cubes of the level that the stones must fill. C keeps the same 145 Cube objects for the
 * whole game, since the stones and the ground hold the array; C[0..n] are the level, the others
 * wait below the board. (ox, oy) is how far the level lies from its turning centre.
 */
public class Level {

    private static final String TAG = "MyActivity";
    private static final String DNAME = "penta";

    public Cube[] C = new Cube[145];
    /**
     * Positions copied out by prepare_saving, for storing with the level.
     */
    public P3Dint[] P = new P3Dint[145];
    /**
     * Index of the last level cube, -1 when empty; every loop runs over 0..n.
     */
    public int n = -1;
    Context context;
    Bitmap[] bitmaps;
    Bitmap c_level;
    int snr, lnr, w, h;
    float dens;
    int drawing_type = 11;
    int ox = 0, oy = 0;

    public Level(Context context, int snr, int lnr, Bitmap[] b, int w, int h, float dens) {
        this.context = context;
        this.snr = snr;
        this.lnr = lnr;
        this.w = w;
        this.h = h;
        this.dens = dens;
        bitmaps = b;
        c_level = b[1];
        for (int j = 0; j < 145; j++) {
            // istone -1 makes each cube start at (0,0,0), with j used only as its jcube.
            C[j] = new Cube(context, -1, j, b, w, h, dens);
            P[j] = new P3Dint();
        }
        init();
    }

    /**
     * Empties the level.
     */
    public void init() {
        n = -1;
        ox = 0;
        oy = 0;
        for (int j = 0; j < 145; j++) {
            set(j, 0, 0, -30);
        }
    }

    /**
     * origin() first resets the position, so set places the cube at (x, y, z) whatever it held
     * before. Clearing the board flags means a reused cube carries no old state.
     */
    void set(int j, int x, int y, int z) {
        C[j].origin();
        C[j].move(x, y, z);
        C[j].inside = false;
        C[j].mark = false;
        C[j].stone = false;
        C[j].field = false;
        C[j].play = false;
    }

    /**
     * Takes the level's points in their order onto the board; its centre is where it turns.
     */
    public void getCubes(Level_data LD) {
        init();
        for (int j = 0; j <= LD.n; j++) {
            set(j, LD.P[j].x, LD.P[j].y, LD.P[j].z);
        }
        n = LD.n;
        // The start values lie beyond any board coordinate. With n at -1 the loop is skipped, and
        // ox and oy stay 0 from init.
        int xmin = 99, xmax = -99, ymin = 99, ymax = -99;
        for (int j = 0; j <= n; j++) {
            xmin = Math.min(xmin, C[j].x);
            xmax = Math.max(xmax, C[j].x);
            ymin = Math.min(ymin, C[j].y);
            ymax = Math.max(ymax, C[j].y);
        }
        if (n >= 0) {
            // Dividing by 2.0 and flooring rounds toward minus infinity. Example: xmin -3 and xmax
            // 2 give -0.5 and so ox -1, where integer division would give 0.
            ox = (int) Math.floor((xmin + xmax) / 2.0);
            oy = (int) Math.floor((ymin + ymax) / 2.0);
        }
    }

    /**
     * The doubled ten-point levels of the four-stone tasks: 20 points in two layers.
     */
    public void get_test_Cubes(Level_data LD) {
        getCubes(LD);
    }

    /**
     * ox and oy move with the cubes, so the centre is still known after any shift; the shift
     * applied is returned.
     */
    P2D shift(int dx, int dy) {
        for (int j = 0; j <= n; j++) {
            C[j].move(dx, dy, 0);
        }
        ox += dx;
        oy += dy;
        P2D Q = new P2D();
        Q.x = dx;
        Q.y = dy;
        return Q;
    }

    /**
     * Moves the level so that its turning centre is at (0,0) and returns the shift.
     */
    public P2D origin() {
        // Afterwards ox and oy are 0.
        return shift(-ox, -oy);
    }

    /**
     * A quarter turn counter-clockwise about (0,0), as the stones inside turn.
     */
    public void turn() {
        for (int j = 0; j <= n; j++) {
            // Only the cube positions change; ox and oy stay as they are. The centre therefore
            // stays right only when turning after origin(), with the centre at (0,0).
            C[j].turn(new P3Dint(), 3);
        }
    }

    /**
     * Moves the level's centre to the middle of the board, (2,-2), and returns the shift.
     */
    public P2D move() {
        // shift adds to ox and oy, so both end at (2, -2). Example: ox 1 and oy 3 give a shift of
        // (1, -5).
        return shift(2 - ox, -2 - oy);
    }

    /**
     * As move(); the enlarged stone levels (k 6) keep their cubes' blocks where the task data
     * expects them: stone 4 at (-1,-2), stones 5 and 6 at (2,-5), all others at (2,-2).
     */
    public P2D move(int k) {
        // lnr is the value last set by init_three_time_stones or the constructor.
        if (k == 6 && lnr == 4) {
            return shift(-1 - ox, -2 - oy);
        }
        if (k == 6 && (lnr == 5 || lnr == 6)) {
            return shift(2 - ox, -5 - oy);
        }
        return move();
    }

    /**
     * The edit box sits in the middle of the board, also while it is empty.
     */
    public void edit_move() {
        move();
    }

    /**
     * Box levels: k 0 (the edit box) and k 1 are 7 x 5 cubes in one layer, k 4 is 5 x 2 cubes in
     * two layers.
     */
    public void quad_level(int k) {
        init();
        // Any k other than 4 also gives the 7 x 5 box.
        int nx = 7, ny = 5, nz = 1;
        if (k == 4) {
            nx = 5;
            ny = 2;
            nz = 2;
        }
        for (int z = 0; z < nz; z++) {
            for (int y = 0; y < ny; y++) {
                for (int x = 0; x < nx; x++) {
                    // Integer halves centre the box. The 7 x 5 box spans x -3..3 and y -2..2 and
                    // ends at n 34. The 5 x 2 x 2 box spans x -2..2 and y -1..0 and ends at n 19.
                    n++;
                    set(n, x - nx / 2, y - ny / 2, z);
                }
            }
        }
    }

    /**
     * Stone lnr enlarged three times: every cube becomes a 3 x 3 block, z 0..k. Stone 4 lies turned
     * three times.
     */
    public void init_three_time_stones(int lnr, int k) {
        init();
        this.lnr = lnr;
        Stone S = new Stone(context, lnr, bitmaps, w, h, dens);
        if (lnr == 4) {
            S.turn(3);
            S.turn(3);
            S.turn(3);
        }
        // Each stone cube becomes 9 * (k + 1) cubes, so the level holds 45 * (k + 1). k must stay
        // at most 2 to fit the 145 entries of C. Each block is centred on three times the stone
        // cube's cell.
        for (int j = 0; j < 5; j++) {
            for (int z = 0; z <= k; z++) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        n++;
                        set(n, S.C[j].x * 3 + dx, S.C[j].y * 3 + dy, z);
                    }
                }
            }
        }
    }

    /**
     * Adds the five cells of a stone to the level.
     */
    public void add_stone(Stone s, int k) {
        // Needs n + 5 to stay below 145.
        for (int j = 0; j < 5; j++) {
            n++;
            set(n, s.C[j].x, s.C[j].y, s.C[j].z);
        }
    }

    public void prepare_saving() {
        for (int j = 0; j <= n; j++) {
            P[j] = new P3Dint();
            P[j].move(C[j].x, C[j].y, C[j].z);
        }
    }

    /**
     * The level as text: "a,b,c,n" and then x,y,z of every cube, the parts separated by "/".
     */
    public String create_levelstring_numbers(int a, int b, int c) {
        // Example: a, b, c = 1, 2, 3 and cubes (0,0,0) and (1,0,0) give "1,2,3,2/0,0,0/1,0,0". The
        // count written is n + 1, not n.
        String st = a + "," + b + "," + c + "," + (n + 1);
        for (int j = 0; j <= n; j++) {
            st = st + "/" + C[j].x + "," + C[j].y + "," + C[j].z;
        }
        return st;
    }

    /**
     * 11 shows the level, 15 the finished triple level; 0..14 while variants are built show that
     * share of the cubes in fifteenths.
     */
    public void set_drawing_type(int typ) {
        drawing_type = typ;
    }

    /**
     * Back to front: lower layers first, then from the far (high y, low x) cubes to the near ones.
     */
    public void draw(Canvas canvas) {
        int m = n + 1;
        if (drawing_type != 11 && drawing_type < 15) {
            // Integer math rounds down: 60 cubes at type 4 show 60 * 5 / 15 = 20, and type 14
            // shows all of them.
            m = (n + 1) * (drawing_type + 1) / 15;
        }
        Integer[] order = new Integer[m];
        for (int j = 0; j < m; j++) {
            order[j] = j;
        }
        // Sorting indices leaves C itself in its order.
        Arrays.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return key(C[a]) - key(C[b]);
            }
        });
        for (int j : order) {
            C[j].draw_bitmap(canvas, c_level);
        }
    }

    static int key(Cube c) {
        // For x and y in -20..20 each coordinate gets its own range: x + 20 stays in 0..40, below
        // the y step of 41, and a z layer of 1681 = 41 * 41 outweighs any x and y. Lower layers
        // come first, then far rows, then low x. Example: (0,1,0) is 799 and comes before (0,0,0)
        // at 840.
        return c.x + 20 + (20 - c.y) * 41 + c.z * 1681;
    }

    /**
     * An object stored in res/raw under this name, without extension (e.g. "levels").
     */
    public static Object read_ser_data_from_raw(Context context, String name) {
        Object result = null;
        // getIdentifier looks the resource up by name at run time, so the name needs no R
        // constant.
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        try {
            InputStream is = context.getResources().openRawResource(id);
            ObjectInputStream ois = new ObjectInputStream(is);
            result = ois.readObject();
            ois.close();
            is.close();
        } catch (IOException e) {
            // On a failure the result stays null, and null is returned.
            Log.e(TAG, "read_ser_data_from_raw " + name + " : " + e);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "read_ser_data_from_raw " + name + " : " + e);
        }
        return result;
    }

    static File extern(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), DNAME);
        // mkdirs creates the penta folder on first use and changes nothing when it already exists.
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * An object stored by save_data_extern in the penta folder of the external storage.
     */
    public static Object read_data_extern(Context context, String name) {
        Object result = null;
        try {
            FileInputStream fis = new FileInputStream(extern(name));
            ObjectInputStream ois = new ObjectInputStream(fis);
            result = ois.readObject();
            ois.close();
            fis.close();
        } catch (IOException e) {
            Log.e(TAG, "read_data_extern " + name + " : " + e);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "read_data_extern " + name + " : " + e);
        }
        return result;
    }

    public boolean save_data_extern(Context context, String name, Object data) {
        try {
            FileOutputStream fos = new FileOutputStream(extern(name));
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(data);
            oos.close();
            fos.close();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "save_data_extern " + name + " : " + e);
            // IO failures return false instead of throwing.
            return false;
        }
    }

    /**
     * Text files go to the penta folder too, where the mails take them from.
     */
    public void write_to_text_file(String data, Context context, String name) {
        try {
            FileOutputStream fos = new FileOutputStream(extern(name));
            // getBytes uses the platform's default charset.
            fos.write(data.getBytes());
            fos.close();
        } catch (IOException e) {
            Log.e(TAG, "write_to_text_file " + name + " : " + e);
        }
    }

    public String read_from_text_file(Context context, String name) {
        String ret = "";
        try {
            FileInputStream fis = new FileInputStream(extern(name));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Line breaks are dropped, so a file with lines "a" and "b" reads as "ab". A
                // failing read returns what was gathered so far.
                ret = ret + line;
            }
            fis.close();
        } catch (IOException e) {
            Log.e(TAG, "read_from_text_file " + name + " : " + e);
        }
        return ret;
    }
}
