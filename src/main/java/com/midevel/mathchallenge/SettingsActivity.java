/*
 * Settings screen holding a sound checkbox and a confirmation panel for clearing progress. The
 * sound choice is stored as the string "1" or "0" under the "sound" key in the default
 * SharedPreferences, and it is written only when Save is pressed. Clear hides the main layout and
 * slides in clear_dialog. The confirm button zeroes all level scores and ranking scores through
 * MyDatabase, then slides the panel out, and back slides it out without changing anything. Both
 * exits wait 700 ms, the length of the slide animation, before swapping visibility back.
 */
package com.midevel.mathchallenge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.snackbar.Snackbar;
import com.midevel.mathchallenge.DbHelper.MyDatabase;

public class SettingsActivity extends AppCompatActivity {
    CheckBox sound;
    Button save,clear,sure,back;
    String sound_status,music_status;
    SharedPreferences sharedPreferences;
    String p_name;
    MyDatabase db;
    RelativeLayout main,clear_dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        db = new MyDatabase(this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing key defaults to "1", so sound counts as on until the user saves otherwise.
        sound_status = sharedPreferences.getString("sound","1");
        music_status = sharedPreferences.getString("music","1");

        sound = findViewById(R.id.sound);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "changa.ttf");
        sound.setTypeface(typeface);
        save = findViewById(R.id.save);
        clear = findViewById(R.id.clear);
        sure = findViewById(R.id.sure);
        back = findViewById(R.id.back);

        clear_dialog = findViewById(R.id.clear_dialog);
        main = findViewById(R.id.main);


        // The checkbox reflects the stored value; any other string than "1" shows it unchecked.
        if(sound_status.equals("1")){
            sound.setChecked(true);
        }else{
            sound.setChecked(false);
        }

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main layout is hidden first so only the confirmation panel is on screen
                // while it slides in.
                main.setVisibility(View.GONE);
                YoYo.with(Techniques.SlideInUp)
                        .duration(700)
                        .repeat(0)
                        .playOn(findViewById(R.id.clear_dialog));
                clear_dialog.setVisibility(View.VISIBLE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing back does nothing unless the confirmation panel is showing.
                if(clear_dialog.getVisibility() == View.VISIBLE){

                    YoYo.with(Techniques.SlideOutDown)
                            .duration(700)
                            .repeat(0)
                            .playOn(findViewById(R.id.clear_dialog));

                    // The delay equals the 700 ms animation, so the panel is hidden only after it
                    // has finished sliding out; hiding it at once would cut the animation off.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            clear_dialog.setVisibility(View.INVISIBLE);
                            main.setVisibility(View.VISIBLE);

                        }
                    }, 700);           }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tables are reset as soon as the button is pressed, before any animation
                // runs, and the reset cannot be undone from this screen.
                db.resetLevelScore();
                db.resetRank();
                if(clear_dialog.getVisibility() == View.VISIBLE){

                    YoYo.with(Techniques.SlideOutDown)
                            .duration(700)
                            .repeat(0)
                            .playOn(findViewById(R.id.clear_dialog));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            clear_dialog.setVisibility(View.INVISIBLE);
                            main.setVisibility(View.VISIBLE);
                            // The snackbar is anchored to main and appears only after main is
                            // visible again.
                            Snackbar.make(main, getString(R.string.clear_finish), Snackbar.LENGTH_LONG).show();
                        }
                    }, 700);           }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the same "1" or "0" strings that onCreate reads, so the checkbox state is
                // restored the next time the screen opens.
                if(sound.isChecked()){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sound", "1");
                    editor.apply();
                }else{
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("sound", "0");
                    editor.apply();
                }

                Toast.makeText(getApplicationContext(), getString(R.string.save_complete), Toast.LENGTH_SHORT).show();
                // Save only finishes this activity, returning to whatever screen lies beneath it,
                // whereas the back key starts MainActivity explicitly.
                finish();
            }

        });


    }


    /**
     * Back leaves without saving, so an unsaved change to the checkbox is discarded.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent backpage = new Intent(SettingsActivity.this,MainActivity.class);
                startActivity(backpage);
                SettingsActivity.this.finish();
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
