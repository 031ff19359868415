/*
 * Drives BriefActivity along the paths a user takes. tapChapter starts MainActivity, taps a
 * chapter row and opens the intent that row fires, so the extras under test are the ones the list
 * really produces. Helpers turn the pager, find the page on screen and read the star icon. Each
 * test then checks what one bottom-bar action or the language preference does to that page.
 */
package com.belvovo.thirukkural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BriefActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start, resume and the first layout. Idling afterwards lets posted work,
     * such as the pager laying out its pages, finish before any views are read.
     */
    static BriefActivity open(Intent intent) {
        BriefActivity activity = Robolectric.buildActivity(BriefActivity.class, intent).setup().get();
        MainActivityTest.idle();
        return activity;
    }

    /**
     * row is a 0-based adapter position, so row 4 is the fifth chapter and its kurals are numbered
     * 5.x. The row is scrolled to first because findViewHolderForAdapterPosition returns null for
     * rows that are not laid out.
     */
    static BriefActivity tapChapter(int row) {
        MainActivity main = MainActivityTest.start();
        RecyclerView rows = main.findViewById(R.id.recyclerView);
        rows.scrollToPosition(row);
        MainActivityTest.idle();
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Once laid out, setCurrentItem animates the scroll, so the looper is idled until the new page
     * has settled.
     */
    static void turnTo(BriefActivity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.briefViewPager)).setCurrentItem(page);
        MainActivityTest.idle();
    }

    // A view of the page that the pager shows.
    static TextView shown(BriefActivity activity, int id) {
        ViewPager pager = activity.findViewById(R.id.briefViewPager);
        // ViewPager keeps the neighbouring pages as children too. The visible page is the child
        // whose left edge equals the scroll position: with page width w, page 2 has left 2w when
        // scrollX is 2w.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return pager.getChildAt(i).findViewById(id);
        throw new AssertionError("no page on screen");
    }

    static int star(BriefActivity activity) {
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigationView);
        // getCreatedFromResId gives the drawable resource the first bar item's icon was loaded
        // from, so ic_star_on can be told apart from ic_star_off.
        return shadowOf(navigation.getMenu().getItem(0).getIcon()).getCreatedFromResId();
    }

    @Test
    public void aTappedChapterPagesItsTenKuralsWithABanner() {
        BriefActivity activity = tapChapter(4);
        assertEquals("இல்வாழ்க்கை", activity.getSupportActionBar().getTitle());
        assertEquals(10, ((ViewPager) activity.findViewById(R.id.briefViewPager)).getAdapter().getCount());
        // The label counts from 1 while pages count from 0. The Tamil kural is shown wrapped in
        // quotes, unlike the copied text.
        assertEquals("குறள் - 1", shown(activity, R.id.tvIndex).getText().toString());
        assertEquals("\"குறள் 5.1\"", shown(activity, R.id.tvTamilKural).getText().toString());
        assertEquals("Meaning 5.1", shown(activity, R.id.tvEnglishMeaning).getText().toString());
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        // Back only finishes this page here. In DailyNotificationTest it starts MainActivity
        // instead.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyTakesTheKuralOnScreen() {
        BriefActivity activity = tapChapter(4);
        // Page 1 is the second kural, so copy must follow the pager: the clip holds 5.2, without
        // quotes.
        turnTo(activity, 1);
        activity.findViewById(R.id.nav_copy).performClick();
        assertEquals("குறள் 5.2", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsAnImageOfThePageThroughTheProvider() {
        BriefActivity activity = tapChapter(4);
        activity.findViewById(R.id.nav_share).performClick();
        // The page is drawn into buffer.jpeg in the cache directory. It is shared as a content URI
        // under the app's provider authority, which the receiving app can open.
        assertTrue(new File(app.getCacheDir(), "buffer.jpeg").length() > 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.belvovo.thirukkural.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void starAddsAndRemovesTheKuralOnScreen() {
        BriefActivity activity = tapChapter(4);
        turnTo(activity, 2);
        // Page 2 is index 2, and offset 5 comes from chapter row 4. A second tap deletes that same
        // row and turns the icon back off.
        assertEquals(R.drawable.ic_star_off, star(activity));
        activity.findViewById(R.id.nav_fav).performClick();
        Favourites saved = new DatabaseHandler(app).GetFavourites().get(0);
        assertEquals("இல்வாழ்க்கை", saved.getChapter());
        assertEquals(2, saved.getIndex());
        assertEquals(5, saved.getOffset());
        assertEquals(R.drawable.ic_star_on, star(activity));

        activity.findViewById(R.id.nav_fav).performClick();
        assertTrue(new DatabaseHandler(app).GetFavourites().isEmpty());
        assertEquals(R.drawable.ic_star_off, star(activity));
    }

    @Test
    public void languageChoiceShapesThePage() {
        // The language preference is set before tapChapter so the page is built with it. Value 2
        // gives English titles, labels and copy text and hides the Tamil kural. Value 1 hides both
        // English views.
        new SharedObj(app).setLangPref(2);
        BriefActivity english = tapChapter(4);
        assertEquals("Domestic Life", english.getSupportActionBar().getTitle());
        assertEquals("Couplet - 1", shown(english, R.id.tvIndex).getText().toString());
        assertEquals(View.GONE, shown(english, R.id.tvTamilKural).getVisibility());
        english.findViewById(R.id.nav_copy).performClick();
        assertEquals("Couplet 5.1", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        new SharedObj(app).setLangPref(1);
        BriefActivity tamil = tapChapter(4);
        assertEquals(View.GONE, shown(tamil, R.id.tvEnglishKural).getVisibility());
        assertEquals(View.GONE, shown(tamil, R.id.tvEnglishMeaning).getVisibility());
    }
}
