package com.midevel.mathchallenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main menu, opened by the launcher. Its buttons open the level list, the ranking, the
 * medals and the settings.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        openOnClick(R.id.levels_btn, LevelsActivity.class);
        openOnClick(R.id.ranking_btn, RankingActivity.class);
        openOnClick(R.id.medals_btn, MedalsActivity.class);
        openOnClick(R.id.settings_btn, SettingsActivity.class);
    }

    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
