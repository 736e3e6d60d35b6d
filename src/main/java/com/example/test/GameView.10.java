package com.example.test;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Debug;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;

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

public class GameView extends View implements SolutionListener
{
	ArrayList<ItemDetails> results;
	TimerTask timing_task;
	ListView user_list;
	String message = "";
	String message_1 = "";
	String filename = "";
	String st = "";
	String st_name = "";
	String country = "";
	String filebody = "";
	boolean finished = false;
	boolean show_group = false;
	boolean show_help_panel = false;
	boolean game_over = false;
	boolean sent = false;
	int score = 0;
	String st_score = "";
	String data = "";
	int group = 0;
	int action = -1;
	dat_saving d = new dat_saving();
	HashSet s0 = new HashSet<>();
	int width = 100;
	int height = 100;
	String[] level_names = new String[100];
	String[] image_names = new String[100];
	Bitmap[] level_images = new Bitmap[13];
	HttpClient httpclient = new DefaultHttpClient();
	Intent emailIntent = new Intent("android.intent.action.SEND_MULTIPLE");
	public Context context;
	Bitmap red_tetra_i;
	Rect G1;
	Rect G2;
	Rect G3;
	Rect G4;
	Rect G5;
	Rect G6;
	public Stones ST;
	public Stone SX;
	P2D Q;
	public Level L;
	public New_Task T;
	ArrayList<String> LS1;
	ArrayList<User> users;
	List<String> names;
	Dialog user_dialog;
	  	
	protected void sendEmail()
	{
		Log.i("Send email", "");
		String[] TO = {"beta.tester@mail.example"};  //Hier die E-Mail Adresse des Empfaengers
		String[] CC = {""};  //an diese E-Mail Adresse wird eine Kopie gesendet
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pentacubes BETA-TEST");
		filename = "level_0_2_0.ser";
		File myFile = new File("/sdcard/"+filename);
		Uri uri = Uri.fromFile(myFile);
		emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		emailIntent.setType("application/octet-stream");
		emailIntent.setType("application/java-serialized-object");

		try {       
		    context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		    finish();
		    Log.d("MyActivity", "Finished sending email...");
		} 
		catch (android.content.ActivityNotFoundException ex) 
		{}  	
	}
	
