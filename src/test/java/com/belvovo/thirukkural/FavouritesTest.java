/*
 * Tests favourites from both ends. Through the screens, today's kural is starred and then reopened
 * from the menu. Through DatabaseHandler directly, rows are written into Fav_DB with save.
 * openFromMenu clicks an item on a fresh MainActivity and opens the BriefActivity it starts, so
 * the extras are the real ones. Each test expects to start with no favourites.
 */
package com.belvovo.thirukkural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseHandler db = new DatabaseHandler(app);

    private static BriefActivity openFromMenu(int item) {
        MainActivity main = MainActivityTest.start();
        shadowOf(main).clickMenuItem(item);
        return BriefActivityTest.open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Writes the columns the handler reads: Chapter, KuralNo holding the 0-based index, Offset_No,
     * and a date. The tests give different dates so the newest-first order can be checked.
     */
    private void save(String chapter, int offset, int index, String date) {
        ContentValues row = new ContentValues();
        row.put("Chapter", chapter);
        row.put("KuralNo", index);
        row.put("Offset_No", offset);
        row.put("date", date);
        db.getWritableDatabase().insert("Fav_DB", null, row);
    }

    @Test
    public void starOnTodaysKuralSavesItAndTheFavouritesScreenShowsIt() {
        BriefActivity today = openFromMenu(R.id.menu_todays_kural);
        SharedPreferences stored = app.getSharedPreferences("TodayKural", 0);
        String chapter = stored.getString("chapter", "");
        // Today's kural is whatever the menu path stored in TodayKural. The expected text is built
        // from it: offset 23 with index 4 gives "குறள் 23.5" in quotes.
        int offset = stored.getInt("offset", 0), index = stored.getInt("index", 0);
        assertEquals(chapter, today.getSupportActionBar().getTitle());
        String kural = "\"குறள் " + offset + "." + (index + 1) + "\"";
        assertEquals(kural, BriefActivityTest.shown(today, R.id.tvTamilKural).getText().toString());

        today.findViewById(R.id.nav_fav).performClick();
        Favourites saved = db.GetFavourites().get(0);
        assertEquals(chapter, saved.getChapter());
        assertEquals(offset, saved.getOffset());
        assertEquals(index, saved.getIndex());
        assertEquals(R.drawable.ic_star_on, BriefActivityTest.star(today));
        // Reopening today's kural after starring it shows the same kural, so the menu path does
        // not draw a new one.
        assertEquals(kural, BriefActivityTest.shown(openFromMenu(R.id.menu_todays_kural), R.id.tvTamilKural).getText().toString());

        // With a single favourite, the favourites screen opens on it, titled with its chapter and
        // with the star on.
        BriefActivity favourites = openFromMenu(R.id.menu_favourites);
        assertEquals(chapter, favourites.getSupportActionBar().getTitle());
        assertEquals(kural, BriefActivityTest.shown(favourites, R.id.tvTamilKural).getText().toString());
        assertEquals(R.drawable.ic_star_on, BriefActivityTest.star(favourites));
    }

    @Test
    public void favouritesComeBackNewestFirstAndRemoveTakesOnlyThatKural() {
        save("ஈகை", 23, 4, "2026-01-01 10:00:00");
        save("புகழ்", 24, 0, "2026-01-02 10:00:00");
        List<Favourites> all = db.GetFavourites();
        assertEquals("புகழ்", all.get(0).getChapter());
        assertEquals("ஈகை", all.get(1).getChapter());

        // Removing the newest row leaves only the older one, whose index is 4.
        db.RemoveFavourites(all.get(0));
        all = db.GetFavourites();
        assertEquals(1, all.size());
        assertEquals(4, all.get(0).getIndex());
    }

    @Test
    public void withNoFavouritesTheScreenSaysSoAndCloses() {
        BriefActivity favourites = openFromMenu(R.id.menu_favourites);
        // With nothing saved, the screen shows the no_fav toast and finishes instead of showing an
        // empty pager.
        assertEquals(app.getString(R.string.no_fav), ShadowToast.getTextOfLatestToast());
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void deleteAllAsksAndOnlyYesEmptiesTheList() {
        save("ஈகை", 23, 4, "2026-01-01 10:00:00");
        BriefActivity favourites = openFromMenu(R.id.menu_favourites);

        // The negative button keeps the row and the screen open. Only the positive one empties the
        // table and closes the screen. Idling lets each dialog click's handling run before
        // checking.
        shadowOf(favourites).clickMenuItem(R.id.menu_delete_fav);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainActivityTest.idle();
        assertEquals(1, db.GetFavourites().size());
        assertFalse(favourites.isFinishing());

        shadowOf(favourites).clickMenuItem(R.id.menu_delete_fav);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivityTest.idle();
        assertTrue(db.GetFavourites().isEmpty());
        assertTrue(favourites.isFinishing());
    }
}
