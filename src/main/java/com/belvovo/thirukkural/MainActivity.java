/*
 * Builds the launcher screen. onCreate applies the dark theme saved in SharedObj, inflates the
 * layout, registers the notification channel and the daily alarm, and then wires the bottom bar to
 * showSection. showSection stores the section number in type, which getType exposes, and swaps in
 * a fresh ThirukuralFragment. The search box and the menu items only start other activities. They
 * pass the user's choice as the intent extras query, todaysKural or fromFav.
 */
package com.belvovo.thirukkural;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The launcher screen: the chapter list of one section of the book, a bottom bar that picks the
 * section, and an action bar with search, today's kural, favourites and settings.
 */
public class MainActivity extends AppCompatActivity {

    // The section that ThirukuralFragment lists: 1, 2 or 3.
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme has to run before setContentView, or the inflated views keep the default theme.
        if (new SharedObj(this).getDarkTheme())
            setTheme(R.style.BlackTheme);
        setContentView(R.layout.activity_main);

        // From API 26 NotificationGenerator's notification shows only on an existing channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(getString(R.string.channel_id),
                    getString(R.string.notification_title), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        // The alarm is set each time this activity is created, including the restarts done by
        // settings. DailyNotificationTest shows its first trigger is the next 00:30 GMT, repeating
        // daily.
        new SetDailyAlarm().setAlarm(this);

        BottomNavigationView navigation = findViewById(R.id.sectionNavigation);
        // Each section item maps to its number 1 to 3. Returning true lets the bar show that item
        // as selected. Any other id returns false and leaves the selection as it was.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_aram:
                        showSection(1);
                        return true;
                    case R.id.nav_porul:
                        showSection(2);
                        return true;
                    case R.id.nav_inbam:
                        showSection(3);
                        return true;
                }
                return false;
            }
        });
        // Section 1 is shown on start, matching the initial value of type.
        showSection(1);
    }

    int getType() {
        return type;
    }

    /**
     * type is set before the transaction is committed. The commit runs later on the main looper.
     * replace keeps a single fragment in the container, so each tap rebuilds the list instead of
     * stacking copies.
     */
    private void showSection(int type) {
        this.type = type;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, new ThirukuralFragment()).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The search box is this menu item's action view, so its listener can only be attached
        // after the menu is inflated.
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.putExtra("query", query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Nothing is filtered while typing.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_todays_kural:
                // Both of these menu choices open BriefActivity. Only the boolean extra tells it
                // whether to show today's kural or the saved favourites.
                startActivity(new Intent(this, BriefActivity.class).putExtra("todaysKural", true));
                return true;
            case R.id.menu_favourites:
                startActivity(new Intent(this, BriefActivity.class).putExtra("fromFav", true));
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
