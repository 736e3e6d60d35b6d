/*
 * Main menu of a puzzle game. onCreate wires eleven buttons to this activity's onClick, restores
 * saved progress through read_status and derives a status level from the stored score. Each game
 * button saves a level with save_status and starts another activity for a result, passing an int
 * "value" extra. onActivityResult takes the returned score, recomputes the level, saves it and
 * closes the menu. The share path first writes a screenshot to external storage and may ask for
 * storage permission. Score_Task can post name, score and country as a form in the background and
 * keeps the tail of the reply in data.
 */
package com.example.test;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.penta_games.pentacubes.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Penta_Activity extends Activity implements View.OnClickListener {
    /**
     * Folder under the external storage root that write_to_text_file writes into.
     */
    private static final String DNAME = "penta";
    private static final String TAG = "MyActivity";

    /**
     * Posted as the "Name" form field by Score_Task; onCreate replaces the initial empty value
     * with the score text.
     */
    String st_name = "";
    String country = "";
    /**
     * Text form of status, as stored under the "main_status" preference key.
     */
    String st_stat = "";
    /**
     * Score as text, read from preferences or returned by a game; tryParse turns it into score.
     */
    String st_score = "";
    /**
     * Holds the part of the server reply that follows the '?' marker, set by Score_Task.postData.
     */
    String data = "";
    String st_last = "";
    String filebody = "";
    String typ = "";
    int score = 0;
    /**
     * Menu level, from 1 upward; read_status enables buttons by comparing against it.
     */
    int status = 1;
    int limit = 1;
    int test = 0;
    int mem_size = 0;
    int version = 0;
    /**
     * Parsed from the "last" preference, or 2 when that key is absent.
     */
    int actual = 0;
    /**
     * 0 when the device language is German and 1 otherwise; picks the dialog language in
     * init_task_dialog.
     */
    int la = 0;
    /**
     * Selects which message init_task_dialog builds: 0 for sharing and 1 for hard tasks.
     */
    int page = 0;
    int width = 100;
    int height = 100;
    Bitmap screenshot;
    /**
     * Passed to startActivityForResult; onActivityResult only acts on results that carry this
     * code.
     */
    private static final int request_code = 0;
    boolean check_mem = false;
    boolean importing = false;

    View game_btn_1;
    View game_btn_2;
    View game_btn_3;
    View game_btn_4;
    View about_btn;
    View six_btn;
    View game_hard;
    View game_extreme;
    View game_triple;
    View exit_btn;
    View edit_btn;
    View rootView;

    Dialog task_dialog;
    TextView task_title;
    TextView task_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Bytes per mebibyte, used to turn Runtime sizes into MB.
        long m = 1024 * 1024;
        setContentView(R.layout.activity_main);
        Runtime rt = Runtime.getRuntime();


        // Created here so that init_task_dialog can fill it in later.
        task_dialog = new Dialog(this);


        game_btn_1 = findViewById(R.id.learning);
        game_btn_2 = findViewById(R.id.easy);
        game_btn_3 = findViewById(R.id.medium);
        game_btn_4 = findViewById(R.id.four);
        about_btn = findViewById( R.id.about );
        six_btn = findViewById( R.id.six_stones );
        game_hard = findViewById(R.id.hard);
        game_extreme = findViewById(R.id.extreme);
        game_triple = findViewById(R.id.triple);
        edit_btn = findViewById( R.id.edit );
        exit_btn = findViewById( R.id.exit );

        // Every click reaches onClick, which switches on the view id.
        game_btn_1.setOnClickListener( this );
        game_btn_2.setOnClickListener( this );
        game_btn_3.setOnClickListener( this );
        game_btn_4.setOnClickListener( this );
        about_btn.setOnClickListener( this );
        six_btn.setOnClickListener( this );
        game_hard.setOnClickListener(this);
        game_extreme.setOnClickListener(this);
        game_triple.setOnClickListener(this);
        edit_btn.setOnClickListener( this );
        exit_btn.setOnClickListener( this );

        // Every button except exit is enabled up front, so the later enabling checks change
        // nothing, and only the memory check below turns a button off.
        game_btn_1.setEnabled(true);
        game_btn_2.setEnabled(true);
        game_btn_3.setEnabled(true);
        game_btn_4.setEnabled(true);
        about_btn.setEnabled(true);
        six_btn.setEnabled( true);
        game_hard.setEnabled(true);
        game_extreme.setEnabled(true);
        game_triple.setEnabled( true);
        edit_btn.setEnabled(true);

        // Must run after the findViewById calls, because read_status also enables buttons; it sets
        // status, score, st_score and actual.
        read_status();
        // While st_name is still the initial empty literal it takes the score text; with no stored
        // score that is "0".
        if(st_name=="") st_name = ""+st_score;
        // The checks run in rising order, so the last one passed wins. For example, a score of
        // 2500 passes the 1000 and 2000 checks and gives status 3, and 10001 gives 7. A score of
        // 1000 or less keeps the status read from preferences.
        if(score>1000)  status = 2;
        if(score>2000)  status = 3;
        if(score>3000)  status = 4;
        if(score>4000)  status = 5;
        if(score>10000)  status = 7;
        Log.d(TAG,  "MAIN Activity status : "+status+" score : "+st_score);

        if(score>10000) {
            game_extreme.setEnabled(true);
        }
        if(score>12000) {
            game_triple.setEnabled(true);
        }

        if(status<17) game_btn_1.setEnabled(true);
        if(status<17) game_btn_2.setEnabled(true);
        if(status<17) game_btn_3.setEnabled(true);
        edit_btn.setEnabled(true);
        game_btn_4.setEnabled(true);
        six_btn.setEnabled( true );
        if(status>6) game_hard.setEnabled(true);
        if(status>7) game_extreme.setEnabled(true);
        if(status>8) game_triple.setEnabled( true);

        // maxMemory / m is a long; it goes through a string into an int, so a 256 MB heap gives
        // 256.
        mem_size = Integer.parseInt("" + rt.maxMemory() / m);
        ActivityManager act_man = (ActivityManager) getSystemService(this.ACTIVITY_SERVICE);
        act_man.getMemoryClass();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        act_man.getMemoryInfo(mi);
        Log.d(TAG, "Used Memory:  " + (rt.totalMemory() - rt.freeMemory()) / m + " MB ");
        Log.d(TAG, "Free Memory:  " + ((rt.freeMemory()) / m) + " MB ");
        Log.d(TAG, "Total Memory: " + ((rt.totalMemory()) / m) + " MB ");
        Log.d(TAG, "Max Memory:   " + ((rt.maxMemory()) / m) + " MB ");
        // With a heap limit under 59 MB only the learning button is turned off, and a toast shows
        // the actual limit.
        if((rt.maxMemory()) / m < 59)
        {
            Toast.makeText( this, "SORRY : 59 MB MEMORY NEEDED , > "+((rt.maxMemory()) / m)+" MB ", Toast.LENGTH_LONG).show();
            game_btn_1.setEnabled(false);
        }


        logHeap();

        // Manufacturer + model
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;

        // Operating system (Linux) version.
        version = Build.VERSION.SDK_INT;
        String versionRelease = Build.VERSION.RELEASE;


        Log.d(TAG, "manufacturer " + manufacturer + " \n" + "model " + model +" \n"+"version " + version +" \n"+"versionRelease " + versionRelease );

        // Only the language code is compared, so every German locale gives la 0.
        String st = "de";
        if (st.equals(Locale.getDefault().getLanguage())) {
            la = 0;
        } else {
            la = 1;
        }


        // Screen size in pixels, stored in width and height.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        // Content view kept for getScreenShot, which walks up to its root view.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);


    }

    private final float SCROLL_THRESHOLD = 10;
    private boolean isOnClick;
    private float mDownX;
    private float mDownY;


    /**
     * Returns true in every case, so the activity consumes each touch event that reaches it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Distinguishes taps, long presses and movements; only logs them.

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                // The down position is the reference point for the movement threshold checked on
                // ACTION_MOVE.
                mDownX = ev.getX();
                mDownY = ev.getY();
                isOnClick = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {

                if (isOnClick) {
                    Log.i(TAG, "onClick ");

                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Once 500 ms have passed since the down event, each further move event logs a
                // long press again.
                if (ev.getEventTime() - ev.getDownTime() > 500) {
                    Log.i(TAG, "long press detected");
                }

                // A drift of more than 10 px on either axis clears isOnClick. For example, a 12 px
                // horizontal move clears it, so the following UP logs no click and no later move
                // logs movement again.
                if (isOnClick && (Math.abs(mDownX - ev.getX()) > SCROLL_THRESHOLD || Math.abs(mDownY - ev.getY()) > SCROLL_THRESHOLD)) {
                    Log.i(TAG, "movement detected");
                    isOnClick = false;
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Each game case records a level in status before launching, and the "value" extra tells the
     * target activity which mode to run. Hard sends 5 with status 7, and extreme and triple both
     * send 10.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learning:
                Intent i1 = new Intent(this, Game_Activity.class);
                status=1;
                st_stat = ""+status;
                save_status(st_stat);
                i1.putExtra("value", 1);
                Log.d(TAG, " LEARNING STARTET");
                startActivityForResult(i1, request_code); //  game learning
                break;
            case R.id.easy:
                Intent i2 = new Intent(this, Game_Activity.class);
                status=2;
                st_stat = ""+status;
                save_status(st_stat);
                i2.putExtra("value", 2);
                Log.d(TAG, " EASY STARTET");
                startActivityForResult(i2, request_code); //   game easy
                break;
            case R.id.medium:
                 // Medium saves a screenshot of the menu to external storage before it starts the
                 // game.
                 Bitmap bb = Penta_Activity.getScreenShot(rootView);
                saveBitmap(bb );
                Intent i3 = new Intent(this, Game_Activity.class);
                status=3;
                st_stat = ""+status;
                save_status(st_stat);
                i3.putExtra("value", 3);
                Log.d(TAG, " MEDIUM STARTET");
                startActivityForResult(i3, request_code); //   game medium
                break;
            case R.id.four:
                Intent i4 = new Intent(this, Four_Activity.class);
                status=4;
                st_stat = ""+status;
                save_status(st_stat);
                i4.putExtra("value", 4);

                startActivityForResult(i4, request_code); //   game four
                break;
            case R.id.six_stones:
                Intent i6 = new Intent(this, Six_Activity.class);
                status=5;
                st_stat = ""+status;
                save_status(st_stat);
                i6.putExtra("value", 6);
                startActivityForResult(i6, request_code); //   game six stones
                break;
            case R.id.hard:
                Intent ihard = new Intent(this, Game_Activity.class);
                status=7;
                st_stat = ""+status;
                save_status(st_stat);
                ihard.putExtra("value", 5);
                startActivityForResult(ihard, request_code); //  game hard

                break;
            case R.id.extreme:
                Intent iextreme = new Intent(this, Extreme_Activity.class);
                status=8;
                st_stat = ""+status;
                save_status(st_stat);
                iextreme.putExtra("value", 10);
                startActivityForResult(iextreme, request_code); //  game extreme

                break;
            case R.id.triple:
                Intent itriple = new Intent(this, Triple_Activity.class);
                status=9;
                st_stat = ""+status;
                save_status(st_stat);
                itriple.putExtra("value", 10);
                startActivityForResult(itriple, request_code); // game triple

                break;
            case R.id.edit:

                // The screenshot is written before the permission check, so without write
                // permission saveBitmap only logs its exception.
                Bitmap b = Penta_Activity.getScreenShot(rootView);
                saveBitmap(b);

                boolean permission = checkWriteExternalPermission();
                if(permission) {
                    Intent i8 = new Intent(this, Share_Activity.class);
                    status = 1;
                    st_stat = "" + status;
                    save_status(st_stat);
                    i8.putExtra("value", 1);

                    startActivityForResult(i8, request_code);

                }
                else{
                    // Runtime permission requests exist only from Android M on; earlier versions
                    // just get a toast. The result arrives in onRequestPermissionsResult with code
                    // 123.
                    if(version>=Build.VERSION_CODES.M) requestPermissions( new String[] {  Manifest.permission.WRITE_EXTERNAL_STORAGE  },
                            REQUEST_CODE_ASK_PERMISSIONS );
                    else Toast.makeText(getBaseContext(), "Sharing needs storage permission ( App Manager ).", Toast.LENGTH_LONG).show();
                }


                break;
            case R.id.exit:
                // Closes the menu with no result and no status save.
                finish();
                break;
            case R.id.about:
                Intent i9 = new Intent(this, About_Activity.class);
                i9.putExtra("value", 9);
                startActivityForResult(i9, request_code); //   about

                break;




        }
    }

    /**
     * Stores the level in the "test_user_26" preferences under "main_status". commit writes
     * synchronously, and its boolean result is not checked.
     */
    public void save_status(String st_stat){

        SharedPreferences settings =   getSharedPreferences("test_user_26",MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("main_status", st_stat );
        editor.commit();

    }

    /**
     * Loads "main_status", "score" and "last" from the same preferences save_status writes to,
     * then enables buttons by level. "main_status" goes through Integer.parseInt and not tryParse,
     * so it must hold digits; save_status only ever stores decimal level numbers.
     */
    public void read_status(){
        SharedPreferences settings =  getSharedPreferences("test_user_26",MODE_PRIVATE);
        if(settings != null)
        {
            Log.d(TAG, "PENTA : settings != null ");
            st_stat = settings.getString("main_status", null);
            if(st_stat != null)
            {
                status = Integer.parseInt(st_stat);
                Log.d(TAG, "PENTA Activity , STATUS  : "+status);
            }
            else
            {
                Log.d(TAG, "settings.getString() == null ");
            }

            // With no stored score, score becomes 0 and st_score becomes "0".
            if(settings.getString("score", null) != null)
            {
                st_score = settings.getString("score", null);
                score = tryParse(st_score);
                Log.d(TAG, "PENTA : read status : score : "+score);
            }
            else
            {
                score = 0;
                st_score = ""+score;
                Log.d(TAG, "settings false read status : score : "+score);
            }

            if(settings.getString("last", null) != null)
            {
                st_last = settings.getString("last", null);
                actual = tryParse(st_last);
                Log.d(TAG, "PENTA : read status : actual task type: "+actual);
            }
            else
            {
                // With no stored "last" value, actual defaults to 2.
                actual = 2;
                st_last = ""+actual;
                Log.d(TAG, "settings false read status : last task type : "+actual);
            }

            // Higher levels unlock more buttons. For example, status 6 enables easy, medium, four
            // and six stones but not hard, which needs more than 6.
            edit_btn.setEnabled(true);
            if(status>1) game_btn_2.setEnabled(true);
            if(status>2) game_btn_3.setEnabled(true);
            if(status>3) game_btn_4.setEnabled(true);
            if(status>5) six_btn.setEnabled(true);
            if(status>6) game_hard.setEnabled(true);
            if(status>7) game_extreme.setEnabled(true);
            if(status>8) game_triple.setEnabled( true);


        }
        else Log.d(TAG, "read status settings NULL ");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "PENTA  Activity Destroying...");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "PENTA Activity paused...");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "PENTA Activity Stopping. TYP : "+typ);

        super.onStop();
    }

    /**
     * Matches the request code passed to requestPermissions in the share branch of onClick.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;


    /**
     * Handles the reply to the storage permission request. When permission is granted it opens the
     * share activity just as onClick does when permission is already held.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                     Intent i8 = new Intent(this, Share_Activity.class);
                 status=1;
                 st_stat = ""+status;
                 save_status(st_stat);
                 i8.putExtra("value", 1);
                 // test is 0, the same value as request_code, so onActivityResult also handles
                 // this share result.
                 startActivityForResult(i8, test);
                } else {
                    // Permission Denied
                    Toast.makeText( getBaseContext() , "Sharing needs storage permission.", Toast.LENGTH_LONG) .show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Acts only on request code 0 with RESULT_OK. The returned intent must carry "typ", since
     * equals is called on it, and "result" is parsed as the score.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "BACK IN PENTA-ACTIVITY ");
        if (requestCode == request_code){
            if(resultCode==RESULT_OK) {
                typ = data.getStringExtra("typ");
                Log.d(TAG, "Returned to PENTA-ACTIVITY : "+typ);
                if(typ.equals("importing")) Log.d(TAG, "Returned to PENTA-ACTIVITY , importing detected ");
                st_score = data.getStringExtra("result");
                score = tryParse(st_score);

                // Same thresholds as onCreate. For example, a result of "4500" gives status 5, and
                // a score of 1000 or less keeps the level set when the game was launched.
                if(score>1000)  status = 2;
                if(score>2000)  status = 3;
                if(score>3000)  status = 4;
                if(score>4000)  status = 5;
                if(score>10000)  status = 7;
                Log.d(TAG, "MAIN Activity status : "+status+" score : "+st_score);
                if(status==99) Log.d(TAG,  "FEEDBACK FINISHED , MAIN ACTIVITY STARTET");
                st_stat = ""+status;
                save_status(st_stat);
                // With any level below 99 the menu finishes after saving, so the saved level is
                // what read_status finds on the next start.
                if(status<99)finish();

            }
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both "12a" and a missing extra become 0.
     */
    public static Integer tryParse(String text) {
        Integer retval;
        try {
            retval = Integer.parseInt(text);
        }
        catch(NumberFormatException nfe){
            retval = 0;
        }
        return retval;
    }


    /**
     * The native heap values are divided as doubles and keep their fraction. The Runtime values
     * use integer division before boxing, so they always print with ".00", for example "200.00".
     * onCreate ignores the returned summary.
     */
    public String logHeap() {
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
        Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        Log.d(TAG,  "MAIN ACTIVITY native: allocated: " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        Log.d(TAG,  "MAIN ACTIVITY memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
        return "used " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + " of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+" MB";
    }




    /**
     * Checks the permission held by the calling process or by this app itself, with no prompt.
     */
    private boolean checkWriteExternalPermission()
    {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int res = this.checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }



    /**
     * Builds the restriction message for page 0 or 1 in the language chosen by la; any other page
     * leaves both texts empty. The dialog is only set up here and is not shown.
     * requestWindowFeature comes before setContentView, the order the platform requires.
     */
    public void init_task_dialog(int limit){
        String text_en="";
        String text_de="";
        if(page==0){
            text_en = "To share your task,\n you need a score > "+limit+" ! ";
            text_de = "Zum Verteilen von Aufgaben ist ein \nScore > "+limit+" Punkte notwendig!";
        }

        if(page==1){
            text_en = "Hard tasks include scoring. \n To be really prepared, \n you need a score > "+limit+", \n to avoid loosing score! ";
            text_de = "Um diese Aufgaben zu erreichen brauchst Du "+limit+" Punkte!";
        }


        task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        task_dialog.setContentView(R.layout.task_dialog);
        task_title = (TextView)task_dialog.findViewById(R.id.task_title);

        if(la==0){
            task_title.setText("ZUGANG BEGRENZT");
        }
        else {
            task_title.setText("ACCESS RESTRICTED");
        }
        task_text = (TextView)task_dialog.findViewById(R.id.task_text);

        if(la==0){
            task_text.setText(text_de);
        }
        else {
            task_text.setText(text_en);
        }

        View confirm_btn  = task_dialog.findViewById( R.id.confirm_btn);

        // The confirm button only dismisses the dialog.
        confirm_btn.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                  task_dialog.dismiss();

            }
        });




    }


    /**
     * Copies the drawing cache with createBitmap so the returned bitmap stays valid after the
     * cache is turned off again.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return bitmap;
    }


    /**
     * Writes a PNG with a fixed file name at the external storage root, so each call replaces the
     * previous image. PNG is lossless, so the quality value 100 has no effect. Failures are only
     * logged under the tag "GREC".
     */
    public void saveBitmap(Bitmap bitmap) {

        String filename = "/penta_0.png";
        File imagePath = new File(Environment.getExternalStorageDirectory() +  filename);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            Log.d(TAG, " BITMAPE SAVED ");
        }
        catch (FileNotFoundException e) {
            Log.d("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.d("GREC", e.getMessage(), e);
        }


    }


    /**
     * Writes data as bytes in the platform default charset to a file named key inside the DNAME
     * folder, replacing any earlier content. The folder is not created here.
     */
    public void write_to_text_file(String data, String key) {

        File rootPath = new File(Environment.getExternalStorageDirectory(), DNAME );
        File myFile = new File(rootPath,key);

        try {
            FileOutputStream fos = new FileOutputStream(myFile);
            fos.write(data.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts Score_Task with st_score. postData reads st_name, st_score and country straight from
     * the fields, so the argument it gets is the same score.
     */
    public void submit_score(){
        new Score_Task().execute(st_score);// sending the score
    }


    /**
     * Runs postData off the main thread. It returns null, and its progress and completion hooks do
     * nothing.
     */
    private class Score_Task extends AsyncTask<String, Integer, Double> {

        @Override
        protected Double doInBackground(String... params) {
            postData(params[0]);

            return null;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPostExecute(Double result) {
        }


        /**
         * Sends three URL-encoded form fields in a single POST, then keeps the reply text that
         * follows the '?' marker in the outer data field.
         */
        public void postData(String valueIWantToSend) {
            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://score.example/cgi-bin/score_6.cgi");


            try {
                // Add your data
                List<NameValuePair>           nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair( "Name",  st_name ));
                nameValuePairs.add(new BasicNameValuePair( "Score", st_score ));
                nameValuePairs.add(new BasicNameValuePair( "Country", country ));
                Log.d(TAG, " SENT "+st_name+"  ,  "+ st_score );
                Log.d(TAG, " SENT "+" Country "+"  ,  "+ country );

                try {
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity respEntity = response.getEntity();

                if (respEntity != null) {
                    String content =  EntityUtils.toString(respEntity);
                    int j=0;
                    // If content has no '?', indexOf gives -1 and j becomes 1, so data is
                    // everything after the first character. With "ok?x42", '?' is at 2, j is 4,
                    // and data is "42". A reply that ends before then leaves data empty.
                    j = 2 + content.indexOf("?");// payload starts two characters after the '?'
                    Log.d(TAG, "RESPONSE FROM SERVER");
                    data = content.substring(Math.min(j, content.length()));
                    Log.d(TAG, data);

                }



            } catch (ClientProtocolException e) {
                Log.d(TAG, "ClientProtocolException " + e.toString());
            } catch (IOException e) {
                Log.d(TAG, "IOException " + e.toString());
            }
        }
    }





}
