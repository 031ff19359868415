/*
 * Finds every chapter title and kural text that contains the query string passed in the launching
 * intent, and shows the matches as a list split under header rows. onCreate applies the stored
 * theme and text size and attaches a SearchAdapter to a RecyclerView over two parallel lists. It
 * then calls findStrings to fill those lists. resultStrings holds each row's text, and
 * resultsSource holds, at the same position, the chapter and index that row opens, or null for a
 * header row. Both lists are shared by reference with the adapter, so findStrings changes them in
 * place and then notifies it.
 */
package com.belvovo.thirukkural;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class SearchActivity extends AppCompatActivity {
    private String query;
    private TextView tvNoResults;
    /**
     * Parallel to resultsSource: position i of both lists describes the same row, so every add or
     * insert must be made to both at the same index.
     */
    private ArrayList<String> resultStrings = new ArrayList<>();
    private ArrayList<Favourites> resultsSource = new ArrayList<>();
    private SearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedObj sharedObj = new SharedObj(this);
        // The theme has to be set before setContentView so the inflated views pick it up.
        if (sharedObj.getDarkTheme()) setTheme(R.style.BlackTheme);
        setContentView(R.layout.activity_search);

        // Matching below uses String.contains, so the query is matched as a case-sensitive
        // substring.
        query = getIntent().getStringExtra("query");
        Log.d("Search", "onCreate: " + query);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        String t = "Search for \"" + query + "\"";
        getSupportActionBar().setTitle(t);

        RecyclerView recyclerView = findViewById(R.id.recyclerViewSearch);
        tvNoResults = findViewById(R.id.tvNoResults);
        tvNoResults.setTextSize(sharedObj.getSize());
        // The adapter keeps these two list objects rather than copies, which is why findStrings
        // clears and refills them instead of replacing them.
        searchAdapter = new SearchAdapter(this, resultStrings, resultsSource);
        recyclerView.setAdapter(searchAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration itemDecor = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        itemDecor.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.divider)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(itemDecor);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        findStrings();
    }

    /**
     * Builds the rows in three passes: Tamil chapter titles, then English chapter titles mapped
     * back to their Tamil title, then each kural and its explanation in every chapter. The result
     * is laid out as [Chapters header, titles..., Kurals header, kurals...], and either section
     * with its header is left out when it has no matches.
     */
    private void findStrings() {
        resultStrings.clear();
        resultsSource.clear();
        String[] titleTamil = getResources().getStringArray(R.array.tamilTitle);
        String[] titleEnglish = getResources().getStringArray(R.array.englishTitle);
        int chapterSize = 0;
        for (String s : titleTamil) {
            if (s.contains(query)) {
                Log.d("Search", "findStrings: " + s);
                resultStrings.add(s);
                Favourites favourites = new Favourites();
                // Title matches carry index 0, the first entry of the chapter.
                favourites.setIndex(0);
                favourites.setChapter(s);
                resultsSource.add(favourites);
            }
        }

        for (String s : titleEnglish) {
            if (s.contains(query)) {
                Log.d("Search", "findStrings: " + s);
                resultStrings.add(s);
                Favourites favourites = new Favourites();
                favourites.setIndex(0);
                // The English and Tamil title arrays are parallel, so the English title's position
                // picks its Tamil title; with a duplicate English title, indexOf returns the first
                // one.
                favourites.setChapter(titleTamil[Arrays.asList(titleEnglish).indexOf(s)]);
                resultsSource.add(favourites);
            }
        }
        // Header entries are marked by the package-name prefix and have no source
        if (resultStrings.size() != 0) {
            resultStrings.add(0, "com.belvovo.thirukkural_Chapters");
            resultsSource.add(0, null);
            // chapterSize is the row count including the header, e.g. 3 title matches give 4, and
            // that is where the Kurals header goes later; it stays 0 when no title matched.
            chapterSize = resultStrings.size();
        }

        for (int n = 0; n < titleTamil.length; n++) {
            String title = titleTamil[n];
            // Each chapter's kurals are looked up by resource name, kural_1 for the first Tamil
            // title, so a kural_(n+1) array must exist for every title.
            int s = getResources().getIdentifier("kural_" + (n + 1), "array", this.getPackageName());
            String[] a = getResources().getStringArray(s);
            // Only the first ten entries of each chapter array are read.
            for (int j = 0; j < 10; j++) {
                // Each entry holds the kural and its explanation separated by '$'; the escape is
                // needed because split takes a regex, where a bare $ matches end of input.
                String kural = a[j].split("\\$")[0];
                String exp = a[j].split("\\$")[1];
                if (kural.contains(query)) {
                    resultStrings.add(kural);
                    Favourites favourites = new Favourites();
                    favourites.setChapter(title);
                    favourites.setIndex(j);
                    resultsSource.add(favourites);
                }
                // Checked separately from the kural, so a query found in both adds two rows with
                // the same chapter and index.
                if (exp.contains(query)) {
                    resultStrings.add(exp);
                    Favourites favourites = new Favourites();
                    favourites.setChapter(title);
                    favourites.setIndex(j);
                    resultsSource.add(favourites);
                }
            }

        }

        // The Kurals header is added only when kural rows follow: at position 0 with no title
        // matches, otherwise at chapterSize, just after the last title. For example, 2 titles and
        // 5 kurals give chapterSize 3, size 8, then 9 after the insert.
        if (chapterSize == 0) {
            if (resultStrings.size() != chapterSize) {
                resultStrings.add(0, "com.belvovo.thirukkural_Kurals");
                resultsSource.add(0, null);
            }
        } else
            if (resultStrings.size() != chapterSize) {
                resultStrings.add(chapterSize, "com.belvovo.thirukkural_Kurals");
                resultsSource.add(chapterSize, null);
            }

        // tvNoResults stays visible when nothing matched; notifyDataSetChanged is needed because
        // the adapter was attached while the lists were still empty.
        if (resultStrings.size() != 0) {
            tvNoResults.setVisibility(View.GONE);
            searchAdapter.notifyDataSetChanged();
        }

        for (Favourites fav:resultsSource){
            if (fav!=null)
                Log.d("Test", "findStrings: "+fav.getChapter()+" - "+fav.getIndex());
        }

    }

    /**
     * Closes the activity on the action bar's up arrow; every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home)
            finish();
        return true;
    }

}
