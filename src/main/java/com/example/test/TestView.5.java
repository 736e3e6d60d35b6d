package com.example.test;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.penta_games.pentacubes.R;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TestView extends View  implements SolutionListener  {
	
	String message = "", message_title = "", message_1 = "", message_2 = "", message_3 = "", st = "";
    boolean play = false, draw_level = false, draw_shadow = false, show_var_btn = false, readed = false, how_to = false,
            sound = true, finished = false, feedback = false, show_group = false, show_help_panel = false, spot = false, test_file_dialog = false, game_over = false;
    int dg = 0, snr = 1, click = 0, loop = 0, group = 0;
   String st_time = "", st_score = "";
    Bitmap[] bitmaps = new Bitmap[13];
    int part = 0, width = 100, height = 100;

    public Context context;
    
	Bitmap picture, screenshot, c_info, c_off, red_tetra_i, tetra_i, tetra_l_flat, tetra_l_3d, tetra_t,
            tetra_z, tetra_3d, rot_x, rot_y,
            rot_z, move_pos_x, move_neg_x, move_pos_y, move_neg_y, groups, rot_all, next, prev;
    float de;

    Rect G1, G2, G3, G4, G5, G6;

    public Stones ST;
    public Stone SX, SY, SZ;
    P2D Q;
    P2D Q_spot;
    public Ground G;
    public Level L;
    public  Shadow shadow;
    MediaPlayer player;


    Paint mess_title, mess, shad, border;
    
    /**
     * Any previous player is released first, so only one sound plays at a time.
     */
    public void play_sound(String action){
        if(player != null) player.release();

        if(action == "rotate"){
            // Zero is the click effect; this uses the view's own sound setting, not the sound
            // flag.
            playSoundEffect(0);
        }
        // Success is the only sound muted by the sound flag.
        if(action ==  "success" && sound){
            player = MediaPlayer.create(context, R.raw.success);
        }
        if(action == "error"){
            player = MediaPlayer.create(context, R.raw.error);
        }
        // A failed start is logged instead of propagating out of drawing.
        try
        {
            player.start();
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        // Without a ground nothing but the white background is drawn, including the game-over
        // screen and the spot.
        if(G != null) {

        if(feedback == false){
		    // Tutorial frames selected by loop: 0 shows stones and title, 1 and 8 the ground, 2 to
		    // 7 the stones; other values draw nothing here.
		    if(how_to == true && readed == false ){
		        if( loop == 0 ){
                    ST.draw(canvas);
                    Log.d("MyActivity", "draw startet, how_to , !readed, loop " + loop +" message_title "  );

                    canvas.drawText(message_title , width/10, height/6, mess_title);
                    canvas.drawText(message_2, width / 8, height - height / 8, mess);
                    // The click sound repeats on every redraw of this frame.
                    play_sound("rotate");
                }
                if(loop == 1)  {
                    G.draw(canvas);
                    canvas.drawText(message_1, width*4/10 , height/2 -  de * 20, mess);
                }
		        if(loop > 1 && loop < 8) {
                    ST.draw(canvas);
                    Log.d("MyActivity", "DRAW    loop : " + loop);
                    canvas.drawText(message_1, width*4/10 , height/2 -  de * 20, mess);
        }
             if(loop == 8) {
                 G.draw(canvas);
                 Log.d("MyActivity", "DRAW    loop : " + loop);
                 canvas.drawText(message_1, width*4/10 , height/2 -  de * 20, mess);
             }
            }

			if(how_to == false && readed == false){
                    G.draw(canvas);
				if(draw_level == true) {
					L.draw(canvas);
				}
					if(draw_level == false) {
						ST.draw(canvas);
					}
                   canvas.drawText("LOADING", de * 10, de * 20, mess);
                   canvas.drawText("Score "+ st_score, width - 95 * de, de * 20, mess);
			}
		    if(readed == true && how_to == false) {
		        G.draw(canvas);

                if(play == true &&  draw_shadow == true ) shadow.draw(canvas);

                if(draw_level == true) L.draw(canvas);

                if(draw_level == false)  ST.draw(canvas);

            if(show_var_btn == true){
                 // Buttons sit in a row of nine slots whose centres are width - k*width/36 for k =
                 // 2, 6, ... 34, so slots are width/9 apart; with width 720 they fall at 680, 600
                 // ... 40. Every icon is offset by half of red_tetra_i's size, so all icons are
                 // placed as if they had that size.
                 canvas.drawBitmap(prev, width - width * 10 / 36 - (red_tetra_i.getWidth()/2), height - height/12 - (red_tetra_i.getHeight()/2), null);
                 canvas.drawBitmap(c_off, width - width * 6 / 36 - (red_tetra_i.getWidth()/2), height - height/12  - (red_tetra_i.getHeight()/2),  null);
                 canvas.drawBitmap(next, width - width * 2 / 36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                 canvas.drawBitmap(c_info, width - width * 14 / 36 - (red_tetra_i.getWidth()),  height - height/8  - (red_tetra_i.getHeight()/2),  null);
            }
            if(play == false ) canvas.drawText("PREPARING ", de * 10, de * 20, mess);
            if(play == true &&  finished == false ) canvas.drawText(message, de*10, de*20, mess);
            if(play == true &&  finished == false ) canvas.drawText(st_time, width - 95 * de, de * 20, mess); // drawing time

            if(play == true &&  finished == true) canvas.drawText("Score "+st_score, width - 95 * de, de * 20, mess);

            // The group palette, like the groups button, appears only when snr is 1.
            if(snr == 1 && play == true && show_group == true &&  show_var_btn == false){

                canvas.drawBitmap(tetra_i, G1.left, G1.top, null);
                canvas.drawBitmap(tetra_t, G4.left, G4.top, null);
                canvas.drawBitmap(tetra_z,G5.left, G5.top, null);
                canvas.drawBitmap(tetra_3d,G6.left, G6.top,  null);

                // When part is 12 or 13, the matching live stone is replaced by its static
                // picture.
                if(part != 12 ){
                    // Q is one shared point, overwritten before each stone is drawn.
                    Q.x =  G2.left + dg; Q.y =G2.top +red_tetra_i.getHeight()/2;
                    SX.new_draw(canvas,width,height, Q, 0);
                } else {
                    canvas.drawBitmap(tetra_l_flat,  G2.left,G2.top, null);
                }
                if(part != 13 ){
                    Q.x =  G3.left+dg; Q.y = G3.top +red_tetra_i.getHeight()/2;
                    SY.new_draw(canvas, width,height,  Q,  0);
                } else {
                    canvas.drawBitmap(tetra_l_3d,  G3.left,G3.top, null);
                }

            }

            if(play == true  && show_group == false && show_help_panel == false && show_var_btn == false) {
                canvas.drawBitmap(rot_all, width - width*34/36 - (red_tetra_i.getWidth()/2), height - height/12 - (red_tetra_i.getHeight()/2), null);
                canvas.drawBitmap(move_neg_x,width- width*30/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(move_neg_y, width -width*26/36 - (red_tetra_i.getWidth()/2),  height - height/12  - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(move_pos_y, width - width*22/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(move_pos_x, width - width*18/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                if(snr == 1 ) canvas.drawBitmap(groups, width - width*14/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(rot_x, width- width*10/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(rot_y, width - width*6/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                canvas.drawBitmap(rot_z,  width - width*2/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
            }


            // panel of eight numbered variants of the current group
            if(show_help_panel == true && show_var_btn == false ){
                canvas.drawBitmap(next, width -width*34/36 - (red_tetra_i.getWidth()/2),  height - height/12 - (red_tetra_i.getHeight()/2),  null);
                for(int i=0; i<8; i++){
                    // Slots 30 down to 2, the same positions as the button row; slot 34 holds the
                    // next button.
                    Q.x = width - (30 - 4*i)*width/36 -  (red_tetra_i.getWidth()/2);
                    Q.y = height - height/12 - (red_tetra_i.getHeight()/2);
                    // Variants are numbered across groups, eight per group: group 2 shows variants
                    // 16..23, labelled 17..24.
                    int var_count = group*8 +i;

                    SZ.draw_turning(canvas, var_count, width, height, Q,  red_tetra_i.getHeight()/2);
                    canvas.drawCircle(Q.x-10*de ,Q.y,10*de,shad );
                    st = "" + (var_count + 1);

                    // Two-digit labels start 4*de further left so they stay centred in the circle
                    // drawn above.
                    if(var_count + 1 < 10 ) {
                        canvas.drawText(st, Q.x-13*de, Q.y + 5*de, mess);
                    }else{
                        canvas.drawText(st, Q.x-17*de, Q.y + 5*de, mess);
                    }

                }

            }
		   }
		      
        if(how_to == true &&  readed == true ) {
                canvas.drawColor(Color.WHITE);

                play_sound("rotate");
                Log.d("MyActivity", "how_to && readed : draw first task , loop " + loop);

            if(loop == 1 )
                    L.draw(canvas);
                if(loop == 2 ){
                    G.draw(canvas);
                }
                if(loop == 3  ) {
                    G.set_drawing_type(6);
                    G.draw(canvas);

                    canvas.drawText(message_3, width/2  - width/6 , height/2, mess);
                }

                canvas.drawText( message, de*10,40*de, mess);
                canvas.drawText(message_2, width/8 , height - height/8, mess);


            }
            // Index 12 is the last slot of bitmaps.
            if( test_file_dialog ==  true )  canvas.drawBitmap(bitmaps[12], 0.0f, 0.0f, null);
           }

            if(game_over ==  true ){
                canvas.drawColor(Color.WHITE);

                // This changes the shared mess paint, so any later text drawn with mess also uses
                // the larger size.
                mess.setTextSize(30*de);// adjust text size

                canvas.drawText(message, width*4/10 , 50*de, mess);
                // Called on every redraw while game_over is true, not once.
                game_over_dialog();

            }

            // Fill first, then outline, so the border stays visible over the filled spot.
            if(spot == true){
                    canvas.drawCircle(Q_spot.x,Q_spot.y,8*de,shad );
                    canvas.drawCircle(Q_spot.x,Q_spot.y,8*de,border );
                }
        }

    }



    public void update(){

	}

    /**
     * Save level object to a file.
     *
     * @param context the context used.
     * @param key the name of the file
     * @param object the object to store.
     */
    public static void save_level(Context context, String key, Object object) {
        try {
            // MODE_PRIVATE replaces any existing file of that name. The object must be
            // Serializable; failures are only logged and the caller is not told.
            FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.close();
            fos.close();
        } catch (IOException e) {
            Log.e("AARSS", "Problem saving file.", e);
        }
    }

    /**
     * Read object from file.
     *
     * @param context the context used.
     * @param key the name of the file.
     * @return the object read.
     */
    public static Object read_level(Context context, String key) {
        Object object = null;

        try {
            FileInputStream fis = context.openFileInput(key);
            ObjectInputStream ois = new ObjectInputStream(fis);

            object = ois.readObject();

            ois.close();
            fis.close();
        } catch (FileNotFoundException e) {
            // don't report
        } catch (IOException e) {
            Log.e("AARSS", "Problem loading the file. Does it exists?", e);
        } catch (ClassNotFoundException e) {
            Log.e("AARSS", "Problem converting data from file.", e);
        }

        return object;
    }

    public void save_task_picture()   {
        Log.d("MyActivity", " Save task picrure ");

        screenshot = takeScreenshot();

        saveBitmap(screenshot);
        // Incremented after saving, so the next picture gets the next name.
        click++;


    }

    public void saveBitmap(Bitmap bitmap) {

        // Click 0 gives /howto_100.png at the external storage root; an existing file of that name
        // is overwritten.
        String filename = "/howto_" + (100 + click)
                +".png";
        File imagePath = new File(Environment.getExternalStorageDirectory() + filename);
        try {

            FileOutputStream fos  = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The toast is shown only after a successful write.
            Toast.makeText(getContext()," Bitmap saved :  " + filename, Toast.LENGTH_LONG).show();
            Log.d("MyActivity", " BITMAPE SAVED ");

        } catch (FileNotFoundException e) {
            Log.d("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.d("GREC", e.getMessage(), e);
        }

    }

    private String saveToInternalStorage(Bitmap bitmapImage){
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the directory when it does not yet exist.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // The name ends in .jpg, but the content is written as PNG.
        File mypath=new File(directory,"profile.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns the directory, not the file; loadImageFromStorage appends profile.jpg itself.
        // The path is returned even if the write failed.
        return directory.getAbsolutePath();
    }

    private void loadImageFromStorage(String path)
    {

        try {
            File f=new File(path, "profile.jpg");
            // picture becomes null if the file cannot be decoded; a missing file leaves it
            // unchanged.
            picture = BitmapFactory.decodeStream(new FileInputStream(f));

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

    }

}
