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

public class TestView extends View implements SolutionListener  {
	
	String  message="";
	String  message_1="";
	String filename="";
	String st="";
	String st_name="",country="";
	boolean show_help_panel=false,game_over=false;
	boolean sent=false;
	String st_score="";
	public Context context;
	dat_saving d=new dat_saving();	
	public Stones ST;
	public Stone SX;
	P2D Q;
	public Level L;
	public New_Task T;
	TimerTask timing_task;
	ArrayList<String> LS1;
	int width=100,height=100;
	Intent emailIntent=new Intent(Intent.ACTION_SEND_MULTIPLE);	
	Bitmap red_tetra_i;
	Rect G1;
	Rect G2;
	Rect G3;
	Rect G4;
	Rect G5;
	Rect G6;
	Dialog user_dialog;
	
	private void writeToFile(String data) {
		Log.d("MyActivity", "write to file ");
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("solutions.txt", Context.MODE_WORLD_READABLE));
			outputStreamWriter.write(data);
			outputStreamWriter.close();
		}
		catch (IOException e) {
			Log.d("MyActivity", "File write failed: " + e.toString());
		}
	}
		
	/* return value indicates if help panel was clicked */
	public boolean help_panel_click(int tstone,int x,int y)	{
		P3Dint p0=new P3Dint();
		int k;
		boolean ret=false;
		Log.d("MyActivity", "help panel CHECK click tstone : "+tstone);
		/* check turning buttons */		
		if (ST.valid(tstone)) {											
			if (y>(height-(height/9))&&x>(width/9)) {
				Q.x=x;Q.y=y;												
			    k=SX.detect_button(width,height,group,Q,2);
				k+=(group*8);				
				Log.d("MyActivity", "help panel : turn var k "+k+" stone : "+tstone);
				ret=true;												
			    play_sound("rotate");
				if (ST.valid(tstone)) {					
					/* temporary , save current origin */
					p0.x=ST.S[tstone].O.x;p0.y=ST.S[tstone].O.y;p0.z=ST.S[tstone].O.z;
					ST.S[tstone].origin();					
					ST.S[tstone].new_turn_var(k);
					ST.S[tstone].move(p0.x,p0.y,p0.z);
					/* rotation with check if stone inside */					
					if (ST.checked_turn(tstone,0)) play_sound("rotate");
					else play_sound("error");									
					show_help_panel=false;
					invalidate();
				}											
			}						
			if (y>(height-(height/9))&&x<(width/9)) {			
					/* switch to the next of the three button groups */
					group++;
					if (group==3) group=0;
					Log.d("MyActivity", "help panel BUTTON clicked "+x+" stone : "+tstone+" group : "+group);					
					ret=true;
				    play_sound("rotate");
				    invalidate();					
			}
									
		}		
		return(ret);
	}
	public void set_group_button_size() {
		if (show_group==true){
		G1.left=width-(34*width)/36-red_tetra_i.getWidth()/2;
		G1.right=G1.left+red_tetra_i.getWidth();
		G2.left=width-(28*width)/36-red_tetra_i.getWidth()/2;
		G2.right=G2.left+red_tetra_i.getWidth();
		G3.left=width-(22*width)/36-red_tetra_i.getWidth()/2;
		G3.right=G3.left+red_tetra_i.getWidth();
		G4.left=width-(16*width)/36-red_tetra_i.getWidth()/2;
		G4.right=G4.left+red_tetra_i.getWidth();
		G5.left=width-(10*width)/36-red_tetra_i.getWidth()/2;
		G5.right=G5.left+red_tetra_i.getWidth();
		G6.left=width-(4*width)/36-red_tetra_i.getWidth()/2;
		G6.right=G6.left+red_tetra_i.getWidth();
		}
		else {			
			G1.left=width-(34*width)/36-red_tetra_i.getWidth()/2;
			G1.right=G1.left+red_tetra_i.getWidth();
			G2.left=width-(30*width)/36-red_tetra_i.getWidth()/2;
			G2.right=G2.left+red_tetra_i.getWidth();
			G3.left=width-(26*width)/36-red_tetra_i.getWidth()/2;
			G3.right=G3.left+red_tetra_i.getWidth();
			G4.left=width-(22*width)/36-red_tetra_i.getWidth()/2;
			G4.right=G4.left+red_tetra_i.getWidth();
			G5.left=width-(18*width)/36-red_tetra_i.getWidth()/2;
			G5.right=G5.left+red_tetra_i.getWidth();
			G6.left=width-(14*width)/36-red_tetra_i.getWidth()/2;
			G6.right=G6.left+red_tetra_i.getWidth();
			
			
		}		
	}
	
	public void update_level_cubes(	)	{
				
		if ((ST.n_in<ST.nst)) {
			for (int jc=0;jc<(3*3*5);jc++) {ST.CL[jc].stone=false;ST.CL[jc].mark=false;}			
			ST.verb(0);		
			int j;
			for (j=0;j<L.n;j++) L.C[j].stone=ST.CL[j].stone;			
			int ks=0;
			for(j=0;j<L.n;j++) if (L.C[j].stone==true) ks++;
			Log.d("MyActivity", "update_level_cubes , LEVEL : cubes inside "+ks);
			}
		}	
	
	/* busy wait for the given number of milliseconds */
	public void delay(int delay)	{
		long time0;
		time0=SystemClock.uptimeMillis();	
		while ((SystemClock.uptimeMillis()-time0)<delay){}
	}
	
	

	private int create_and_list_directory() {
		
		int k=0;
		File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
		Log.d("MyActivity", "GAMEVIEW rootPath :  "+rootPath.toString()); 
		if(!rootPath.exists()) {
			rootPath.mkdirs();
		}		
		String path = Environment.getExternalStorageDirectory().toString()+"/penta";
		Log.d("MyActivity", "GAMEVIEW Path: " + path); 
		File f = new File(path); 
		File file[] = f.listFiles(); 
		
		int s1,extStart;
		String serName="";
		for (int i=0; i < file.length; i++) 
		{ 
			s1=file[i].getName().length();
			extStart=s1-3;
			if (file[i].getName().substring(extStart,s1).equals("png")) {
				extStart=file[i].getName().length()-3;
				serName=file[i].getName().substring(0,extStart-1)+".ser";
				level_names[k]=serName;
				image_names[k]=file[i].getName();
				filename=image_names[k];
				filename=rootPath.toString()+"/"+filename;		
				level_images[k]= BitmapFactory.decodeFile(filename);	
				k++;
			}
					
		}
		Log.d("MyActivity", "GAMEVIEW create and list directoy , files : "+file.length); 
		return(file.length);
	}
	
	HttpClient httpclient = new DefaultHttpClient();
	
	ArrayList<ItemDetails> results;
	ListView user_list;
	
	
	String[] level_names=new String[100];
	String[] image_names=new String[100];
	Bitmap[] level_images=new Bitmap[13];
	private ArrayList<ItemDetails> GetSearchResults(int nf) {
		ArrayList<ItemDetails> results = new ArrayList<ItemDetails>();
		int nfiles=nf/2;																
		ItemDetails item_details;
		Log.d("MyActivity", "ItemDetails: files_count : "+nf+"  files : "+nfiles); 
		for (int j = 0; j < nfiles; j++) {
			item_details = new ItemDetails();
			item_details.setName(level_names[j].substring(0,level_names[j].length()-4));
			results.add(item_details);
		}
		return results;
	}

	HashSet s0=new HashSet();
	private Object importData(Uri data) throws StreamCorruptedException, IOException {		
		Object new_conf=null;									
		Log.d("MyActivity", " EXECUTION PROCEDURE IMPORT DATA ");
		String scheme=data.getScheme();
	       if(ContentResolver.SCHEME_FILE.equals(scheme)) {
	           Log.d("MyActivity", "  SCHEME_CONTENT.equals(scheme)");
	           ContentResolver cr=context.getContentResolver();
	           if (cr!=null) Log.d("MyActivity", "   ContentResolver created");
	           try {
	        	   InputStream fileStream=cr.openInputStream(data);
	        	   if (fileStream!=null) Log.d("MyActivity", "   InputStream created");	       	 
	        	   ObjectInputStream reader=new ObjectInputStream(fileStream);
	        	   try{
	        		   if (reader!=null) Log.d("MyActivity", "      reader created");
	        		   if (reader==null) Log.d("MyActivity", "      reader NOT created");
	        		   new_conf=reader.readObject();
	        		   if (new_conf!=null) Log.d("MyActivity", "     object created");
	        		   if (new_conf==null) Log.d("MyActivity", "     object NOT created");
	                } catch (ClassNotFoundException e) {
	    				Log.d("MyActivity", "   ClassNotFoundException");
	    				e.printStackTrace();
	    			}	        		   
	              reader.close();
	              fileStream.close();
	              Log.d("MyActivity", " Level readed  ! ");
	           } catch (FileNotFoundException e) {
	   				Log.d("MyActivity", "   FileNotFoundException");
	   				e.printStackTrace();
	   			} 
	       }
	       else {
	    	   Log.d("MyActivity", "SCHEME_CONTENT NOT CORRECT : "+data.getScheme() );
	       }
	    return(new_conf);
	}
  private void save_level_as_text(String data, String key) {
			         	    Log.d("MyActivity", "write to file ");
			            try {
			                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(key, Context.MODE_WORLD_READABLE));
			                outputStreamWriter.write(data);
			                outputStreamWriter.close();
			            }
			            catch (IOException e) {
			                Log.d("MyActivity", "File write failed: " + e.toString());
			            } 		
			
		}

   ArrayList<User> users;	 	  
   /* entries are separated by "/", fields of an entry (name, score, country) by ":" */
   public void list_user() {
		   Log.d("MyActivity", "list user startet");
		   
		   String[] user_data=data.split("/");			   	   
		   Log.d("MyActivity", "user_data, length :  "+user_data.length);
		   String temp[];
		   for (int j=0;j<user_data.length;j++) {
			   temp=user_data[j].split(":");									
			   users.add(new User(temp[0],temp[1],temp[2]));
		   }
		   for (int j=0;j<users.size();j++) Log.d("MyActivity","User "+j+" : "+users.get(j).name+"  : "+users.get(j).score+"  : "+users.get(j).country);
		   
	 }		
   private class Score_Task extends AsyncTask<String, Integer, Double>	{
		@Override
		protected Double doInBackground(String... score) {							
			postData(score[0]);
			return null;
		}		
		@Override
		protected void onPostExecute(Double result){					
				user_dialog.show();
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {					
		}				
		 public void postData(String valueIWantToSend) {
		    	    HttpClient httpclient = new DefaultHttpClient();
		    	    HttpPost httppost = new HttpPost("http://scores.example/cgi-bin/score_6.cgi");
		    	   
		            try {
		            	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		            	nameValuePairs.add(new BasicNameValuePair("Name",st_name));
		            	nameValuePairs.add(new BasicNameValuePair("Score",st_score));		            	
		            	nameValuePairs.add(new BasicNameValuePair("Country",country));		            	
		            	Log.d("MyActivity", " SENT "+st_name+"  ,  "+st_score);
		            	Log.d("MyActivity", " SENT  Country  ,  "+country);
		               
		   				try {
		   					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		   				} catch (UnsupportedEncodingException e) {
		   					e.printStackTrace();
		   				}
		                HttpResponse response = httpclient.execute(httppost);
		                HttpEntity respEntity = response.getEntity();
		    			String content =null;
		    			int j;
		    			if (respEntity != null) {
		    				content =  EntityUtils.toString(respEntity);
		    				/* the user list starts two characters after the '?' */
		        			j=content.indexOf("?");
		        			j+=2;
		    				Log.d("MyActivity", "RESPONSE FROM SERVER");
		        			data=content.substring(j);
		    				Log.d("MyActivity", data);
		    				 list_user();
		    				 user_list.setAdapter(new New_User_Adapter(context, users));
		    				}
		            }
		            
		            catch (ClientProtocolException e) {
		            	Log.d("MyActivity", "ClientProtocolException "+e.toString());
		            }
		            catch (IOException e) {
		            	Log.d("MyActivity", "IOException "+e.toString());
		            }	       
		    			                
		 }
		 }
	 
    String filebody="";
    boolean show_group=false;
    public String read_from_text_file(Context mcoContext, String inFile) {
        String ret = "";
        File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
		
    	File myFile = new File(rootPath, inFile);
        try {
        	FileInputStream fis = new FileInputStream (myFile);
            if (fis != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                BufferedReader bareader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ( (receiveString = bareader.readLine()) != null ) {
                    stringBuilder.append(receiveString);
                    LS1.add(receiveString);
                }                
                fis.close();
                ret = stringBuilder.toString();                
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }        
        return ret;
    }
    
   
	
	public Bitmap takeScreenshot() {
		        View v1 = getRootView();
		        Bitmap bitmap = Bitmap.createBitmap(v1.getWidth(), v1.getHeight(), Bitmap.Config.ARGB_8888);
		        Canvas canvas = new Canvas(bitmap);
		        v1.draw(canvas);
		        return(bitmap);
	}
   
    
    String data = "";
    int group=0;
    public void finish() {
    	save_status();
    	finishHandler();
    }
	public void print_used_memory() {
		Runtime info = Runtime.getRuntime();
		message_1 = "" + (info.totalMemory() - info.freeMemory()) / 1024;
		message_1 += " kb";
	    
	}
	public String logHeap() {
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1048576));
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		Log.d("MyActivity", "GAMEVIEW native: allocated: " + df.format(allocated) + "MB of " + df.format(available)
				+ "MB (" + df.format(free) + "MB free)");		
		Log.d("MyActivity", "GAMEVIEW memory: allocated: "+df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576))+ "MB of "+ df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576))+ "MB ("+ df.format(new Double(Runtime.getRuntime().freeMemory()/1048576))+ "MB free)");
		Log.d("MyActivity","GAMEVIEW   MEMORY "+(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())/1024+" kb");				
		return("Memory "+df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576))+" MB");
	}
	public void score_finish(){
		Log.d("MyActivity", "score finished ! ");				  				
		timing_task.cancel();
		message="GAME OVER";
		game_over=true;
		postInvalidate();
	    Toast.makeText(context,"GAME OVER , Increase your score and retry!" , Toast.LENGTH_LONG).show();
	}   
   
   public void submit_score() {
	   new Score_Task().execute(st_score );
   }
   public void submit_ip() {
   }
	protected void sendEmail() {
		
		
	    Log.i("Send email", "");
	    String[] TO = {"tester@mail.example"};
	    String[] CC = {""};
	     Intent emailIntent = new Intent(Intent.ACTION_SEND);
	     emailIntent.setData(Uri.parse("mailto:"));
	     emailIntent.setType("text/plain");
	 
	     filename="level_0_2_0.ser";
		 File myFile = new File("/sdcard/"+filename);
		    
		 Uri uri = Uri.fromFile(myFile);
	     emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
	     emailIntent.putExtra(Intent.EXTRA_CC, CC);
	     emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pentacubes BETA-TEST");
	     emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
	     
	     emailIntent.setType("application/octet-stream");
	     emailIntent.setType("application/java-serialized-object");

	     
	     try {
	        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	        this.finish();
	        Log.d("MyActivity", "Finished sending email...");
	     } 
	     catch (android.content.ActivityNotFoundException ex) {
	        
	     }
	}   
	
	protected void sendEmail_multiple_attachments() {
		 Log.d("MyActivity", "sendEmail_multiple_attachments");	
		 File my_data_File;
		 File my_Image_File;
		 /*  get data file */	
		 File rootPath = new File(Environment.getExternalStorageDirectory(), "penta");
		 filename=filebody+".ser";
		 my_data_File = new File(rootPath,filename);
		 Log.d("MyActivity"," my_data_File "+my_data_File.toString());
		 
		 /* get image file */		 
		 filename=filebody+".png";
		 my_Image_File = new File(rootPath,filename);
		 Log.d("MyActivity"," my_data_File "+my_Image_File.toString());
		
		 					
		ArrayList<Uri> uriList = new ArrayList<Uri>();
		/* add data file to list  */
		uriList.add(Uri.fromFile(my_data_File));
		
		/* add image file to list  */
		uriList.add(Uri.fromFile(my_Image_File));
				
			 
	    String[] TO = {"Please enter the address"};
	    String[] CC = {""};
	    
	    emailIntent.setData(Uri.parse("mailto:"));
	   
	    emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
	    emailIntent.putExtra(Intent.EXTRA_CC, CC);
	    emailIntent.putExtra(Intent.EXTRA_BCC, "feedback@app.example");	    
	    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "APP : PENTACUBES");
	 				      	    
	    emailIntent.setType("application/octet-stream");
		emailIntent.setType("text/plain"); 			
	   emailIntent.setType("application/java-serialized-object");	    	     
	   /* add file(s) to email  */
	   emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
	 	     
	    try {
	       context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	       Log.d("MyActivity", "Finished sending email...");
	    }
	    catch (android.content.ActivityNotFoundException ex) {
	    	Log.d("MyActivity", "There is no email client installed.");
	    }

	     sent=true;
	     
	     Log.d("MyActivity", "sendEmail_multiple_attachments finished  ");
	}
	
}
