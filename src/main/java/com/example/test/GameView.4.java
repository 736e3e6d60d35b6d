package com.example.test;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import java.util.ArrayList;

/**
 * Touch handling for the board. One gesture is expected to run startTouch, then any number of
 * moveTouch calls, then upTouch. The button flag set in startTouch stops stone dragging in
 * moveTouch and is still read in upTouch.
 */
public class GameView  extends View implements SolutionListener{
    /**
     * Default used in the button layout until a real width is assigned. With 100, width*34/36 is
     * 94 in integer arithmetic, which puts the G1 centre at x=6.
     */
    int width = 100;

    Dialog user_dialog,options_dialog,how_to_dialog,instructions_dialog;
    P3Dint[] P;
    public Context context;
    Bitmap red_tetra_i,red_tetra_l_flat,red_tetra_l_3d,red_tetra_t,red_tetra_z,red_tetra_3d;
    Bitmap yellow_tetra_i,yellow_tetra_l,yellow_tetra_t,yellow_tetra_z,yellow_tetra_3d;
    Bitmap  tetra_i,tetra_l_flat,tetra_l_3d,tetra_t,tetra_z,tetra_3d;

    Rect G1,G2,G3,G4,G5,G6,G7,G8,G9 ;

    ArrayList<Task>task_1;
    public Stones ST;
    public Stone SZ;
    P2D Q;
    P2D Q_spot;
    public Ground G;
    public Cube Cone;
    public Cube CL;
    public Level L;
    public Level_data LD;
    public Shadow shadow;
    P3Dint P0;
    ArrayList<Integer> L0;
    String message="";
    String stlevel="";
    String st_name="";
    ArrayList hex_level;
    boolean draw_level=false;
    boolean draw_shadow=false;
    boolean show_var_btn=false;

    boolean drag=false;
    boolean marked=false;
    boolean button=false;
    boolean go_on=true;
    boolean clicking=false;
    boolean draw_cone=false;
    boolean swap=false;
    boolean show_group=false;
    boolean show_help_panel=false;
    boolean spot=false;
    boolean up=false;
    boolean game_over=false;
    boolean options=false;
    boolean level_test=false;

    int jcube,rot,istone=0,lstone=-1,i_old=-1,n_in=0,c=0,c0=0;
    int  score=0,spot_loop=0,snr=1,l_nr=0,tasknr=0 ;
    int click=0,loop=0,group=0,action=-1,part=0;


