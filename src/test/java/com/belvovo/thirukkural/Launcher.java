/*
 * Prints the action bar title, then the section bar with [x] on the selected item, then the title
 * pair of every chapter row.
 */
package com.belvovo.thirukkural;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. It starts the manifest's launcher activity under
 * Robolectric, the way the system would, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        MainActivity activity = MainActivityTest.start();
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        BottomNavigationView sections = activity.findViewById(R.id.sectionNavigation);
        for (int i = 0; i < sections.getMenu().size(); i++)
            System.out.println((sections.getSelectedItemId() == sections.getMenu().getItem(i).getItemId() ? "[x] " : "[ ] ")
                    + sections.getMenu().getItem(i).getTitle());
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // With UNSPECIFIED height the layout manager treats the space as unlimited. Every row of
        // the section is bound and printed, not just those that would fit a screen.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView tamil = rows.getChildAt(i).findViewById(R.id.tvTitleTamil);
            TextView english = rows.getChildAt(i).findViewById(R.id.tvTitleEnglish);
            System.out.println(tamil.getText() + "  " + english.getText());
        }
    }
}
