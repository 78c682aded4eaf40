/*
 * Shows one row per level with its three top scores, taking each row from an inner list of Rank
 * entries. Row position maps to the level number shown, so the outer list must be in level order.
 */
package com.midevel.mathchallenge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midevel.mathchallenge.Model.Rank;
import com.midevel.mathchallenge.R;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankHolder> {

    private List<List<Rank>> rankList;
    private Context mContext;

    public RankAdapter(List<List<Rank>> rankList, Context mContext) {
        this.rankList = rankList;
        this.mContext = mContext;
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.rank_item, parent, false);
        return new RankHolder(v);
    }

    @Override
    public void onBindViewHolder(RankHolder holder, int position) {
        // These zeros are overwritten below before the row is drawn, since all three indexes are
        // always read.
        holder.rank1tv.setText("0");
        holder.rank2tv.setText("0");
        holder.rank3tv.setText("0");

        // Each inner list needs at least three entries; indexes 0 to 2 are read with no size
        // check.
        List<Rank> rankedPlayers = rankList.get(position);
        // The label is the level string followed by the position plus one, so position 0 gets 1.
        holder.level_name.setText(mContext.getString(R.string.level) + " " + (position + 1));
        holder.rank1tv.setText(rankedPlayers.get(0).getScore() + "");
        holder.rank2tv.setText(rankedPlayers.get(1).getScore() + "");
        holder.rank3tv.setText(rankedPlayers.get(2).getScore() + "");
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    /**
     * Caches the label and three score views from rank_item.
     */
    class RankHolder extends RecyclerView.ViewHolder {
        TextView level_name, rank1tv, rank2tv, rank3tv;

        public RankHolder(View itemView) {
            super(itemView);
            level_name = itemView.findViewById(R.id.level_name);
            rank1tv = itemView.findViewById(R.id.rank1tv);
            rank2tv = itemView.findViewById(R.id.rank2tv);
            rank3tv = itemView.findViewById(R.id.rank3tv);
        }
    }
}
