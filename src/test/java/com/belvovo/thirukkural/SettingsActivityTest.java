/*
 * Checks that each of the three settings is written to SharedObj at once and then restarts
 * MainActivity with a cleared task, so the change shows on a newly built screen. open reaches
 * settings through the main menu. assertRestartsMain checks the restart intent and that settings
 * finishes itself.
 */
package com.belvovo.thirukkural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void assertRestartsMain(SettingsActivity settings) {
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
    }

    private static SettingsActivity open() {
        MainActivity main = MainActivityTest.start();
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        MainActivityTest.idle();
        return settings;
    }

    @Test
    public void eachChangeIsSavedAndRestartsMainWithIt() {
        SettingsActivity settings = open();
        SeekBar size = settings.findViewById(R.id.seekBar);
        // Progress 3 is labelled "Extra large" and stored as size 24. The listener acts in
        // onStopTrackingTouch, which setProgress alone does not call, so the test calls it.
        size.setProgress(3);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals("Extra large", ((TextView) settings.findViewById(R.id.tvSize)).getText().toString());
        assertEquals(24, new SharedObj(app).getSize());
        assertRestartsMain(settings);

        settings = open();
        // The dark theme starts on, so one click turns it off.
        settings.findViewById(R.id.switchDarkTheme).performClick();
        assertFalse(new SharedObj(app).getDarkTheme());
        assertRestartsMain(settings);

        settings = open();
        ((Spinner) settings.findViewById(R.id.spinnerLang)).setSelection(2);
        // Spinner selection is delivered through a posted callback, so the looper is idled before
        // the preference is read.
        MainActivityTest.idle();
        assertEquals(2, new SharedObj(app).getLangPref());
        assertRestartsMain(settings);

        // After choosing language 2, the next main screen shows numbered English titles and hides
        // the Tamil ones.
        MainActivity main = MainActivityTest.start();
        assertEquals("1. The Praise of God", MainActivityTest.row(main, 0, R.id.tvTitleEnglish));
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.tvTitleTamil).getVisibility());
    }
}
