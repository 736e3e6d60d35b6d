/*
 * Opens a full-screen, landscape game screen whose difficulty depends on an import flag kept in
 * the private preferences file "test_user_26". onCreate reads the "importing" entry through
 * read_importing_status. It picks hardness 100 when the entry is "yes" and 3 otherwise, then hands
 * that value to a new GameView. save_status writes "no" to that entry, so a later launch reads
 * false. Both read methods also load the "last" entry into the field actual.
 */
package com.example.test;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class Import_Activity extends Activity{

    /**
     * The activity itself; the preference methods below open the preferences file through it.
     */
    final Context context = this;


    private static final String TAG = "MyActivity";

    /**
     * Task type taken from the "last" preference by either read method; it is 0 when that text is
     * not a whole number.
     */
    int actual;

    boolean cubes = false;

    boolean importing=true;
    /**
     * Stays -1 until onCreate sets it to 100 or 3.
     */
    int hardness=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG,"IMPORT On create");
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //read of the state of save file
        importing =read_importing_status();

        Log.d(TAG,"IMPORT after read importing status, importing : "+importing);

        // Stored "yes" gives hardness 100; "no", any other text or a missing key gives 3.
        if(importing){
            hardness=100;
        }
        else{
            //definition of the hardness of the task
            hardness=3;
        }
        Log.d(TAG,"IMPORT , hardness : "+hardness+" importing : "+importing);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        Log.d(TAG,"IMPORT FLAG_FULLSCREEN");
        // the game view gets the hardness of the task
        setContentView(new GameView(this,hardness));

    }

    @Override
    protected void onDestroy(){
        Log.d(TAG,"IMPORT Destroying...");
        super.onDestroy();
    }

    @Override
    protected void onStop(){
        Log.d(TAG,"IMPORT Stopping...");
        super.onStop();
    }

    //save method to update the import status in shared preference file to no
    public void save_status(){

        SharedPreferences settings = context.getSharedPreferences("test_user_26", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Overwrites the flag so the next onCreate reads false and uses hardness 3.
        editor.putString("importing", "no");

        editor.commit();
        // Logs the field importing, which this method leaves unchanged, not the value just
        // written.
        Log.d(TAG,"IMPORT : save status, importing : "+ importing);
    }


    //read the current status importing from shared preference
    public boolean read_importing_status(){

        // This local shadows the field, so the field changes only when onCreate assigns the return
        // value.
        boolean importing = false;

        SharedPreferences settings = context.getSharedPreferences("test_user_26", MODE_PRIVATE);

        if (settings != null) {


            if (settings.getString("importing", null) != null) {
                //return true in case the status is yes
                //or false in case the status is no
                if (settings.getString("importing", null).equals("yes")) {
                    importing = true;

                } else {
                    importing = false;

                }
                Log.d(TAG, "IMPORT : read status : importing : " + importing);
            } else {
                Log.d(TAG,"importing not set");
            }

            if (settings.getString("last", null) != null){
                // Sets the field actual as a side effect; "4" gives 4, and non-numeric text gives
                // 0.
                actual = tryParse(settings.getString("last", null));
                Log.d(TAG,"IMPORT status : actual task type: " + actual);
            }
            else{
                actual = 0;
                String s = "" + actual;
                Log.d(TAG, "IMPORT  settings false read status : last task type : " + actual);
            }

        }

        return importing;
    }

    /**
     * Reads the same two entries as read_importing_status. When "last" is missing it sets actual
     * to 2 instead of 0, and it logs when settings is null.
     */
    public boolean read_status(){
        Log.d(TAG,"IMPORT : read status ");
        boolean importing=false;

        SharedPreferences settings = getSharedPreferences("test_user_26", MODE_PRIVATE);

        if(settings!=null){

            if(settings.getString("importing",null)!=null)
            {

                if(settings.getString("importing",null).equals("yes")) {
                    importing=true;

              }else
              {
                          importing=false;

              }
              Log.d(TAG,"IMPORT : read status : importing : " + importing);
          }
          else
          {
              Log.d(TAG,"importing not set");
          }

          if(settings.getString("last",null)!=null)
          {

              actual = tryParse(settings.getString("last",null));
              Log.d(TAG,"IMPORT : read status : actual task type: " + actual);
          }
          else
          {
              actual = 2;
              String s = "" + actual;
              Log.d(TAG,"settings false read status : last task type : " + actual );
          }
        }
        else
        {
            Log.d(TAG,"read status settings NULL ");
        }

        return importing;
    }


    /**
     * Returns 0 instead of throwing; Integer.parseInt also throws NumberFormatException for null,
     * so null text gives 0 too.
     */
    public static Integer tryParse(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
