/*
 * Lets the user change text size, dark theme and language, and stores each choice through
 * SharedObj. The seek bar saves its position as the size index on every move and resizes this
 * screen's labels at once, but it relaunches the app only when the drag ends. The theme switch and
 * the language spinner relaunch on each change they save. A relaunch clears the task and starts
 * MainActivity, so the other screens are rebuilt with the new settings.
 */
package com.belvovo.thirukkural;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {
    TextView titleSize, tvSize, tvLang;
    Spinner spinnerLang;
    private SharedObj sharedObj;
    private Switch switchDarkTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedObj = new SharedObj(this);
        if (sharedObj.getDarkTheme()) setTheme(R.style.BlackTheme);
        setContentView(R.layout.activity_settings);

        titleSize = findViewById(R.id.tvTitleSize);
        tvSize = findViewById(R.id.tvSize);
        tvLang = findViewById(R.id.tvLang);
        spinnerLang = findViewById(R.id.spinnerLang);
        switchDarkTheme = findViewById(R.id.switchDarkTheme);
        SeekBar sizeSeekBar = findViewById(R.id.seekBar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The seek bar position is the stored size index into SharedObj's size table; it is
        // restored before the listener is attached, so restoring does not save or resize.
        sizeSeekBar.setProgress(sharedObj.getSizeIndex());

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sharedObj.setSize(progress);
                setSize();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d("Seekbar", "onStartTrackingTouch: " + seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Relaunching only when the drag ends means intermediate sizes update just this
                // screen.
                restartApp();
            }
        });

        // Restored before the listener is attached, so showing the stored value does not trigger a
        // relaunch.
        switchDarkTheme.setChecked(sharedObj.getDarkTheme());
        switchDarkTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.d("Dark Theme", "onCheckedChanged: " + isChecked);
                sharedObj.setDarkTheme(isChecked);
                restartApp();
            }
        });

        spinnerLang.setSelection(sharedObj.getLangPref());
        spinnerLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A Spinner also reports its initial selection through this callback; comparing
                // with the stored value keeps opening the screen from relaunching the app.
                if (sharedObj.getLangPref() != i) {
                    sharedObj.setLangPref(i);
                    restartApp();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        setSize();
    }

    /**
     * finish runs first so this screen is not left behind; CLEAR_TASK with NEW_TASK drops the
     * activities in the task and starts MainActivity as the only one.
     */
    void restartApp() {
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The textSize labels are read with the same index as SharedObj's size table, so that array
     * needs an entry for each index the seek bar can produce.
     */
    void setSize() {
        String[] sizeText = getResources().getStringArray(R.array.textSize);
        tvSize.setText(sizeText[sharedObj.getSizeIndex()]);
        titleSize.setTextSize(sharedObj.getSize());
        tvSize.setTextSize(sharedObj.getSize());
        tvLang.setTextSize(sharedObj.getSize());
        switchDarkTheme.setTextSize(sharedObj.getSize());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home)
            finish();
        return true;
    }
}
