/*
 * Shows one row per Medal in a RecyclerView, drawing a gold cup for an earned medal and an empty
 * cup otherwise, with the medal's name in the font loaded from changa.ttf. The list and context
 * come from the constructor and are read on every bind.
 */
package com.midevel.mathchallenge.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midevel.mathchallenge.Model.Medal;
import com.midevel.mathchallenge.R;

import java.util.ArrayList;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.ViewHolder> {
    private ArrayList<Medal> medalArrayList;

    private Context context;

    public MedalAdapter(Context context, ArrayList<Medal> medalArrayList) {
        this.medalArrayList = medalArrayList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.row_layout, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Earned only when has_medal equals 1; 0, 2 or any other value falls to the empty cup.
        if (medalArrayList.get(position).getHas_medal() == 1) {
            holder.medal_img.setImageResource(R.drawable.gold_cup);
        } else {
            holder.medal_img.setImageResource(R.drawable.no_cup);
        }
        // The typeface is created from the asset on every bind rather than once per holder or
        // through FontCache.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "changa.ttf");
        holder.medal_name.setTypeface(tf);
        holder.medal_name.setText(medalArrayList.get(position).getMedal_name());
    }

    @Override
    public int getItemCount() {
        return medalArrayList.size();
    }

    /**
     * Keeps the image and name views found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView medal_img;
        private TextView medal_name;

        public ViewHolder(View itemView) {
            super(itemView);
            medal_img = itemView.findViewById(R.id.medal_img);
            medal_name = itemView.findViewById(R.id.medal_name);
        }
    }
}
