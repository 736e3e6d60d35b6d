/*
 * Supplies list rows for User objects, showing each user's name, score and a country flag. Each
 * call to getView inflates user_row and fills its two text views from the user at that position.
 * It finds the flag by building a drawable resource name from the lowercased country. Count, item
 * and id all come straight from the list passed to the constructor.
 */
package com.example.test;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.penta_games.pentacubes.R;

import java.util.ArrayList;

public class New_User_Adapter extends BaseAdapter{

    private static final String TAG = "MyActivity";

    Context context;

    /**
     * The list this adapter was made with, its own, so another adapter leaves it as it is.
     */
    private ArrayList<User> user_list;
    private LayoutInflater l_Inflater;

    public New_User_Adapter(Context context, ArrayList<User> results) {

        this.context=context;

        // Keeps the passed list reference, which getCount, getItem and getView all read.
        user_list = results;
        l_Inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {

        return user_list.size();

    }

    @Override
    public Object getItem(int position) {


        return user_list.get(position);

    }

    @Override
    public long getItemId(int position) {

        // The row id is the position itself, so ids carry no user identity.
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, without a parent.
        View rowView= inflater.inflate(R.layout.user_row, null);

        ImageView country = (ImageView) rowView.findViewById(R.id.nation);

        TextView tv_name = (TextView) rowView.findViewById(R.id.user_name);
        TextView tv_score = (TextView) rowView.findViewById(R.id.score);

        tv_name.setText(user_list.get(position).getName());
        tv_score.setText(user_list.get(position).getScore());



        // Lowercased because drawable resource names are lowercase: "FR" becomes "fr" and is
        // looked up as drawable/fr.
        String country_=user_list.get(position).getCountry().toLowerCase();

        Log.d(TAG, "Country : " + country_+"  "+country_.length());
        // getIdentifier returns 0 when no drawable of that name exists.
        int res = context.getResources().getIdentifier("drawable/"+country_, null, context.getPackageName());
        country.setImageResource(res);




        return rowView;
    }


}
