package com.example.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.penta_games.pentacubes.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class GameView extends View implements SolutionListener{

    Dialog e_mail_dialog,how_to_dialog,instructions_dialog;
    TextView e_mail_text,e_mail_title;
    ImageView image;
    ListView lv1;
    View name_btn;
    EditText name_edit;
    TextView name_text,name_title;
    ArrayList<ItemDetails> results;
    TextView task_text,task_title;
    TextView text;
    ListView user_list;
    TextView user_list_title;
    int x0,y0;
	String filename="";
	String st="";
    String report="";
    String st_name="";
    int la=0;
    boolean play=false,draw_level=false,readed=false,flag=false,how_to=false,level_test=false;
    String[] st_solutions=new String[10000];
	int snr=1,levelnr=1,l_nr=0,click=0,instr=0,part=0;
    dat_saving d=new dat_saving();
    HashSet level_set=new HashSet<>();
	int width=100,height=100;
    String[] level_names=new String[100],image_names=new String[100];
    Bitmap[] level_images=new Bitmap[13];
    int filecount=0;
    public Integer[] instr_img={R.drawable.medium_0,R.drawable.medium_1,R.drawable.medium_2, R.drawable.medium_3};
	public Context context;
    float de;
	public Stones ST;
	public Ground G;
	public Level L;
	public Level_data LD;
	ArrayList<String> LS1;
    ArrayList<Level_data> Levels;
    ArrayList<Task> task_1;
    ArrayList<User> users;
	List<String> names;
	Dialog file_dialog,task_dialog,name_dialog,user_dialog;

    public boolean check_task(int m){
        boolean test=false;
        // only open tasks of the first kind that are not yet in the solved set
        if(m<task_1.size()&&task_1.get(m).mnr==0) {
            if (!level_set.contains(task_1.get(m).lnr)) {
                test=true;
            }
        }
        return test;
    }

    public void level_test(){
        int nm=-1;
        do{
            nm++;
        }
        while(check_task(nm)==false&&nm<task_1.size());
        if(nm<task_1.size()){
            l_nr=task_1.get(nm).lnr;
            Log.d("MyActivity", "level_test startet , tasknr : "+ nm+"/"+task_1.size()+ " set : "+level_set+" new level "+l_nr);
            // Marking the level before loading it makes the next call skip it, and also skips
            // later tasks that point to the same level. Repeated calls step through each level
            // once.
            level_set.add(l_nr);
            LD=Levels.get(l_nr);
            L.getCubes(LD);
            G.set_drawing_type(1);
            how_to=false;
            readed=true;
            play=false;
            draw_level=true;
            invalidate();
        }
        else Log.d("MyActivity", "level_test finished");
    }

    public void create_and_save_variants(){
        filename="levels";
        Levels=(ArrayList)Level.read_ser_data_from_raw(context,filename);
        // Always takes the last level of the list; an empty list gives index -1 and throws.
        levelnr=Levels.size()-1;
        LD=Levels.get(levelnr);
        L.getCubes(LD);
        ST.getCubes(L.n,L.C,l_nr);
        ST.exact_var(0);
        // The output name carries the level index, e.g. index 12 gives "hard_12_variants".
        filename="hard_"+levelnr+"_variants";
        L.save_data_extern(context,filename,ST.L1);
    }

    public void create_solution_list(){
        filename="solutions_test.txt";
        // String.split drops trailing empty parts, so "a/b/" yields two entries. Entries are
        // appended, so a second call duplicates them in LS1.
        st_solutions=L.read_from_text_file(context, filename).split("/");
        for(int j=0;j<st_solutions.length;j++)LS1.add(st_solutions[j]);
        Log.d("MyActivity", "SOLUTION , 0 : "+LS1.get(0));
        Log.d("MyActivity", "SOLUTIONS READED : "+LS1.size());
    }


    public void create_extreme_task(){
        int x0,js,j,k,y0,n1,n2;
        String sol;
        String[] st1=new String[29];
        String[] st2;
        int si=-1,sm;
        sol=LS1.get(0);
        for (k=0;k<29;k++){
            st1=sol.split(",");
        }
        // each entry: stone number followed by five encoded cube positions
        for (j=0;j<29;j++){
            // Needs at least 29 comma entries in LS1.get(0), each with six colon fields, or this
            // indexing throws. LS1 is only filled by create_solution_list, so that must run first.
            st2=st1[j].split(":");
            st="";
            for (k=0;k<6;k++){
                // Field 0 is the stone; fields 1..5 fill cubes 0..4 of that stone, hence the shift
                // by one.
                js=k-1;
                if(k==0){
                    si=tryParse(st2[k]);
                    st=st+" "+si;
                }
                else{
                    sm=tryParse(st2[k]);
                    // values above 1000 / 2000 mark the upper layers
                    L_layer:
                    {
                        ST.S[si].C[js].z=0;
                        // The checks are strict, so 1000 stays in layer 0 and 2000 lands in layer
                        // 1 with 1000 left over.
                        if(sm>2*1000){
                            ST.S[si].C[js].z=2;
                            sm=sm-2*1000;
                        }
                        else{
                            if(sm>1000){
                                ST.S[si].C[js].z=1;
                                sm=sm-1000;
                            }
                        }
                    }
                    // position on an 11 x 11 grid centered at 5,5
                    n1=11;
                    // Example: 1027 gives z=1 and 27, then row 27/11=2 so y0=3, column 27-22=5 so
                    // x0=0; stored as x=2, y=1.
                    n2=sm/n1;
                    y0=5-n2;
                    x0=sm-n1*n2;
                    x0=x0-5;
                    // Stored cube coordinates are shifted by +2 in x and -2 in y from the grid
                    // offsets.
                    ST.S[si].C[js].x=x0+2;
                    ST.S[si].C[js].y=y0-2;
                    st=st+"  "+ST.S[si].C[js].x+","+ST.S[si].C[js].y+","+ST.S[si].C[js].z;
                }
            }
            Log.d("MyActivity",j+" "+st);
        }
    }

    private ArrayList<User_Details> get_user_list(){
        ArrayList<User_Details> results = new ArrayList<>();
        for(int j=0;j<20;j++){
            User_Details user_details = new User_Details();
            user_details.setName("user "+j);
            // Placeholder scores run from 100 for user 0 up to 2000 for user 19.
            int tempo_score=j*100+100;
            user_details.setScore(tempo_score);
            Log.d("MyActivity","User Details "+j+" user_name : "+user_details.getName()+" user_score : "+user_details.getScore());
            results.add(user_details);
        }
        return results;
    }

    public void init_user_dialog(){

        // Custom Dialog
        user_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        user_dialog.setContentView(R.layout.user_list);
        user_list_title=(TextView)user_dialog.findViewById(R.id.user_list_title);
        user_list = (ListView)user_dialog.findViewById(R.id.new_list);


    }

    public void init_file_dialog(){

        // requestWindowFeature has to come before setContentView; Android rejects it once content
        // is set.
        file_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Custom Dialog
        file_dialog.setContentView(R.layout.activity_how_to);
        final ArrayList<ItemDetails> image_details = GetSearchResults(filecount);

        lv1=(ListView)file_dialog.findViewById(R.id.listV_main);
        if(lv1 ==null)Log.d("MyActivity","init file Dialog : ERROR");
        else Log.d("MyActivity","init file Dialog startet");

        lv1.setAdapter(new ItemListBaseAdapter(this.context, image_details,level_images,level_names));
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                Log.d("MyActivity","OnItemClick , saved image name : "+image_names[position]);
                int nr=image_names[position].length();
                // Drops the last four characters (the image extension) and appends ".ser", e.g.
                // "level_3.png" becomes "level_3.ser". Names shorter than four characters throw
                // here.
                filename =image_names[position].substring(0,nr-4);
                filename =filename+".ser";
                Log.d("MyActivity","OnItemClick , created file name : "+filename);
                LD= (Level_data)Level.read_data_extern(context,filename);
                // L must be filled first, because G and ST are built from L.n and L.C.
                L.getCubes(LD);
                G.getCubes(L.n,L.C);
                ST.getCubes(L.n,L.C,999);
                snr=1;
                part=11;
                ST.back();
                ST.location(part);
                invalidate();
                file_dialog.dismiss();
            }
        });

    }


    public void init_how_to_dialog(){

        Log.d("MyActivity","How_to Dialog init startet, click : "+click);
        // Custom Dialog
        how_to_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        how_to_dialog.setContentView(R.layout.how_to_dialog);
        text = (TextView) how_to_dialog.findViewById(R.id.textDialog);
        // la == 0 selects the German texts, any other value the English ones. The text arrays must
        // reach every index used for how_to_img.
        if(la==0)text.setText(how_to_de[click]);
        else text.setText(how_to_en[click]);
        image = (ImageView) how_to_dialog.findViewById(R.id.imageDialog);
        image.setImageResource(how_to_img[click]);

        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MyActivity","How_to clicked up : "+click+" of "+how_to_img.length);
                // Forward stepping stops at index length-2. The click after that resets click to 0
                // and closes the dialog instead of advancing.
                if(click<how_to_img.length-2) {
                    click++;
                    image.setImageResource(how_to_img[click]);
                    if(la==0)text.setText(how_to_de[click]);
                    else text.setText(how_to_en[click]);
                }
                else {click = 0;how_to_dialog.cancel();}
            }});
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back stops at the first page.
                if(click>0) click--;
                Log.d("MyActivity","How_to clicked down : "+click+" of "+how_to_img.length);
                image.setImageResource(how_to_img[click]);
                if(la==0)text.setText(how_to_de[click]);
                else text.setText(how_to_en[click]);
            }});

    }

    public void init_instructions_dialog(){
        // instr is not reset when the dialog closes, so it is reset here on each init.
        instr=0;
        // Custom Dialog
        instructions_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        instructions_dialog.setContentView(R.layout.instructions_dialog);
        text = (TextView) instructions_dialog.findViewById(R.id.instr_text);
        if(la==0)text.setText(instr_de[instr]);
        else text.setText(instr_en[instr]);
        image = (ImageView) instructions_dialog.findViewById(R.id.instr_image);
        image.setImageResource(instr_img[instr]);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here forward stepping reaches the last image (length-1) before a further click
                // closes the dialog.
                if(instr<instr_img.length-1) {
                    instr++;
                    image.setImageResource(instr_img[instr]);
                    if(la==0)text.setText(instr_de[instr]);
                    else text.setText(instr_en[instr]);
                }
                else {instructions_dialog.cancel();}
            }});
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(instr>0) instr--;
                image.setImageResource(instr_img[instr]);
                if(la==0)text.setText(instr_de[instr]);
                else text.setText(instr_en[instr]);
            }});

    }

    public void init_task_dialog() {
        String task_text_en = "";
        String task_text_de = "";
        // Only snr 1, 2, 3 and 5 have texts; any other value shows an empty message.
        if (snr == 1) {
            task_text_en = "This chapter should not be finished, unless you are able to solve any task in less than 60 seconds.  Check by yourself, if you can distinguish all 3D-Stones including all possible turnings. If the score exceeds 1000 you might be prepared for the easy tasks. ";
            task_text_de = "Dieses Kapitel solltest Du erst verlassen, wenn Du jede Aufgabe in unter 60 Sekunden schaffst. Pr\u00fcfe Dich, ob Du alle 3D-Steine mit allen Drehungen unterscheiden kannst. Jede L\u00f6sung unter 60 Sec. erh\u00f6ht den Score. Mit einem Score von 1000 bist Du f\u00fcr die n\u00e4chsten Aufgaben vorbereitet. ";
        }
        if (snr == 2) {
            task_text_en = "This chapter should not be finished, unless you are able to solve any task in less than four minutes. If the score exceeds 2000 you will get access to the medium tasks. ";
            task_text_de = "Dieses Kapitel solltest Du erst verlassen, wenn Du die Aufgaben in unter 4 Minuten schaffst. Wenn Du l\u00e4nger brauchst, werden Dir Punkte abgezogen. Mit einem Score von 2000 bist Du f\u00fcr die n\u00e4chsten Aufgaben vorbereitet. ";
        }
        if (snr == 3) {
            task_text_en = "This chapter should not be finished, unless you are able to solve any task in less than six minutes. If the score exceeds 3000 you will get access to the the medium tasks. ";
            task_text_de = "Dieses Kapitel solltest Du erst verlassen, wenn Du die Aufgaben in unter 6 Minuten schaffst. Wenn Du l\u00e4nger brauchst, werden Dir Punkte abgezogen. Mit einem Score von 4000 kannst Du die Aufgaben mit vier Steinen \u00f6ffnen. ";
        }
        if (snr == 5) {
            task_text_en = "These tasks should be solved in less than 15 minutes, otherwise your score will be reduced. Inform yourself about the help. Each help reduces the score. ";
            task_text_de = "L\u00f6se diese Aufgaben in unter 15 Minuten, wenn Du Punkte sammeln m\u00f6chtest, sonst werden Dir Punkte abgezogen. Informiere Dich \u00fcber die Hilfen im Dialogfenster. Jede Hilfe reduziert den Score. " +
                    "Der Zugang zu den Aufgaben mit der Box 9 9 3 erfordert 12.000 Punkte";
        }
        // Custom Dialog
        task_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        task_dialog.setContentView(R.layout.task_dialog);
        task_title = (TextView) task_dialog.findViewById(R.id.task_title);
        task_title.setText("INFORMATION");
        task_text = (TextView) task_dialog.findViewById(R.id.task_text);
        if(la==0) {
            task_text.setText(task_text_de);
        }
        else {
            task_text.setText(task_text_en);
        }
        View confirm_btn = task_dialog.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                task_dialog.dismiss();
            }
        });
        Log.d("MyActivity", "init task dialog finished");
    }

    public void init_name_dialog() {
        String name_text_en = "";
        String name_text_de = "";
        // Only the string for the active language is filled; the other stays empty and is never
        // shown.
        if(la==0) {
            name_text_de = "Es gibt eine Highscore-Liste. Falls Du teilnehmen willst, gib bitte einen neuen Namen an.";
        }
        else {
            name_text_en = "There is a highscore list. to take part, choose a name please. ";
        }
        name_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        name_dialog.setContentView(R.layout.name_dialog);
        name_edit = (EditText)name_dialog.findViewById(R.id.edit_name);
        name_edit.setHint(" name ");
        name_title = (TextView) name_dialog.findViewById(R.id.name_title);
        if(la==0) {
            name_title.setText("HIGHSCORE");
        }
        else {
            name_title.setText("HIGHSCORE");
        }

        name_text = (TextView) name_dialog.findViewById(R.id.name_text);
        if(la==0) {
            name_text.setText(name_text_de);
        }
        else {
            name_text.setText(name_text_en);
        }
        View confirm_btn = name_dialog.findViewById(R.id.name_btn);
        confirm_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty name only plays the error sound and leaves the dialog open.
                if (name_edit.getText().toString().equals("")) {
                    play_sound("error");
                }

                else {
                    st_name = name_edit.getText().toString();
                    if (check_names(st_name)) name_dialog.dismiss();
                    else {
                        // A fresh Dialog is built on each rejected name, so init_user_dialog must
                        // run before its views are used.
                        user_dialog= new Dialog(context);
                        init_user_dialog();
                        user_list_title.setText("Choose a new Name");
                        user_list.setAdapter(new New_User_Adapter(context,users));
                        user_dialog.show();
                    }
                    // Runs for every non-empty entry, including a name that was rejected as taken.
                    save_status();
                }

            }
        });
        Log.d("MyActivity", "init name_dialog finished");

    }

    /**
     * Match is exact and case-sensitive; with no stored names every name is accepted.
     */
    public boolean check_names(String st_name) {
        // flag is a field, so each call overwrites the value left by the previous one.
        flag=true;
        for( int j=0;j<names.size();j++) {
            if (names.get(j).equals(st_name)) {
                flag=false;
            }
        }
        if(flag) Log.d("MyActivity", "Name-Dialog , New Name : "+st_name);
        else Log.d("MyActivity", "Name-Dialog , Name : "+st_name+" exists already : choose another on please!");

        return flag;
    }

    public void init_e_mail_dialog(){

        report="BETA-TEST Release 25 , 4.8.2016 \n Android : "+ Build.VERSION.RELEASE+"\n Language : "+Locale.getDefault().getLanguage()+"\n Screen density : "+de+"\n  Width / Height : "+width+" / "+height+"\n";
        report=report+"\n Please send this important information \n using your e-mail program.\n Any additional comment is welcome. ";
        // Custom Dialog
        e_mail_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        e_mail_dialog.setContentView(R.layout.e_mail_dialog);
        e_mail_title = (TextView) e_mail_dialog.findViewById(R.id.email_title);
        e_mail_title.setText("FEEDBACK");
        e_mail_text = (TextView) e_mail_dialog.findViewById(R.id.email_text);
        e_mail_text.setText(report);
        View send_btn = e_mail_dialog.findViewById(R.id.email_btn);
        send_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before sending, and the view finishes afterwards
                // whichever button is pressed.
                e_mail_dialog.dismiss();
                sendEmail();
                Activity context = (Activity)getContext();
                finish();
            }

        });
        View cancel_btn = e_mail_dialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                e_mail_dialog.dismiss();
                Activity context = (Activity)getContext();
                finish();
            }

        });
        Log.d("MyActivity", "init e-mail dialog finished");

    }

}
