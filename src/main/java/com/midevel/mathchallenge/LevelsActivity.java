/*
 * Lists the levels in a three-column grid and hands navigation back to the main menu. The level
 * list is read from MyDatabase once in onCreate and passed to LevelAdapter, which starts the
 * games.
 */
package com.midevel.mathchallenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midevel.mathchallenge.DbHelper.MyDatabase;
import com.midevel.mathchallenge.adapter.LevelAdapter;

/**
 * Shows every level in a grid through LevelAdapter. Tapping an open level starts GameActivity.
 */
public class LevelsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LevelAdapter adapter;
    MyDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        db = new MyDatabase(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The list is read only here, so scores changed elsewhere show only when the activity is
        // created again.
        adapter = new LevelAdapter(db.getAllLevels(), this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Back starts MainActivity and finishes this screen. Returning true stops the default back
     * handling, and every other key goes to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent backpage = new Intent(LevelsActivity.this, MainActivity.class);
                startActivity(backpage);
                LevelsActivity.this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
