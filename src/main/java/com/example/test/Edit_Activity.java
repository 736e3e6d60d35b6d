/*
 * Hosts the level editor as a full-screen landscape activity with no title bar, whose whole
 * content is a single EditView. requestWindowFeature runs before setContentView, since Android
 * requires window features to be requested before content is added. Two private helpers prepare
 * and probe files in the penta folder of external storage, and the stop and destroy callbacks only
 * log.
 */
package com.example.test;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class Edit_Activity
extends Activity {
	
	  final Context context = this;
	  private static final String DNAME = "penta";  
	  private static final String FILENAME = "level.txt";
	  private static final String TAG = "MyActivity";
	  boolean cubes = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		Log.d(TAG,"EDIT On create");    	
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
        Log.d(TAG,"FLAG_FULLSCREEN");
        
        setContentView( new EditView(this) );                           
        Log.d(TAG,"Edit View added");
                
    }
	
	/**
	 * Creates the penta folder on external storage if it is missing, then logs the name of each
	 * file it holds.
	 */
	private void create_and_list_directory() {
		         
	    File rootPath1 = new File(Environment.getExternalStorageDirectory(), "penta");
	    Log.d(TAG,"EDIT_ACTIVITY : rootPath :  " +  rootPath1.toString());
        
	    if (!rootPath1.exists()) {
        	
            rootPath1.mkdirs();
        }
	    
	    String path = Environment.getExternalStorageDirectory().toString()+"/penta";
	    	    
	    Log.d(TAG,"EDIT_ACTIVITY : Path: " + path);
    	File f = new File(path);        
    	File file[] = f.listFiles();
    	
    	for (int i=0; i < file.length; i++)
    	{    		
    		Log.d(TAG,"FileName:" + file[i].getName());
    	}
	   
	    }
	private void open_file() {
		
String path = Environment.getExternalStorageDirectory().toString()+"/penta";

try {
	 // Opening the stream creates level_2.ser or truncates an existing one to zero length; the log
	 // line runs only if that succeeds.
	 FileOutputStream fos2 = new FileOutputStream(new File(path, "level_2.ser"));
	 Log.d(TAG,"File found !");
	
} catch (FileNotFoundException e) {
	e.printStackTrace();
}
		
	}
    
    @Override
    protected void onDestroy() {
    	Log.d(TAG,"EDIT Destroying...");
        super.onDestroy();
    }
    
    @Override
    protected void onStop(){
       Log.d(TAG,"EDIT Stopping...");
       super.onStop();
    }
    
		
}
