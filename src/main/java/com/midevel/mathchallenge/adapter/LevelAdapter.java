/*
 * Fills a RecyclerView of levels from a list, one row per Level. Each row's lock state depends on
 * the row before it: the first level is always open, and a later one opens only when the previous
 * level's player score is above 70. The star count comes from the row's own score, and tapping an
 * unlocked row starts GameActivity with that level's id.
 */
package com.midevel.mathchallenge.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midevel.mathchallenge.DbHelper.MyDatabase;
import com.midevel.mathchallenge.GameActivity;
import com.midevel.mathchallenge.Model.Level;
import com.midevel.mathchallenge.R;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelHolder> {

    /**
     * Order matters: row i's lock is decided from the entry at i - 1.
     */
    private List<Level> levelList;
    private Context mContext;
    private MyDatabase dbHelper;
    private int total_score = 0;

    public LevelAdapter(List<Level> levelList, Context mContext) {
        this.levelList = levelList;
        this.mContext = mContext;
        dbHelper = new MyDatabase(this.mContext);
        // Queried once, when the adapter is built.
        total_score = dbHelper.getAllScores();
    }

    @Override
    public LevelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.level_item, parent, false);
        LevelHolder levelHolder = new LevelHolder(v);
        // Loaded from the asset each time a holder is created, not through FontCache, and applied
        // only to the level label.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "changa.ttf");
        levelHolder.level_name.setTypeface(tf);
        return levelHolder;
    }

    @Override
    public void onBindViewHolder(LevelHolder holder, int position) {
        Level level = levelList.get(position);
        // The label shows the level's numeric id, not its name.
        holder.level_name.setText(level.getID() + "");
        // The listener is replaced on every bind, so a recycled holder opens the level now bound
        // to it; the lock check reads the holder's current lock icon visibility.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A locked level opens nothing.
                if (holder.lock_level_img.getVisibility() == View.VISIBLE)
                    return;
                // Starts GameActivity with the level id under the "level_id" extra.
                Intent game = new Intent(mContext, GameActivity.class);
                game.putExtra("level_id", level.getID());
                mContext.startActivity(game);
            }
        });
        // Every branch sets all four views, because holders are recycled and a value left unset
        // would keep the lock state of a row bound earlier. Example: a previous score of 70 leaves
        // this row locked, 71 unlocks it.
        if (position - 1 < 0) {
            holder.level_name.setVisibility(View.VISIBLE);
            holder.level_stars_ll.setVisibility(View.VISIBLE);
            holder.lock_level_img.setVisibility(View.INVISIBLE);
            holder.level_bg_rl.setBackground(ResourcesCompat.getDrawable(mContext.getResources(),
                    R.drawable.bg_level, null));
        } else {
            Level level_item = levelList.get(position - 1);
            if (level_item.getPlayer_score() > 70) {
                holder.level_name.setVisibility(View.VISIBLE);
                holder.level_stars_ll.setVisibility(View.VISIBLE);
                holder.lock_level_img.setVisibility(View.INVISIBLE);
                holder.level_bg_rl.setBackground(ResourcesCompat.getDrawable(mContext.getResources(),
                        R.drawable.bg_level, null));
            } else {
                // A locked row hides its number and stars and shows only the lock icon over the
                // locked background.
                holder.level_name.setVisibility(View.INVISIBLE);
                holder.level_stars_ll.setVisibility(View.INVISIBLE);
                holder.lock_level_img.setVisibility(View.VISIBLE);
                holder.level_bg_rl.setBackground(ResourcesCompat.getDrawable(mContext.getResources(),
                        R.drawable.bg_level_locked, null));
            }
        }

        // Star tiers from this level's own score: 120 or more gives three, 71 to 119 two, 1 to 70
        // one, and 0 or below none; e.g. 70 earns one star, 71 two.
        if (level.getPlayer_score() >= 120) {
            holder.star1.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.fullstar, null));
            holder.star2.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.fullstar, null));
            holder.star3.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.fullstar, null));
        } else if (level.getPlayer_score() > 70 && level.getPlayer_score() < 120) {
            holder.star1.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.fullstar, null));
            holder.star2.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.fullstar, null));
            holder.star3.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.emptystar, null));
        } else if (level.getPlayer_score() > 0 && level.getPlayer_score() <= 70) {
            holder.star1.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.fullstar, null));
            holder.star2.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.emptystar, null));
            holder.star3.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.emptystar, null));
        } else {
            holder.star1.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.emptystar, null));
            holder.star2.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.emptystar, null));
            holder.star3.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.emptystar, null));
        }
    }

    @Override
    public int getItemCount() {
        // Counts every level in the list; locked levels still get a row.
        return levelList.size();
    }

    /**
     * Holds the row's views found once in level_item, so binding avoids repeated lookups.
     */
    class LevelHolder extends RecyclerView.ViewHolder {
        TextView level_name;
        LinearLayout level_stars_ll;
        ImageView star1, star2, star3;
        RelativeLayout level_bg_rl;
        ImageView lock_level_img;

        public LevelHolder(View itemView) {
            super(itemView);
            level_name = itemView.findViewById(R.id.level_name);
            level_stars_ll = itemView.findViewById(R.id.level_stars_ll);
            lock_level_img = itemView.findViewById(R.id.lock_level_img);
            level_bg_rl = itemView.findViewById(R.id.level_bg_rl);
            star1 = itemView.findViewById(R.id.star1);
            star2 = itemView.findViewById(R.id.star2);
            star3 = itemView.findViewById(R.id.star3);
        }
    }
}
