/*
 * Starts MainActivity through the launch intent of the installed package, to confirm that the
 * launcher entry points at it. It then checks the activity each menu button starts and the
 * typeface the menu buttons are given. Every click is read back with getNextStartedActivity, which
 * takes the started intents in order.
 */
package com.midevel.mathchallenge;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.midevel.mathchallenge.Other.FontCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Fails at once if the package's launch intent names any other activity.
     */
    private MainActivity startFromLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void theMenuOpensEachOfItsScreens() {
        MainActivity menu = startFromLauncher();
        // The two arrays are matched by index, so each button must sit at the same position as its
        // screen.
        int[] buttons = {R.id.levels_btn, R.id.ranking_btn, R.id.medals_btn, R.id.settings_btn};
        Class<?>[] screens = {LevelsActivity.class, RankingActivity.class, MedalsActivity.class, SettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theMenuButtonsHaveTheAssetFont() {
        MainActivity menu = startFromLauncher();
        Button play = menu.findViewById(R.id.levels_btn);
        assertNotNull(play.getTypeface());
        // assertSame requires the very Typeface object that FontCache hands out for changa.ttf,
        // not just an equal font.
        assertSame(FontCache.get("changa.ttf", menu), play.getTypeface());
    }
}
