/*
 * Searches the bundled database after the keyboard's search action, listing every cures row whose
 * desc contains the typed text. Each search fills `names` and `ids` in the same row order, so a
 * list position indexes both. Long-pressing a row opens a context menu whose view item fetches
 * that row's desc by id and starts ItemView01 with a four-string array. The database is opened and
 * closed around each use.
 */
package com.wordpress.fenlebex.vaidhiyathiravukol;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.logging.Logger;

public class ItemView02 extends ListActivity {

    private static final Logger logger = Logger.getLogger(ItemView02.class.getName());

    /**
     * Shown by the adapter. It is cleared and refilled on each search, index-aligned with ids.
     */
    ArrayList<String> names = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    int[] ids;

    ListView listView;

    private DatabaseHelper database;

    /**
     * Builds a fresh helper each time. Unlike MainActivity, an open failure is only logged as a
     * warning and not rethrown.
     */
    public void openDatabase() {
        database = new DatabaseHelper(this);
        database.prepareDatabase();
        try {
            database.openDatabase();
        } catch (SQLException e) {
            ErrorLogger.logWarning(logger, e.getMessage(), e);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The long-pressed row's position comes from this menu info when it is present.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            // The home item just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            case R.id.iview:
                // Get the item and pass the position of the selected item to
                // ItemView01
                int index = listView.getCheckedItemPosition();
                // The long-pressed row wins over the checked one
                if (info != null) {
                    index = info.position;
                }
                openDatabase();
                // Uses the id held at the same position as the row, so names and ids must stay
                // aligned.
                String content = database
                        .queryFirstValue("SELECT desc FROM cures WHERE _id = '" + ids[index] + "'");
                database.close();
                Intent intent = new Intent(this, ItemView01.class);
                // Array order is the title "Result", the row name, its desc and its id as text,
                // all put under the "name" extra.
                String[] tmp = new String[]{"Result", names.get(index),
                        content, String.valueOf(ids[index])};
                intent.putExtra("name", tmp);
                startActivity(intent);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu02, menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.itemview02);

        final EditText editText = findViewById(R.id.edittext);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a query; returning false leaves the event
                // unconsumed in every case.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String what = editText.getText().toString();
                    openDatabase();

                    // Build the LIKE pattern, escaping quotes for the SQL literal
                    StringBuilder sb = new StringBuilder();
                    sb.append("'%");
                    // Removes newlines and tabs, trims, and doubles single quotes, so " cat's\n"
                    // becomes '%cat''s%' and matches desc containing that text anywhere.
                    sb.append(what.replaceAll("\\n", "").replaceAll("\\t", "").trim().replace("'", "''"));
                    sb.append("%'");
                    what = sb.toString();

                    String sql = "SELECT _id, name FROM cures WHERE desc like " + what;
                    Cursor cursor = database.query(sql);
                    // Cleared before filling so the list shows only this search's results.
                    names.clear();
                    try {
                        int size = cursor.getCount();
                        if (size > 0) {
                            // Reallocated to the exact row count so ids[i] matches names.get(i).
                            ids = new int[size];
                            if (cursor.moveToFirst()) {
                                int i = 0;
                                while (!cursor.isAfterLast()) {
                                    ids[i] = cursor.getInt(0);
                                    names.add(cursor.getString(1));
                                    i++;
                                    cursor.moveToNext();
                                }
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                    database.close();

                    // A new adapter over the same names list is attached on every search.
                    adapter = new ArrayAdapter<String>(ItemView02.this,
                            android.R.layout.simple_list_item_single_choice, names);

                    /* Attach adapter to listview */
                    listView = findViewById(android.R.id.list);
                    listView.setAdapter(adapter);
                    // Single-choice mode gives getCheckedItemPosition a value to use when the menu
                    // info is missing.
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                    // Long-pressing a list row then opens menu02 via onCreateContextMenu.
                    registerForContextMenu(listView);
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
