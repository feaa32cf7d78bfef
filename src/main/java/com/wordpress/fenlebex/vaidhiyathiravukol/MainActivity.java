/*
 * Start screen: it opens the bundled database, replaces the file when its stored version is below
 * 2, and lists book names from the books table. Tapping a row starts BookView01 with the matching
 * title and a 1-based book number, then shows an interstitial ad if one has loaded. The options
 * menu opens search, store pages, or one of two fixed cures entries in ItemView01. Like
 * ItemView02, it opens the database around each use and closes it afterwards.
 */
package com.wordpress.fenlebex.vaidhiyathiravukol;

import android.content.Intent;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.logging.Logger;

public class MainActivity extends AppCompatActivity {

    private static final Logger logger = Logger.getLogger(MainActivity.class.getName());

    DatabaseHelper database;
    /**
     * Compared with the version stored in the opened file; the helper itself requests version 2.
     */
    int requiredVersion = 2;
    private InterstitialAd interstitialAd;

    /**
     * An open failure is logged and then becomes a fatal Error, so onCreate never continues
     * without a database.
     */
    public void openDatabase() {
        database = new DatabaseHelper(this);
        database.prepareDatabase();
        try {
            database.openDatabase();
        } catch (SQLException e) {
            ErrorLogger.logWarning(logger, e.getMessage(), e);
            throw new Error("Error DB open");
        }
    }

    /**
     * Skips showing when no ad has loaded yet, so a tap then only navigates.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        openDatabase();
        /*
         * logic for upgrade versions
         */
        int currentVersion = database.getVersion();
        // For an older stored version, getWritableDatabase lets SQLiteOpenHelper run onUpgrade,
        // which replaces the file with the bundled copy. The copy is then opened in place of the
        // replaced file.
        if (currentVersion < requiredVersion) {
            // Going through the helper triggers onUpgrade. Both handles are closed before
            // reopening so the replaced file is the one queried.
            database.openWritableDatabase();
            database.close();
            openDatabase();
        }

        // fill book names from database
        final String sql = "select bookname from books";
        // Each query reads one column of books, and the click listener pairs titles[position] with
        // the row showing bookNames[position].
        final String[] bookNames = database.queryColumn(sql);

        // fill book titles from database
        final String tsql = "select title from books";
        final String[] titles = database.queryColumn(tsql);
        // Closed before the UI is wired, since the listeners use only the two arrays.
        database.close();

        // connect to list view
        final ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                bookNames));

        // set listeners on list view
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // go to BookView01
                Intent intent = new Intent(MainActivity.this, BookView01.class);
                // The book number is the position plus one, so the third row sends "3" with its
                // title.
                String[] tmp = new String[]{titles[position], Integer.toString(position + 1)};
                intent.putExtra("name", tmp);
                startActivity(intent);
                showInterstitialAd();
            }
        });

        // Set up after the click listener. The ad loads asynchronously, and showInterstitialAd
        // checks isLoaded before showing.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.search:
                Intent intent = new Intent(this, ItemView02.class);
                startActivity(intent);
                break;
            case R.id.rate:
                intent = new Intent(Intent.ACTION_VIEW);
                // Opens the store listing through a market URI.
                intent.setData(Uri.parse("market://details?"
                        + "id=com.example.remedies"));
                startActivity(intent);
                break;
            case R.id.apps:
                intent = new Intent(Intent.ACTION_VIEW);
                // Opens a store search for the publisher's apps.
                intent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
                startActivity(intent);
                break;
            case R.id.weights:
                openDatabase();
                // Fetches the desc of the row named "Weights" in book 8 and passes it with the
                // fixed fourth value 472.
                String content = database.queryFirstValue(
                        "select desc from cures where name = \"Weights\" and bookno = '8'");
                database.close();
                intent = new Intent(this, ItemView01.class);
                String[] tmp = new String[]{"Weights", " ", content, String.valueOf(472)};
                intent.putExtra("name", tmp);
                startActivity(intent);
                break;
            case R.id.thanks:
                openDatabase();
                content = database.queryFirstValue(
                        "select desc from cures where name = \"நன்றியுரை\" and bookno = '9'");
                database.close();
                intent = new Intent(this, ItemView01.class);
                tmp = new String[]{"நன்றியுரை", " ", content, String.valueOf(473)};
                intent.putExtra("name", tmp);
                startActivity(intent);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
