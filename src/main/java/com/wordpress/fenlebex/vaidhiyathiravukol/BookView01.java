/*
 * Loads one book's cures from the database and lists their names, and a tap opens the chosen cure
 * in ItemView01. onCreate reads the book extra, calls openDatabase, queries that book's cures and
 * copies each row into three parallel lists, then closes the cursor and the database before
 * building the list. The click listener indexes those lists by the tapped position, so they must
 * stay the same length and in the same order.
 */
package com.wordpress.fenlebex.vaidhiyathiravukol;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * A book: shows its title and lists the names of its cures, and a tap on a cure opens its entry
 * in ItemView01.
 */
public class BookView01 extends AppCompatActivity {

    private static final Logger logger = Logger.getLogger(BookView01.class.getName());

    private DatabaseHelper database;

    public void openDatabase() {
        // A new helper is made on every call, and prepareDatabase runs before the open, so the
        // open always works on whatever prepareDatabase leaves at the database path.
        database = new DatabaseHelper(this);
        database.prepareDatabase();
        try {
            database.openDatabase();
        } catch (SQLException e) {
            // The exception is only logged here, not rethrown, so onCreate goes on to the query
            // after a failed open.
            ErrorLogger.logWarning(logger, e.getMessage(), e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookview01);

        // The extra MainActivity sends: the book's title and its number.
        String[] book = getIntent().getStringArrayExtra("name");
        final Section section = new Section(book[0]);
        // descs and ids run parallel to section.items.
        final ArrayList<String> descs = new ArrayList<String>();
        final ArrayList<String> ids = new ArrayList<String>();
        openDatabase();
        // The ? is bound to book[1], the book number, and ORDER BY _id fixes the row order; for
        // book "3" this gives "சுக்கு பற்று" then "நீர் ஆவி".
        Cursor cursor = database.query("SELECT _id, name, desc FROM cures WHERE bookno = ? ORDER BY _id",
                new String[]{book[1]});
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
                section.items.add(cursor.getString(1));
                descs.add(cursor.getString(2));
            }
        } finally {
            // The finally closes the cursor even if reading a column throws.
            cursor.close();
        }
        // Closing here is possible because every value the list and the click listener need has
        // already been copied out of the cursor.
        database.close();

        ((TextView) findViewById(R.id.title)).setText(section.title);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                section.items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BookView01.this, ItemView01.class);
                // The four extras ItemView01 reads: label, name, description, and id as text.
                String[] tmp = new String[]{section.title, section.items.get(position),
                        descs.get(position), ids.get(position)};
                intent.putExtra("name", tmp);
                startActivity(intent);
            }
        });
    }
}