    public void startTouch(int X, int Y)
    {
        P3Dint P5=new P3Dint();
        P2D P6=new P2D();
        String st1="";
        button=false;
        options=false;
        ST.touched = false;
        create_time_message();
            // Every region is tested, so when regions overlap the last match wins in st1. upTouch
            // does not reset button, so a hit here also counts as a button press there.
            if (G1.contains(X, Y)) {
                button = true;
                st1 = "G1";
            }
            if (G2.contains(X, Y)) {
                button = true;
                st1 = "G2";
            }
            if (G3.contains(X, Y)) {
                button = true;
                st1 = "G3";
            }
            if (G4.contains(X, Y)) {
                button = true;
                st1 = "G4";
            }
            if (G5.contains(X, Y)) {
                button = true;
                st1 = "G5";
            }
            // G6 reacts only when snr is 1 or greater than 2. With snr==2 it is not a button at
            // all, and only snr==1 opens the group selector.
            if ((snr==1)&&(!show_help_panel)&&G6.contains(X, Y)) {
                button = true;
                show_group = true;
                st1 = "G6";
            }
            if ((snr>2)&&(!show_help_panel)&&G6.contains(X, Y)) {
                button = true;
                st1 = "G6";
            }
            if (G7.contains(X, Y)) {
                button = true;
                st1 = "G7";
            }
            if (G8.contains(X, Y)) {
                button = true;
                st1 = "G8";
            }
            if (G9.contains(X, Y)) {
                button = true;
                st1 = "G9";
            }
            // While the help panel is open every touch counts as a button press, so no stone can
            // be picked up.
            if (show_help_panel) {
                button = true;
                st1 = "help_panel";
            }
        Log.d("MyActivity", "startTouch , button " + button+" clicked "+st1);
        if(!button) {
            rot = 0;

            // The returned triple only means something when ST.touched is set: x is the stone
            // index, y the cube and z the rotation.
            P5 = ST.handleActionDown(part, X, Y);
            if (ST.touched) {
                rot = P5.z;
                jcube = P5.y;
                istone = P5.x;
                shadow.init(ST.S[istone]);
            }
            P5 = shadow.handleActionDown(X, Y);
            // A non-zero x means the touch landed on the shadow, which then takes over moves in
            // moveTouch.
            if (P5.x != 0) {
                play_sound("rotate");
                shadow.activ = true;
            }

            // Ground buttons are only checked when no stone was grabbed and the game is running.
            // action holds the code returned by G.
            if ((!ST.touched) && (!game_over)) {
                action = G.handleActionDown(X, Y);
                Log.d("MyActivity", "G.handleActionDown , action : "+action);
                // Level button clicked
                if (action==269){
                    draw_level=true;
                    button = true;
                    save_task_picture();
                    click++;
                   level_test();
                }
                // Options start
                if (action==109){
                    options=true;
                    options_dialog.show();
                    play_sound("rotate");
                    button=true;
                    play_sound("rotate");
                    }
                // Change view button clicked
                if (action==261 ){
                    turn_level();
                    button=true;
                    Cone.origin();
                    Cone.move(-2, -6, -1);
                    draw_cone=true;
                    play_sound("rotate");
                }
                // Help button clicked
                if (action==101){
                    if(snr==1) {
                        how_to_dialog = new Dialog(context);
                        init_how_to_dialog();
                        how_to_dialog.show();
                        play_sound("rotate");
                        button = true;
                        Cone.origin();
                        Cone.move(-2, 2, -1);
                        draw_cone = true;
                    }
                    if(snr>1) {
                        // At snr>1, a score above 5000 and a non-empty name open the user dialog.
                        // At snr>2, a score below 5000 opens the instructions. With a score of
                        // exactly 5000 neither dialog opens.
                        if ((score > 5000)&&(!"".equals(st_name))) {
                            user_dialog.show();
                        }

                    }
                    if(snr>2) {
                        if ((score < 5000)) {
                            instructions_dialog.show();
                        }

                    }

                }


                if (!button) {
                    // Error sound when the touch hit nothing usable: no valid stone, no variant
                    // buttons and no active shadow.
                    if(!ST.valid(istone)&&!show_var_btn&&!shadow.activ) {
                        play_sound("error");
                    }
                }
            }
        }
        Log.d("MyActivity", " startTouch finished :  stone "+istone+" marked : "+marked);

    }



    public void moveTouch(int X, int Y)
    {
        P3Dint P5=new P3Dint();
        // Q follows the finger even during button presses.
        Q.x=X;
        Q.y=Y;


        if (!button) {
            // Stone indices are 0..28, and istone is -1 when no stone is selected.
            if((istone>-1)&&(istone<29)) {
                if (ST.S[istone].touched) {

                    drag = ST.handleActionMove(istone, X, Y);
                    // Dragging a stone switches the shadow off, so the shadow block below is
                    // skipped for this move.
                    shadow.activ = false;
                    if(ST.error) {
                        play_sound("error");
                        // Cleared so the error sound plays once per failed move.
                        ST.error=false;
                    }
                    if(drag) {play_sound("move");}

                    ST.inside(istone);
                    if(ST.S[istone].dragged) {drag=true;}

                    shadow.init(ST.S[istone]);

                    draw_shadow = true;

                }
            }
            // A shadow drag moves the stone by the returned steps through checked_move. The shadow
            // is then rebuilt from the stone.
            if ((istone > -1 && istone < 29) && shadow.activ) {
                P5 = shadow.handleActionMove(X, Y);
                if ((P5.x != 0)|| (P5.y != 0)) {
                    Log.d("MyActivity", " shadow checked_move : " + P5.x+"   "+P5.y);
                    ST.checked_move(istone,P5.x,P5.y,P5.z);
                    shadow.init(ST.S[istone]);
                    draw_shadow = true;
                    play_sound("rotate");
                }


            }
        }
    }


