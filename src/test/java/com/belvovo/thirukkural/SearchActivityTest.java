/*
 * Runs searches the way a user does. search submits a query in the main screen's SearchView and
 * builds SearchActivity from the intent that submission starts. Header rows and hit rows share one
 * RecyclerView. text returns an empty string for a hidden view, so a header row reads empty as a
 * result and a hit row reads empty as a header.
 */
package com.belvovo.thirukkural;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity search(String query) {
        MainActivity main = MainActivityTest.start();
        ((SearchView) main.findViewById(R.id.menu_search)).setQuery(query, true);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        MainActivityTest.idle();
        return activity;
    }

    private static View row(SearchActivity activity, int position) {
        RecyclerView rows = activity.findViewById(R.id.recyclerViewSearch);
        rows.scrollToPosition(position);
        MainActivityTest.idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void aKuralHitOpensItsChapterAtThatKural() {
        SearchActivity activity = search("Couplet 45.3");
        // An exact couplet text gives one hit under the Kurals header, two rows in all.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerViewSearch)).getAdapter().getItemCount());
        assertEquals("Kurals", text(row(activity, 0), R.id.tvHeader));
        assertEquals("Couplet 45.3", text(row(activity, 1), R.id.tvSearchResults));

        // Tapping a kural hit opens chapter 45 at its third kural.
        row(activity, 1).performClick();
        BriefActivity chapter = BriefActivityTest.open(shadowOf(activity).getNextStartedActivity());
        assertEquals("பெரியாரைத் துணைக்கோடல்", chapter.getSupportActionBar().getTitle());
        assertEquals("\"குறள் 45.3\"", BriefActivityTest.shown(chapter, R.id.tvTamilKural).getText().toString());
    }

    @Test
    public void hitsComeUnderTheirHeadersAndNoHitSaysSo() {
        SearchActivity none = search("zzz");
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvNoResults).getVisibility());
        // With no hits, tvNoResults is shown and the list has no rows at all, not even headers.
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recyclerViewSearch)).getAdapter().getItemCount());

        SearchActivity both = search("Cou");
        assertEquals(View.GONE, both.findViewById(R.id.tvNoResults).getVisibility());
        // Chapter hits come first. Row 0 is the Chapters header, rows 1 to 3 are matching titles,
        // and row 4 starts the Kurals group.
        assertEquals("Chapters", text(row(both, 0), R.id.tvHeader));
        assertEquals("The Knowledge of the Council Chamber", text(row(both, 1), R.id.tvSearchResults));
        assertEquals("Kurals", text(row(both, 4), R.id.tvHeader));
        assertEquals("Couplet 1.1", text(row(both, 5), R.id.tvSearchResults));

        // A chapter hit opens that chapter at its first kural, 72.1.
        row(both, 1).performClick();
        BriefActivity chapter = BriefActivityTest.open(shadowOf(both).getNextStartedActivity());
        assertEquals("அவை அறிதல்", chapter.getSupportActionBar().getTitle());
        assertEquals("\"குறள் 72.1\"", BriefActivityTest.shown(chapter, R.id.tvTamilKural).getText().toString());
    }
}
