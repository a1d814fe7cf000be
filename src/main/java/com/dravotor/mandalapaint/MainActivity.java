/*
 * Opening screen that loads a banner ad, routes its three buttons to the drawing or help activity,
 * and on the first launch seeds the default SharedPreferences keys that DrawingView reads. The
 * seeding runs before any drawing screen can start, so the keys DrawingView reads exist by the
 * time it is first created.
 */
package com.dravotor.mandalapaint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener {

    private static final String TOAST_TEXT = "Test ads are being shown. "
            + "To show live ads, replace the ad unit ID in res/values/strings.xml with your own ad unit ID.";

    public int firstStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Locked to portrait, which matches the guide geometry in DrawingView, whose spokes use
        // half the height as their length.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        AdView adView = findViewById(R.id.adView);

        AdRequest adRequest =
                new AdRequest.Builder()
                        .setRequestAgent("android_studio:ad_template")
                        .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        Button butt = findViewById(R.id.btn1);
        butt.setOnClickListener(this);
        Button butt2 = findViewById(R.id.btn2);
        butt2.setOnClickListener(this);
        Button butt4 = findViewById(R.id.btnHelp);
        butt4.setOnClickListener(this);

        int paintColor = ContextCompat.getColor(MainActivity.this, R.color.firstPaint);

        // loadInt returns 50 for a missing key, so any value other than 101 is treated as a first
        // start and triggers the seeding; 101 serves only as a marker.
        firstStart = loadInt("firstStart");
        if(firstStart!=101){

            // These keys match DrawingView's reads: "line" picks the freehand mode, "stileM" must
            // be a Paint.Style name, "sites" sets the number of rotations and "width" the brush
            // size.
            saveInt("paintColor", paintColor);
            saveText("erase", "eraseOff");
            saveInt("firstStart", 101);
            saveText("line", "sline");
            saveText("stileM", "FILL");
            saveInt("sites", 12);
            saveInt("sitesM", 12);
            saveInt("width", 3);

            saveInt("predefAdv",0);
        }
    }


    @Override
    public void onClick(View view) {
        // Both drawing buttons start Draw and differ only in the int passed under "color".
        if (view.getId() == R.id.btn1) {
            Intent myIntent2 = new Intent(MainActivity.this, Draw.class);
            myIntent2.putExtra("color", 16777215);
            startActivity(myIntent2);
        }
        if (view.getId() == R.id.btn2) {
            Intent myIntent3 = new Intent(MainActivity.this, Draw.class);
            myIntent3.putExtra("color", Color.WHITE);
            startActivity(myIntent3);
        }
        if (view.getId() == R.id.btnHelp) {
            Intent myIntent4 = new Intent(MainActivity.this, MainHelp.class);
            startActivity(myIntent4);
        }
    }

    void saveText(String tag_name, String value){

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(tag_name, value);
        editor.apply();
    }

    void saveInt(String tag_name, int value){

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(tag_name,value);
        editor.apply();
    }

    /**
     * Same default of 50 as DrawingView.loadInt, so both classes see the same value for an unset
     * key.
     */
    int loadInt(String valueName){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return preferences.getInt(valueName , 50);
    }
}