    public void upTouch(int X, int Y)
    {
        boolean help_panel_clicked=false;
        int typ=0;
        draw_level=false;
        create_time_message();
        Log.d("MyActivity", " upTouch startet:  stone "+istone+" marked : "+marked);
        Log.d("MyActivity", "up Touch startet, button : " + button+" show_group  : "+show_group+" group  : "+group);
        // All piece icons go back to red on every release. The one selected below is then swapped
        // to yellow.
        tetra_i=red_tetra_i;
        tetra_l_flat=red_tetra_l_flat;
        tetra_l_3d=red_tetra_l_3d;
        tetra_t =red_tetra_t;
        tetra_z= red_tetra_z;
        tetra_3d=  red_tetra_3d;

        // Group layout: six buttons spaced width*6/36 apart. With width=360 the centres are at
        // x=20, 80, 140, 200, 260 and 320. Only left and right change; top and bottom keep their
        // values.
        if (show_group && !show_help_panel && !show_var_btn) {
            G1.left = width - width * 34 / 36 - red_tetra_i.getWidth() / 2;
            G1.right = G1.left + red_tetra_i.getWidth();
            G2.left = width - width * 28 / 36 - red_tetra_i.getWidth() / 2;
            G2.right = G2.left + red_tetra_i.getWidth();
            G3.left = width - width * 22 / 36 - red_tetra_i.getWidth() / 2;
            G3.right = G3.left + red_tetra_i.getWidth();
            G4.left = width - width * 16 / 36 - red_tetra_i.getWidth() / 2;
            G4.right = G4.left + red_tetra_i.getWidth();
            G5.left = width - width * 10 / 36 - red_tetra_i.getWidth() / 2;
            G5.right = G5.left + red_tetra_i.getWidth();
            G6.left = width - width * 4 / 36 - red_tetra_i.getWidth() / 2;
            G6.right = G6.left + red_tetra_i.getWidth();


            // Each region sets a group code from 11 to 16 in both part and ST.part. Code 16 (G6)
            // only exists when snr==1.
            if (G1.contains(X, Y)) {
                part = 11;
                ST.part = part;
                button = true;
                tetra_i=yellow_tetra_i;

            }
            if (G2.contains(X, Y)) {
                part = 12;
                ST.part = part;
                button = true;
                tetra_l_flat=yellow_tetra_l;
                loop=0;
            }
            if (G3.contains(X, Y)) {
                part = 13;
                ST.part = part;
                button = true;
                tetra_l_3d =yellow_tetra_l;
                loop=0;

            }
            if (G4.contains(X, Y)) {
                part = 14;
                ST.part = part;
                button = true;
                tetra_t =yellow_tetra_t;
            }
            if (G5.contains(X, Y)) {
                part = 15;
                ST.part = part;
                button = true;
                tetra_z= yellow_tetra_z;
            }
            if ((snr==1)&&G6.contains(X, Y)) {
                part = 16;
                ST.part = part;
                button = true;
                tetra_3d=  yellow_tetra_3d;

            }
            if (button) {
                ST.location(part);
                play_sound("rotate");
            }
        }
        // The 3D L icon stays yellow only while group 13 is chosen. Any other group also resets
        // loop.
        if(part==13){tetra_l_3d =yellow_tetra_l;}
        else {tetra_l_3d =red_tetra_l_3d;loop=0;}

        if (!show_group && show_help_panel && !show_var_btn) {
            help_panel_clicked=help_panel_click(istone,X,Y);
        }
        if (!show_group && !show_help_panel && !show_var_btn&&!help_panel_clicked) {
            Log.d("MyActivity", "up Touch  show_group : "+show_group);

            // Main layout: buttons spaced width*4/36 apart. With width=360 the centres are at
            // x=20, 60, 100, 140, 180 and 220. G1..G6 share their Rect objects with the group
            // layout, so whichever layout ran last decides the hit areas.
            G1.left = width - width * 34 / 36 - red_tetra_i.getWidth() / 2;
            G1.right = G1.left + red_tetra_i.getWidth();
            G2.left = width - width * 30 / 36 - red_tetra_i.getWidth() / 2;
            G2.right = G2.left + red_tetra_i.getWidth();
            G3.left = width - width * 26 / 36 - red_tetra_i.getWidth() / 2;
            G3.right = G3.left + red_tetra_i.getWidth();
            G4.left = width - width * 22 / 36 - red_tetra_i.getWidth() / 2;
            G4.right = G4.left + red_tetra_i.getWidth();
            G5.left = width - width * 18 / 36 - red_tetra_i.getWidth() / 2;
            G5.right = G5.left + red_tetra_i.getWidth();
            G6.left = width - width * 14 / 36 - red_tetra_i.getWidth() / 2;
            G6.right = G6.left + red_tetra_i.getWidth();


             if (!options && ST.valid(istone)) {
                 Log.d("MyActivity", "up Touch button : "+button+" istone "+istone+" marked "+marked );
                 // G2..G5 move the stone one step: G2 by -1 in x, G3 by -1 in y, G4 by +1 in y, G5
                 // by +1 in x.
                 if (G2.contains(X, Y)) {
                     button = true;
                     up=ST.checked_move(istone,-1,0,0);
                     shadow.init(ST.S[istone]);
                 }
                 if (G3.contains(X, Y)) {
                     button = true;
                     up=ST.checked_move(istone,0,-1,0);
                     shadow.init(ST.S[istone]);
                 }
                 if (G4.contains(X, Y)) {
                     button = true;
                     up=ST.checked_move(istone,0,1,0);
                     shadow.init(ST.S[istone]);
                 }
                 if (G5.contains(X, Y)) {
                     button = true;
                     up=ST.checked_move(istone,1,0,0);
                     shadow.init(ST.S[istone]);
                 }

                 // button can already be true from startTouch for any of G1..G9, so this block is
                 // not limited to G2..G5. G1 is excluded explicitly.
                 if ((button) && !(G1.contains(X, Y)))
                 {
                     Log.d("MyActivity", "Up Touch , before ST.count_placed_stones ");
                     // Unless there is no space or the move raised the stone, the stone falls one
                     // step in z at a time until in_air reports it resting. The loop ends only
                     // when in_air turns false.
                     if(!ST.no_space) {if((ST.in_air(false,istone))&&(!up)) {
                         do {
                             ST.S[istone].move(0, 0, -1);
                         } while ((ST.in_air(false, istone)));
                     }
                     }
                     ST.old_in=n_in;
                     n_in = ST.count_placed_stones(part);
                     // Fewer placed stones than before means the last move pushed a stone out (typ
                     // 1). Fewer than nst means play continues (typ 2), and exactly nst finishes
                     // the task (typ 3).
                     if (ST.old_in > n_in) {
                         typ = 1;
                         play_sound("error");
                     } else {
                         if (n_in < ST.nst) {
                             typ = 2;
                             play_sound("rotate");
                         }
                         if (n_in == ST.nst) {
                             typ = 3;
                         }
                     }

                     Log.d("MyActivity", "Up Touch , after ST.count_placed_stones, typ : " + typ+" , istone :" + istone);
                     switch (typ) {
                         case 1:
                             /**
                              * the last stone must be removed from the model
                              */

                             ST.inside(istone);
                             ST.touched=false;
                             ST.S[istone].unmark();
                             marked = false;

                             if(snr==1) {part = ST.group[istone];}
                             ST.location(part);
                             // From here on istone is -1 for the remaining checks in this call.
                             istone=-1;
                             break;

                         case 3:
                             task_finished();
                             break;
                         default:
                             break;
                     }
                 }





                 if (G1.contains(X, Y)) {
                     button = true;
                     SZ.update(istone);
                     group=0;
                     show_help_panel=true;
                     show_var_btn=false;
                     Log.d("MyActivity", "BUTTON 1 clicked : show_help_panel, group : "+group);
                     play_sound("rotate");

                 }





                 if (G7.contains(X, Y)) {
                     button = true;
                     // Turn codes: G7 is 1, G8 is 2, G9 is 3. The shadow is rebuilt whether or not
                     // the turn was allowed.
                     boolean access=ST.checked_turn(istone,1);
                     shadow.init(ST.S[istone]);
                     if(access){play_sound("rotate");}else{play_sound("error");}
                 }
                 if (G8.contains(X, Y)) {
                     button = true;
                     boolean access=ST.checked_turn(istone,2);
                     shadow.init(ST.S[istone]);
                     if(access){play_sound("rotate");}else{play_sound("error");}
                 }
                 if (G9.contains(X, Y)) {
                     button = true;
                     boolean access=ST.checked_turn(istone,3);
                     shadow.init(ST.S[istone]);
                     if(access){play_sound("rotate");}else{play_sound("error");}
                 }
             }

            if ((G6.contains(X, Y))) {
                Log.d("MyActivity", "BUTTON G6 clicked ");

                    play_sound("rotate");
            }

             if ((snr==1)&&(G6.contains(X, Y))) {
                 ST.part = part;
                 button = true;
                 invalidate();
             }
             if ((snr>2)&&(G6.contains(X, Y))) {
                 button = true;
                 Log.d("MyActivity", "BUTTON G6 clicked ");

                 play_sound("rotate");

                 show_variants();
                 invalidate();

             }

            spot = true;
            spot_loop = 0;
            Q_spot.x = X;
            Q_spot.y = Y;
        }
         // While variants are shown, G7 goes back, G8 accepts and G9 goes forward (see
         // new_var_btn_clicked).
         if (show_var_btn) {
            if (G7.contains(X, Y)) {
                button = true;
                new_var_btn_clicked(1);
                play_sound("rotate");
            }
            if (G8.contains(X, Y)) {
                button = true;
                new_var_btn_clicked(2);
                play_sound("rotate");
            }
            if (G9.contains(X, Y)) {
                button = true;
                new_var_btn_clicked(0);
                play_sound("rotate");
            }
        }


        // && binds tighter than ||, so this reads (!button && !ST.touched) || !marked and always
        // runs when nothing is marked. Any ground result other than 101 clears swap.
        if ((!button) && (!ST.touched) || (!marked)) {
            if (G.handleActionUp(X, Y) != 101) {
                swap = false;
            }
        }
        if ((!button) && (!clicking)) {
            new_up_touch(X, Y);
        }
        update_level_cubes();

        invalidate();
        Log.d("MyActivity", " upTouch finished :  stone "+istone+" marked : "+marked);
    }



