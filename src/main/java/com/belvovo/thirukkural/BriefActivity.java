/*
 * Shows kurals one per page in a ViewPager, in one of three modes picked from intent extras: saved
 * favourites, today's kural, or the ten kurals of one chapter. Each load method appends to the
 * chapters and kuralNo lists the ViewPageAdapter already holds and then notifies it, so those
 * lists must exist and be attached before loading. In favourites and today's-kural modes the fav
 * list runs parallel to the pages and supplies the favourite key for the current page; in chapter
 * mode the key is built from title, offset and page position. The bottom bar copies, shares or
 * toggles the favourite, and interstitial ads appear on even pages and on leaving.
 */
package com.belvovo.thirukkural;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("NullableProblems")
public class BriefActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    ViewPager briefViewPager;
    private ViewPageAdapter viewPageAdapter;
    /**
     * Kural number shown for each page, kept parallel to chapters; it is the position within the
     * chapter plus one, e.g. array entry 4 is kural 5.
     */
    List<Integer> kuralNo;
    private List<Chapters> chapters;
    private String title;
    /**
     * Chapter number from the intent, default 1; in chapter mode it picks the kural_N and
     * meaning_N arrays.
     */
    private int offset;
    /**
     * Page to open first in chapter mode, default 0.
     */
    private int index;
    private int currentPos;
    BottomNavigationView navigation;
    DatabaseHandler db;
    boolean fromFav;
    boolean todaysKural;
    boolean fromNotification;
    /**
     * Favourite keys parallel to the pages in favourites and today's-kural modes; it stays empty
     * in chapter mode.
     */
    ArrayList<Favourites> fav = new ArrayList<>();
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private InterstitialAd mInterstitialAdDailyNotification;

    @SuppressLint("NonConstantResourceId")
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_copy:
                        viewPageAdapter.copy();
                        return true;
                    case R.id.nav_share:
                        viewPageAdapter.share();
                        return true;
                    case R.id.nav_fav:
                        toggleFav();
                        return true;
                }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SharedObj prefs = new SharedObj(this);

        // The theme has to be applied before setContentView so the inflated views pick it up.
        if (prefs.getDarkTheme())
            setTheme(R.style.BlackTheme);

        setContentView(R.layout.activity_brief);

        title = getIntent().getStringExtra("title");
        offset = getIntent().getIntExtra("offset", 1);
        index = getIntent().getIntExtra("index", 0);
        fromFav = getIntent().getBooleanExtra("fromFav", false);
        todaysKural = getIntent().getBooleanExtra("todaysKural", false);
        fromNotification = getIntent().getBooleanExtra("fromNotification", false);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        //Interstitial Ad
        AudienceNetworkAds.initialize(this);
        // The regular interstitial is created only outside notification launches; onPageSelected
        // and onBackPressed test fromNotification first, so they skip it in that case.
        if(!fromNotification) {
            mInterstitialAd = new InterstitialAd(this, "FB_INTERSTITIAL_PLACEMENT_ID");
            mInterstitialAd.loadAd();
        }

        chapters = new ArrayList<>();
        kuralNo = new ArrayList<>();
        db = new DatabaseHandler(BriefActivity.this);
        // The adapter keeps the same list objects that the load methods fill later, which is why
        // the lists are created before it.
        viewPageAdapter = new ViewPageAdapter(BriefActivity.this, chapters, kuralNo);
        briefViewPager = findViewById(R.id.briefViewPager);
        briefViewPager.setAdapter(viewPageAdapter);
        currentPos = 0;
        navigation = findViewById(R.id.bottomNavigationView);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Turning checkable off lets the three items act as plain buttons with no lasting selected
        // state.
        navigation.getMenu().getItem(0).setCheckable(false);
        navigation.getMenu().getItem(1).setCheckable(false);
        navigation.getMenu().getItem(2).setCheckable(false);
        briefViewPager.addOnPageChangeListener(this);


        if (fromFav) {
            getSupportActionBar().setTitle(getResources().getString(R.string.favourites));
            loadFavourites();

        } else if (todaysKural) {
            getSupportActionBar().setTitle(getResources().getString(R.string.todays_kural));
            // A notification launch gets its own interstitial, shown when the user leaves through
            // backFromNotification.
            if(fromNotification) {
                mInterstitialAdDailyNotification = new InterstitialAd(this, "FB_NOTIFICATION_INTERSTITIAL_PLACEMENT_ID");
                mInterstitialAdDailyNotification.loadAd();
            }
            loadTodaysKural();
        } else {

            // Language preference 2 shows the English chapter title; the Tamil title passed in
            // must appear in the tamilTitle array, because its position indexes englishTitle.
            if (prefs.getLangPref() != 2) {
                getSupportActionBar().setTitle(title);
            } else {
                int posOfTamil = Arrays.asList(getResources().getStringArray(R.array.tamilTitle)).indexOf(title);
                getSupportActionBar().setTitle(getResources().getStringArray(R.array.englishTitle)[posOfTamil]);
            }

            loadChapter();
        }

        //FaceBook Banner Ads
        adView = new AdView(this, "FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

    }

    /**
     * Reads exactly ten entries from kural_<offset> and meaning_<offset>, so each chapter array
     * needs at least ten. Every entry must hold a Tamil and an English part separated by '$', e.g.
     * "A$B" splits into "A" and "B".
     */
    private void loadChapter() {
        int id = getResources().getIdentifier("kural_" + offset, "array", getPackageName());
        int meaningID = getResources().getIdentifier("meaning_" + offset, "array", getPackageName());

        for (int i = 0; i < 10; i++) {
            Chapters model = new Chapters();
            Log.d("TEST", "loadChapter: "+title);
            String[] seperated = getResources().getStringArray(id)[i].split("\\$");
            model.setKuralTamil(seperated[0]);
            model.setKuralEnglish(seperated[1]);

            String[] meaning = getResources().getStringArray(meaningID)[i].split("\\$");
            model.setMeaningTamil(meaning[0]);
            model.setMeaningEnglish(meaning[1]);

            chapters.add(model);
            kuralNo.add(i + 1);
        }

        viewPageAdapter.notifyDataSetChanged();
        // onPageSelected is called directly after jumping to the start page so the star icon and
        // ad check still run when no page change event fires, e.g. when index is 0.
        briefViewPager.setCurrentItem(index);
        currentPos = index;
        onPageSelected(currentPos);

    }

    /**
     * Builds one page per saved row in the order GetFavourites returns them, newest first, looking
     * up each text by the row's offset and index. With no rows it shows a toast and closes the
     * screen instead of showing an empty pager.
     */
    private void loadFavourites() {

        fav.clear();
        // The database result replaces the list, so fav ends up parallel to the pages added below.
        fav = db.GetFavourites();
        for (Favourites res : fav) {
            Chapters model = new Chapters();
            int id = getResources().getIdentifier("kural_" + res.getOffset(), "array", getPackageName());
            int meaningID = getResources().getIdentifier("meaning_" + res.getOffset(), "array", getPackageName());

            String[] seperated = getResources().getStringArray(id)[res.getIndex()].split("\\$");
            model.setKuralTamil(seperated[0]);
            model.setKuralEnglish(seperated[1]);

            String[] meaning = getResources().getStringArray(meaningID)[res.getIndex()].split("\\$");
            model.setMeaningTamil(meaning[0]);
            model.setMeaningEnglish(meaning[1]);

            chapters.add(model);
            kuralNo.add(res.getIndex()+1);
        }

        if (chapters.size() == 0) {
            Toast.makeText(this, getResources().getString(R.string.no_fav), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            viewPageAdapter.notifyDataSetChanged();
            onPageSelected(currentPos);
        }

    }

    /**
     * Shows a single page for the kural GetTodaysKural returns: a notification launch makes it
     * pick a new random kural, otherwise the stored one is reused. The entry is also added to fav
     * so the favourite key comes from it.
     */
    private void loadTodaysKural() {

        Favourites res = new GetTodaysKural().get(this, fromNotification);
        Objects.requireNonNull(getSupportActionBar()).setTitle(res.getChapter());

        Chapters model = new Chapters();
        int id = getResources().getIdentifier("kural_" + res.getOffset(), "array", getPackageName());
        int meaningID = getResources().getIdentifier("meaning_" + res.getOffset(), "array", getPackageName());

        String[] seperated = getResources().getStringArray(id)[res.getIndex()].split("\\$");
        model.setKuralTamil(seperated[0]);
        model.setKuralEnglish(seperated[1]);

        String[] meaning = getResources().getStringArray(meaningID)[res.getIndex()].split("\\$");
        model.setMeaningTamil(meaning[0]);
        model.setMeaningEnglish(meaning[1]);

        chapters.add(model);
        kuralNo.add(res.getIndex()+1);
        fav.add(res);
        viewPageAdapter.notifyDataSetChanged();
        onPageSelected(currentPos);

    }

    @Override
    public void onPageSelected(int position) {
        // Even positions (0, 2, 4, …) show the interstitial if it has finished loading;
        // notification launches skip this because no regular interstitial exists then.
        if (!fromNotification && position % 2 == 0) {
            if (mInterstitialAd.isAdLoaded()) {
                mInterstitialAd.show();
            }
        }
        currentPos = position;
        setFavouriteState();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds the favourite key for the current page and sets the star icon on bottom item 0.
     * The favourites view and today's kural read it from fav; a chapter's pages use the chapter
     * title plus the page position as index.
     * isFav matches on index and chapter text only.
     */
    void setFavouriteState() {
        Favourites obj = new Favourites();
        if (fromFav || todaysKural) {
            obj.setChapter(fav.get(currentPos).getChapter());
            obj.setIndex(fav.get(currentPos).getIndex());
            obj.setOffset(fav.get(currentPos).getOffset());
            // The title follows the page because favourites can come from different chapters.
            Objects.requireNonNull(getSupportActionBar()).setTitle(fav.get(currentPos).getChapter());
        } else {
            obj.setChapter(title);
            obj.setIndex(currentPos);
            obj.setOffset(offset);
        }

        if (db.isFav(obj))
            navigation.getMenu().getItem(0).setIcon(R.drawable.ic_star_on);
        else
            navigation.getMenu().getItem(0).setIcon(R.drawable.ic_star_off);
    }

    /**
     * Builds the same key as setFavouriteState, then removes the row if it is already a favourite
     * or inserts it otherwise, and refreshes the star to match.
     */
    void toggleFav() {
        Favourites obj = new Favourites();
        if (fromFav || todaysKural) {
            obj.setChapter(fav.get(currentPos).getChapter());
            obj.setIndex(fav.get(currentPos).getIndex());
            obj.setOffset(fav.get(currentPos).getOffset());
        } else {
            obj.setChapter(title);
            obj.setIndex(currentPos);
            obj.setOffset(offset);
        }

        if (db.isFav(obj)) {
            db.RemoveFavourites(obj);
            setFavouriteState();
        } else {
            db.AddFavourites(obj);
            setFavouriteState();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fav_menu, menu);

        // The delete-all item, the menu's first entry, is shown only on the favourites screen.
        if (!fromFav) {
            menu.getItem(0).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up from a notification launch goes through backFromNotification, because the
        // notification intent cleared the task and no screen lies below; otherwise the screen just
        // closes.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                if(fromNotification) {
                    backFromNotification();
                }else {
                    finish();
                }
                return false;
            case R.id.menu_delete_fav:
                deleteAllFav();
                return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        if(fromNotification) {
            backFromNotification();
        } else if (mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    finish();
                }
            });
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Starts MainActivity as a fresh task, after the notification interstitial is dismissed if
     * that ad has loaded, or at once if it has not.
     */
    private void backFromNotification() {
        Intent open = new Intent(BriefActivity.this, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if(mInterstitialAdDailyNotification.isAdLoaded()) {
            mInterstitialAdDailyNotification.show();
            mInterstitialAdDailyNotification.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    startActivity(open);
                }
            });
        }else {
            startActivity(open);
        }

    }

    /**
     * Asks for confirmation first; Yes removes every favourite row and closes the screen, while No
     * has no listener and only dismisses the dialog.
     */
    void deleteAllFav() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.warning));
        builder.setMessage(getResources().getString(R.string.delete_msg));

        builder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DatabaseHandler db = new DatabaseHandler(BriefActivity.this);
                        db.DeleteAllFavourites();
                        finish();
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.no), null);
        builder.create();
        builder.show();

    }

    @Override
    protected void onDestroy() {
        // Each ad object is created only in some modes, so each is checked for null before being
        // released.
        if (adView != null) {
            adView.destroy();
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }

        if(mInterstitialAdDailyNotification != null) {
            mInterstitialAdDailyNotification.destroy();
        }
        super.onDestroy();
    }
}
