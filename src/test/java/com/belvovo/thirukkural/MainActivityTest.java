/*
 * Holds shared helpers for the other tests, plus one test of the three chapter lists. start
 * launches MainActivity from the package's launch intent, as the system does, so the manifest's
 * launcher entry is exercised too. row scrolls to a position before reading it, because only
 * laid-out rows have view holders.
 */
package com.belvovo.thirukkural;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Runs what the main looper has due, layout passes included.
    static void idle() {
        // idleFor advances the looper's clock by 100 ms and runs every task due by then, so short
        // delayed posts run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belvovo.thirukkural");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    static String row(MainActivity activity, int position, int textView) {
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        rows.scrollToPosition(position);
        idle();
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(textView)).getText().toString();
    }

    @Test
    public void sectionsListTheirChapters() {
        MainActivity activity = start();
        assertEquals("திருக்குறள்", activity.getSupportActionBar().getTitle());
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // The sections hold 38, 70 and 25 chapters, which add up to the book's 133.
        assertEquals(38, rows.getAdapter().getItemCount());
        assertEquals("1. கடவுள்வாழ்த்து", row(activity, 0, R.id.tvTitleTamil));
        assertEquals("Fate", row(activity, 37, R.id.tvTitleEnglish));
        // The text size in pixels is divided by scaledDensity to give sp, so this check holds on
        // any screen density.
        assertEquals(18f, ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitleTamil)).getTextSize()
                / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);

        activity.findViewById(R.id.nav_porul).performClick();
        idle();
        rows = activity.findViewById(R.id.recyclerView);
        assertEquals(70, rows.getAdapter().getItemCount());
        assertEquals("இறைமாட்சி", row(activity, 0, R.id.tvTitleTamil).substring(3));
        assertEquals("Baseness", row(activity, 69, R.id.tvTitleEnglish));

        activity.findViewById(R.id.nav_inbam).performClick();
        idle();
        rows = activity.findViewById(R.id.recyclerView);
        assertEquals(25, rows.getAdapter().getItemCount());
        assertEquals("The Pre-marital Love", row(activity, 0, R.id.tvTitleEnglish));
        assertEquals("The Pleasures of Temporary Variance", row(activity, 24, R.id.tvTitleEnglish));
    }
}