    public void CL_button_up (int X,int Y)
    {
        // tasknr+1 must be a valid index into task_1, and its lnr a valid index into hex_level.
        // Otherwise get throws IndexOutOfBoundsException.
        if (CL.p[0].contains(X,Y,0,0)) {//upper Button

            play_sound("rotate");
            tasknr++;
            l_nr=task_1.get(tasknr).lnr;
            Log.d("MyActivity", "tasknr : "+tasknr  +"    levelnr : "+task_1.get(tasknr).lnr);
            // hex_level is a raw list, so this cast throws ClassCastException if the entry is not
            // a P3Dint[]. Level data flows from LD to L, then to G and ST, each reading what the
            // previous one built, so this order must stay.
            P=(P3Dint[]) hex_level.get(l_nr);
            LD.getCubes(10,P);
            L.set_drawing_type(11);
            L.getCubes(LD);
            G.getCubes(L.n,L.C);
            ST.getCubes(L.n, L.C,l_nr);
            ST.back();
            draw_level = true;
            ST.location(part);
            message= tasknr+" "+l_nr;
            invalidate();
        }
        if (CL.p[1].contains(X,Y,0,0)) { //lower Button
            play_sound("rotate");
            // Same precondition as the upper button: tasknr-1 must not drop below 0.
            tasknr--;
            l_nr=task_1.get(tasknr).lnr;
            P=(P3Dint[]) hex_level.get(l_nr);
            LD.getCubes(10,P);
            L.set_drawing_type(11);
            L.getCubes(LD);
            G.getCubes(L.n,L.C);
            ST.getCubes(L.n, L.C,l_nr);
            ST.back();
            draw_level = true;
            ST.location(part);
            message= tasknr+" "+l_nr;
        }
        if (CL.p[2].contains(X,Y,0,0)) { // exit Button
            // The exit button appends the current task number to stlevel as a comma-separated
            // entry.
            stlevel= stlevel+","+tasknr;
        }
    }


