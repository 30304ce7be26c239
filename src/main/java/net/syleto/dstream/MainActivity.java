/*
 * Shows one screen at a time by replacing the fragment in a single container, picked from the
 * options menu, and publishes this activity, its context, a database handle and an interstitial ad
 * through static fields for other classes. onCreate fills act and cont first, shows the home
 * screen only on a fresh start, then prepares the ad and the rate prompt.
 */
package net.syleto.dstream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.InterstitialAd;

import net.syleto.dstream.ui.Download;
import net.syleto.dstream.ui.History;
import net.syleto.dstream.ui.Import;
import net.syleto.dstream.ui.Main;
import net.syleto.dstream.ui.PlayList;
import net.syleto.dstream.ui.Preference;
import net.syleto.dstream.util.Tools;

/**
 * Holds the screens in one fragment container. The static fields are the activity, context,
 * database handle and ad that the rest of the app reaches.
 */
public class MainActivity extends AppCompatActivity {

    public static Activity act;
    public static Context cont;
    /**
     * Not opened here; the tests call Tools.connectDB before reading it and hand it to
     * Tools.closeDB afterwards.
     */
    public static SQLiteDatabase db;
    public static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = this;
        cont = this;
        setContentView(R.layout.activity_main);
        // On a recreated activity the fragment manager restores the earlier screen itself, and
        // replacing it here would throw that screen away.
        if (savedInstanceState == null) {
            show(new Main());
        }
        mInterstitialAd = new InterstitialAd(this);
        Tools.showRate();
    }

    /**
     * Nothing is added to the back stack, so Back does not step back to the previous screen;
     * commit applies the change later on the main thread, not at once.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Export runs without changing screens and Settings opens its own activity; ids not listed
        // go to the superclass, whose answer is returned.
        int id = item.getItemId();
        if (id == R.id.action_home) {
            show(new Main());
        } else if (id == R.id.action_downloads) {
            show(new Download());
        } else if (id == R.id.action_history) {
            show(new History());
        } else if (id == R.id.action_playlist) {
            show(new PlayList());
        } else if (id == R.id.action_import) {
            show(new Import());
        } else if (id == R.id.action_export) {
            Tools.export();
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, Preference.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
