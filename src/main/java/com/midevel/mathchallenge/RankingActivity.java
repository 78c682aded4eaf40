/*
 * Shows the saved scores of every level in a two-column grid. onCreate takes the level count from
 * MyDatabase, loads each level's Ranking rows (highest score first) into scoresArray, one list per
 * level, and hands the whole structure to RankAdapter once. The back key opens MainActivity and
 * finishes this screen.
 */
package com.midevel.mathchallenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midevel.mathchallenge.DbHelper.MyDatabase;
import com.midevel.mathchallenge.Model.Rank;
import com.midevel.mathchallenge.adapter.RankAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RankAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Entry i-1 holds the scores of level i.
     */
    private ArrayList<List<Rank>> scoresArray = new ArrayList<>();
    MyDatabase db;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        db = new MyDatabase(this);
        recyclerView = findViewById(R.id.recyclerView);
        int levelCount = db.getLevelsCount();
        // Assumes level ids run from 1 to the row count with no gaps; with three levels this loads
        // levels 1, 2 and 3.
        for(int i=1;i<=levelCount;i++){
            // getScoresByLevel can return null, in which case a null entry is added for that
            // level.
            List<Rank> scoresList = db.getScoresByLevel(i);
            scoresArray.add(scoresList);
        }


        mLayoutManager = new LinearLayoutManager(this);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        recyclerView.setLayoutManager(mGridLayoutManager);


        adapter = new RankAdapter(scoresArray, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Back starts a new MainActivity and finishes this one instead of returning to an earlier
     * screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent backpage = new Intent(RankingActivity.this,MainActivity.class);
                startActivity(backpage);
                RankingActivity.this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