    public void show_variants(){
        // Both flags are cleared so that copying ST.marked back below keeps the reset.
        if(ST.valid(istone)&&ST.inside(istone)) {marked=false;ST.marked=false;}
        Log.d("MyActivity", "VARIANTS button clicked, istone  : "+istone+" marked : "+marked);
        play_sound("rotate");
        go_on=true;
        show_group=false;
        marked=ST.marked;

        // Help is only offered while more than two pieces are still missing. For example, with
        // nst=10 at most 7 may be placed.
        if(ST.count_placed_stones(part)<ST.nst-2){
            if (ST.valid(istone)&&(marked)&&(ST.S[istone].inside)){marked=false;}
            if ((!marked)) {

                // find the shortest pyramids in the cones
                jcube = search_shortest();

                Log.d("MyActivity", " search in jcube :  "+jcube);
                Solver solver = new Solver(ST.count, ST.n, ST,false);
                // Unmarked case: the search starts from a cube. jcube is passed offset by 29,
                // above the stone indices 0..28 used in the marked case below.
                ST.LV = solver.get_var(jcube +29);
                solver.finalize();
                ST.location(part);

                L0.clear();
                if (ST.LV.size() > 0) {
                    check_variants();}
                Log.d("MyActivity", " !marked variants " + L0.size());
                ST.location(part);
                c = 0;
                place_variants(0);

                show_var_btn = true;
                // c counts from 0, so the first variant is shown as "var 1".
                message = "var " + ((int) c + 1) + " of " + L0.size();
                invalidate();

            }

            if ((ST.valid(istone))&&(marked)&&(!ST.S[istone].inside) ) {

                c = 0;
                Solver solver = new Solver(ST.count, ST.n, ST, false);
                ST.LV = solver.get_var(istone);
                Log.d("MyActivity", " var marked LV.size " + ST.LV.size());
                solver.finalize();
                ST.location(part);

                L0.clear();
                if (ST.LV.size() > 0) {
                    check_variants();
                }
                Log.d("MyActivity", " !marked variants " + L0.size());
                ST.location(part);
                c = 0;
                place_variants(0);

                show_var_btn = true;
                message = "var " + ((int) c + 1) + " of " + L0.size();
                invalidate();
            }


        }else{
            Toast.makeText(getContext(), " Please place the remaining pieces by yourself", Toast.LENGTH_SHORT).show();
        }
        Log.d("MyActivity", " show variants finished!");

    }