	public String logHeap() 
    {
 	   Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
        Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;

        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        Log.d("MyActivity", "GAMEVIEW native: allocated: " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        Log.d("MyActivity", "GAMEVIEW memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+ "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
        Log.d("MyActivity", "GAMEVIEW   MEMORY "+ (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024L +" kb");
        return    "Memory " +df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + " MB";
    }
	
	public void score_finish()
	{
		Log.d("MyActivity", "score finished ! ");
		timing_task.cancel();		
		message ="GAME OVER" ;
		game_over = true;
		postInvalidate();
		Toast.makeText(context, "GAME OVER , Increase your score and retry!" ,Toast.LENGTH_LONG).show();
	}	
	
	public void finish()
	{
		save_status();
		finishHandler();		
	}	
	
	
	public  boolean help_panel_click(int tstone , int x , int y)
	{
		P3Dint cursor3D = new P3Dint();
		boolean clicked = false;
		Log.d("MyActivity", "help panel CHECK click tstone : " + tstone);
		if ( ST.valid(tstone) )
		{		
			if (  y > (height - height /9) && x> width/9)
			{	
				Q.x = x;
				Q.y = y;
				
				int k = SX.detect_button(width , height , group , Q , 2 );
				k += group*8;
				Log.d("MyActivity", "help panel : turn var k " + k  + " stone : "+ tstone );				
				clicked = true;	
				play_sound("rotate");				
				if ( ST.valid(tstone))
				{
					// turn the stone around its origin, then move it back to where it was
					cursor3D.x = ST.S[tstone].O.x;
					cursor3D.y = ST.S[tstone].O.y;
					cursor3D.z = ST.S[tstone].O.z;
					ST.S[tstone].origin();
					ST.S[tstone].new_turn_var(k);
					ST.S[tstone].move(cursor3D.x, cursor3D.y, cursor3D.z );	
					if ( ST.checked_turn(tstone, 0 ) == true)
					{
						play_sound("rotate");
					}	
					else
					{
						play_sound("error");						
					}							
				show_help_panel = false;
				invalidate();						
				}			
	  		}	
			if (  y > (height - height /9) && x< width/9 )
			{	
				group++;
				if (group==3 ) group = 0;
				Log.d("MyActivity", "help panel BUTTON clicked "+x + " stone : "+ tstone + " group : "+ group);					
				clicked = true;	
				play_sound("rotate");					
				invalidate();
			}			
		}	
		return clicked;
	}	
	
	public void set_group_button_size()
	{	
		if (show_group)
		{
			G1.left = width - width*34/36 - red_tetra_i.getWidth()/2;
			G1.right = G1.left + red_tetra_i.getWidth();
			
			G2.left = width - width*28/36 - red_tetra_i.getWidth()/2;
			G2.right = G2.left+  red_tetra_i.getWidth();
			
			G3.left = width - width*22/36 - red_tetra_i.getWidth()/2;
			G3.right = G3.left +  red_tetra_i.getWidth();
			
			G4.left = width - width*16/36 - red_tetra_i.getWidth()/2;
			G4.right = G4.left +  red_tetra_i.getWidth();
			
			G5.left = width - width*10/36 - red_tetra_i.getWidth()/2;
			G5.right = G5.left +  red_tetra_i.getWidth();
			
			G6.left = width - width*4/36 - red_tetra_i.getWidth()/2;
			G6.right = G6.left +  red_tetra_i.getWidth();			
		}
		else
		{
			G1.left = width - width*34/36 - red_tetra_i.getWidth()/2;
			G1.right = G1.left + red_tetra_i.getWidth();
			
			G2.left = width - width*30/36 - red_tetra_i.getWidth()/2;
			G2.right = G2.left+  red_tetra_i.getWidth();
			
			G3.left = width - width*26/36 - red_tetra_i.getWidth()/2;
			G3.right = G3.left +  red_tetra_i.getWidth();
			
			G4.left = width - width*22/36 - red_tetra_i.getWidth()/2;
			G4.right = G4.left +  red_tetra_i.getWidth();
			
			G5.left = width - width*18/36 - red_tetra_i.getWidth()/2;
			G5.right = G5.left +  red_tetra_i.getWidth();
			
			G6.left = width - width*14/36 - red_tetra_i.getWidth()/2;
			G6.right = G6.left +  red_tetra_i.getWidth();				
		}	
	}	
	
	public void update_level_cubes()
	{
		int j = 0;
		
		if ( ST.n_in < ST.nst)
		{	
			int jc;
			for ( jc = 0 ; jc < 45 ; jc++)
			{
				ST.CL[jc].stone = false;
				ST.CL[jc].mark = false;	
			}

			ST.verb (0 );			
			
			for ( j = 0; j < L.n; j++) L.C[j].stone = ST.CL[j].stone ;
			
			int ks = 0;
			for ( j = 0 ;j < L.n ; j++) if (L.C[j].stone == true) ks++;			
		}
	}
	
	public void delay( int delay )
	{		
		final long time0 = SystemClock.uptimeMillis();
		while (SystemClock.uptimeMillis() - time0 < delay ) {}
	}	
	
	private int create_and_list_directory()
	{	 
		File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
		Log.d("MyActivity", "GAMEVIEW rootPath :  " + rootPath.toString());
		
		if(!rootPath.exists()) 
		{
		  rootPath.mkdirs();
		}

		String Path =Environment.getExternalStorageDirectory().toString()+"/penta";
		Log.d("MyActivity", "GAMEVIEW Path: "+Path);
		File f = new File(Path);      

		File[] file = f.listFiles(); 
		int nameLength;
		int extStart;
		int fileLength;
		String serName;

		int k = 0 ;
		// every png image stands for a level whose data file has the same name with ".ser"
		for (int i = 0; i < file.length; i++)
		{
			nameLength = file[i].getName().length();
		
			extStart = nameLength - 3;
			
			if((file[i].getName().substring(extStart, nameLength).equals("png")))
			{
				fileLength = file[i].getName().length();
				extStart = fileLength - 3;
				serName = file[i].getName().substring(0, extStart-1);
				serName += ".ser";
				level_names[k] = serName ;
				image_names[k] = file[i].getName();
				
				filename = image_names[k];
				
				filename = rootPath.toString()+"/"+filename;
				
				level_images[k] = BitmapFactory.decodeFile(filename);
				
				k++;
			}
		}
		Log.d("MyActivity", "GAMEVIEW create and list directoy , files : " + file.length );
		return file.length;			
	}
	
	private ArrayList<ItemDetails> GetSearchResults(int nf)
	{
		ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
	    
		int nfiles = nf/2;
		
		Log.d("MyActivity", "ItemDetails: files_count : " + nf + "  files : " + nfiles);
		for (int j = 0; j < nfiles ; j++)
	    {
		    ItemDetails item_details=new ItemDetails();
		    item_details.setName(level_names[j].substring(0, level_names[j].length()-4));	      
		    results.add(item_details);
	    }
		return results;	    
	}
	
	private Object importData(Uri data) throws StreamCorruptedException, IOException 
	{
			  ObjectInputStream reader = null;
			  Object object = null;
			Log.d("MyActivity", " EXECUTION PROCEDURE IMPORT DATA ");	
			String scheme = data.getScheme();
			if (ContentResolver.SCHEME_FILE.equals(scheme)) 
			{
				Log.d("MyActivity", "  SCHEME_CONTENT.equals(scheme)" );
			
				// get an input stream to the content
				ContentResolver cr = context.getContentResolver();
				if ( cr != null) Log.d("MyActivity", "   ContentResolver created");
				try 
				{
					InputStream fileStream = cr.openInputStream(data);
					
					if ( fileStream != null) Log.d("MyActivity", "   InputStream created");
					
					// load the serialized object from the content input stream
					reader = new ObjectInputStream(fileStream);
					try 
					{
						if (reader != null) Log.d("MyActivity", "      reader created");
						if (reader == null) Log.d("MyActivity", "      reader NOT created");
						
						object = reader.readObject();
						if (object != null) Log.d("MyActivity", "     object created");
						if (object == null) Log.d("MyActivity", "     object NOT created");
					} 
					catch (ClassNotFoundException e) 
					{
						Log.d("MyActivity", "   ClassNotFoundException");
						e.printStackTrace();
					}
					reader.close();
					// Close the stream 
					fileStream.close();
					
					
					Log.d("MyActivity", " Level readed  ! ");	
				} 
				catch (FileNotFoundException e)
				{
					Log.d("MyActivity", "   FileNotFoundException");
					e.printStackTrace();
				}			  
				
			} 
			else
			{	Log.d("MyActivity", "SCHEME_CONTENT NOT CORRECT : " + data.getScheme() );
			}
			return object;				
	}

	
	private void save_level_as_text(String data, String key)
	{
	    Log.d("MyActivity", "write to file ");
	    try 
	    {
	        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(key,Context.MODE_WORLD_READABLE));
	        outputStreamWriter.write( data);
	        outputStreamWriter.close();
	    }
	    catch (IOException e)
	    {
	    	
	        Log.d("MyActivity", "File write failed: " + e.toString());
	    } 
	}
	public void list_user(String action)
	{
		Log.d("MyActivity", "list user startet , action : " + action);
		Log.d("MyActivity", "original input data :  " + data);
		String [] user_data = data.split("=");
		
		Log.d("MyActivity", "user_data, length :  " + user_data.length);
		int j;
		int n = user_data.length;
		
		for (j = 0 ; j < user_data.length ; j++ ) 
			Log.d("MyActivity", "user_ data " +j + " : " + user_data[j]);
		
		for (j = 0 ; j < n ;j++)
		{
			String temp [] = user_data[j].split(":");
			if(action == "name") users.add(new User(temp[0],"", ""));
			if(action == "score") users.add(new User(temp[0],temp[1], temp[temp.length-1]));					
		}		
		// sort users, names
		for ( j = 0 ; j < users.size(); j++)	names.add(users.get(j).name);
	
		Collections.sort(names, new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {			          
		          return s1.compareToIgnoreCase(s2);
		        }
		 		});
		
		if (st_name == "") 
		{	
			Collections.sort(users, new Comparator<User>()	{ 
	            	  @Override
	            	  public int compare(User o1, User o2) {
	            		  return o1.name.compareTo(o2.name);
	            	  }
	    	});
		}	
	}	
	
	public void submit_data(String action)
	{
		users.clear();
		names.clear();
		new Score_Task().execute(new String[]{action});
	}
	
	private class Score_Task extends AsyncTask<String, Integer, String> 
	{

	    @Override
	    protected String doInBackground(String... params) 
	    {   // POST data to the score server
	    	postData(params[0]);
	    	return params[0];
	    }

	    @Override
	    protected void onPostExecute(String result) 
	    {	    	
	    	if (result == "score")
	    	{
	    		list_user(result);
	        	// create user list
	    		user_list.setAdapter(new New_User_Adapter(context, users));
	    		int j= 20;
		    	int temp = tryParse(users.get(j).score);
		    	if ( score > temp && finished == false) user_dialog.show();  	
	    	}
	    	if (result == "name")
	    	{
	    		list_user(result);
	    	}
	    }
	    
	    @Override
	    protected void onProgressUpdate(Integer... progress)
	    {	    	
	    }
	    
	    public void postData(String params) 
	    {    
	    	String action = params;
	    	// Create a new HttpClient and Post Header
	    	int j  = 0 ;
	    	HttpClient httpclient = new DefaultHttpClient();
	    	HttpPost httppost = new HttpPost("http://scores.example/cgi-bin/score_4.cgi");
	    	
	    	if (action == "name")		httppost = new HttpPost("http://scores.example/cgi-bin/score_4.cgi");
	    	if (action == "score")		httppost = new HttpPost("http://scores.example/cgi-bin/score_5.cgi");
	    	
	        try 
	        {
	            // Add your data
	            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	            nameValuePairs.add(new BasicNameValuePair("Name", st_name));
	            nameValuePairs.add(new BasicNameValuePair("Score", st_score));
	            nameValuePairs.add(new BasicNameValuePair("Country", country));
	            Log.d("MyActivity", " SENT "+	st_name + "  ,  "+ st_score );						
	            Log.d("MyActivity", " SENT  Country  ,  "+	country );						
	            try
	            {
	            	httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            } 
	            catch (UnsupportedEncodingException e)
	            {
					e.printStackTrace();
	            }
	            
	            // Execute HTTP Post Request and get response
	            HttpResponse response = httpclient.execute(httppost);
	            
	            HttpEntity respEntity = response.getEntity();
	            if (respEntity != null) 
	            {		            
		            String content = EntityUtils.toString(respEntity);
		            // the user data starts two characters after the first '?'
		            j = content.indexOf("?") + 2;		            
		            Log.d("MyActivity", "RESPONSE FROM SERVER :  " + content);
		            data = content.substring(j);
	            } 
	        } 
	        catch (ClientProtocolException e)
	        {
	        		Log.d("MyActivity", "ClientProtocolException " + e.toString());	            	
	        } 
	        catch (IOException e) 
	        {	Log.d("MyActivity", "IOException " + e.toString());	           
	        }

	        
	    }
	}
	public void submit_ip()
	{
	}
	public void print_used_memory()
	{
		int kb = 1024;
		Runtime rt = Runtime.getRuntime();
		message_1 = (rt.totalMemory() - rt.freeMemory()) / (long)kb+" kb";
	}	
		
    protected void sendEmail_multiple_attachments()
    {
    	Log.d("MyActivity", "sendEmail_multiple_attachments");
    	
		File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
		filename = filebody+".ser";
		
		File my_data_File = new File(rootPath, filename);
		Log.d("MyActivity", " my_data_File "+my_data_File.toString());
		filename = filebody+".png";
		File my_Image_File = new File(rootPath, filename);
		Log.d("MyActivity", " my_data_File "+my_Image_File.toString());

		ArrayList<Uri> uriList = new ArrayList<Uri>();
		uriList.add(Uri.fromFile(my_data_File));
		uriList.add(Uri.fromFile(my_Image_File));
		
		String [] TO = {"Please enter the address"};
		String [] CC = {""}; 
		
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent.putExtra(Intent.EXTRA_BCC, "feedback@scores.example");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "APP : "+ "PENTACUBES");
		emailIntent.setType("application/octet-stream");
		emailIntent.setType("text/plain");
		emailIntent.setType("application/java-serialized-object");
		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

		try 
		{       
		    context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		    Log.d("MyActivity", "Finished sending email...");
		} 
		catch (android.content.ActivityNotFoundException ex) 
		{
	        Log.d("MyActivity", "There is no email client installed.");
		}
		
		sent = true;
		Log.d("MyActivity", "sendEmail_multiple_attachments finished  ");
    }	
	
    public String read_from_text_file(Context context , String key) 
    {
    	
    	String ret = "";
    	File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
    	File myFile = new File(rootPath, key);

    	try 
    	{
    		FileInputStream fis = new FileInputStream(myFile);
    	
    		if ( fis != null) 
    		{
    			InputStreamReader inputStreamReader = new InputStreamReader(fis);
    			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
    			String receiveString = "";
    			StringBuilder stringBuilder = new StringBuilder();

    			while ( (receiveString = bufferedReader.readLine()) != null ) 
    			{
    				stringBuilder.append(receiveString);
    				LS1.add(receiveString);
    			}
    			fis.close();
    			ret = stringBuilder.toString();
    		}
    	}
    	catch (FileNotFoundException e)
    	{
    	    Log.e("login activity", "File not found: " + e.toString());
    	} catch (IOException e) 
    	{
    	    Log.e("login activity", "Can not read file: " + e.toString());
    	}

    	return ret;
    }	
    
    
    public Bitmap takeScreenshot()
    {
        View rootView = getRootView();
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);;
        
        Canvas canvas=new Canvas(bitmap);
        rootView.draw(canvas);
        return bitmap;
    }	
}
