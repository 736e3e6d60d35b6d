/*
 * Backs a list widget with saved levels. getCount and getItem read item_list, getItemId is the
 * position itself, and getView builds each row from R.layout.item_row.
 */
package com.example.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.penta_games.pentacubes.R;

import java.util.ArrayList;

/**
 * Lists saved levels, with one item_row view per entry showing the item's name and the image of
 * the same index. The names array is not read: the rows take their text from the items.
 */
public class ItemListBaseAdapter extends BaseAdapter {

    Context context;

    private ArrayList<ItemDetails> item_list;
    private Bitmap[] images;

    public ItemListBaseAdapter(Context context, ArrayList<ItemDetails> results, Bitmap[] images, String[] names) {
        this.context = context;
        item_list = results;
        this.images = images;
    }

    @Override
    public int getCount() {
        return item_list.size();
    }

    @Override
    public Object getItem(int position) {
        return item_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call. Passing parent with attachToRoot false lets the row
        // take its layout parameters from parent while the list adds it.
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_row, parent, false);

        ImageView image = (ImageView) rowView.findViewById(R.id.item_image);
        TextView tv_name = (TextView) rowView.findViewById(R.id.item_name);

        tv_name.setText(item_list.get(position).getName());
        // images must hold at least getCount entries, since each row reads images[position].
        image.setImageBitmap(images[position]);

        return rowView;
    }
}