    public  boolean new_var_btn_clicked(int typ){
        Log.d("MyActivity", " var_btn clicked ");
        boolean clicked=false;
        // Forward works only while go_on is set, so after an accept finds no next piece, forward
        // presses are ignored. On the first step place_variants(0) runs before stepping on.
        if((typ==0)&&(go_on)) {
            play_sound("rotate");

            button = true;
            clicked=true;
            if (c == 0) {
                place_variants(0);
            }
            if ((int) c < L0.size()) {
                place_variants(1);
            }
            invalidate();
        }
        if(typ==1) {
            play_sound("rotate");
            button = true;
            clicked=true;

            // Back stops at the first variant (c == 0).
            if (c > 0) {
                place_variants(-1);
            }
            invalidate();
        }
        if(typ==2) {
            button = true;
            clicked=true;
            play_sound("rotate");
            // Accept: commits the current stone, remembered in lstone, and clears the variant
            // lists before the next search.
            n_in = ST.count_placed_stones(part);

            ST.check_verb(istone);
            lstone=istone;
            L0.clear();
            ST.LV.clear();
            c0=0;
            search_shortest();
            ST.location(part);

            i_old=-1;
            Log.d("MyActivity", " VAR typ = 2 : count placed stones : " + n_in + " part : " + part+" istone : "+istone);
            // The last missing piece gets no help. With nst=10 this branch needs at most 8 placed.
            if (n_in < ST.nst - 1) {
                if (ST.LV.size() > 0) {
                    c = 0;

                    check_variants();



                    if ((int) L0.size() > 0) {
                        go_on = true;

                        ST.location(part);

                    } else {
                        go_on = false;
                    }
                    // No variant fits the next piece, so the accepted stone lstone goes back to
                    // its start and all marks are cleared.
                    if (!go_on) {

                        Toast.makeText(getContext(), "3 Sorry, no next piece possible  stone " + lstone + " replaced", Toast.LENGTH_SHORT).show();
                        ST.LV.clear();
                        L0.clear();
                        ST.S[lstone].back();
                        ST.unmark();
                        ST.count_placed_stones(part);
                        ST.location(part);

                    }
                }
            } else {

                Toast.makeText(getContext(), " Last Piece : please place it without help", Toast.LENGTH_SHORT).show();
            }
            // The variant buttons close after every accept.
            show_var_btn = false;
            message = "TASK " + tasknr;
        }
        return clicked;

    }



}
