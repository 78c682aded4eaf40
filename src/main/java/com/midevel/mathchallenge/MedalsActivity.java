/*
 * Builds the medal list from the database and shows it in a vertical list. Each level's ranking is
 * queried once in onCreate. The resulting Medal objects are then handed to MedalAdapter, and the
 * database is not read again.
 */
package com.midevel.mathchallenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midevel.mathchallenge.DbHelper.MyDatabase;
import com.midevel.mathchallenge.Model.Level;
import com.midevel.mathchallenge.Model.Medal;
import com.midevel.mathchallenge.adapter.MedalAdapter;

import java.util.ArrayList;

/**
 * One medal a level, earned by a perfect 120 stored in that level's ranking.
 */
public class MedalsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Filled only in onCreate, in the order getAllLevels returns, so row positions follow the
     * level order.
     */
    private ArrayList<Medal> medals = new ArrayList<>();
    MyDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medals);

        db = new MyDatabase(this);
        recyclerView = findViewById(R.id.recyclerView);
        for (Level level : db.getAllLevels()) {
            // Gives 1 when the level holds at least one stored 120 and 0 otherwise. With slots
            // 120, 110 and 0, countMaxScores gives 1, so the flag is 1. As MyDatabaseTest shows,
            // 110 alone earns nothing.
            int has_medal = db.countMaxScores(level.getID()) > 0 ? 1 : 0;
            // Every medal carries the gold cup resource, and the has_medal flag decides the
            // picture. MedalsActivityTest expects no_cup for a level without a 120.
            medals.add(new Medal(level.getID(), level.getLevel_name(), R.drawable.gold_cup, has_medal));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MedalAdapter(this, medals));
    }

    /**
     * Back starts MainActivity explicitly and finishes this screen, and returning true skips the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent backpage = new Intent(MedalsActivity.this, MainActivity.class);
                startActivity(backpage);
                MedalsActivity.this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
