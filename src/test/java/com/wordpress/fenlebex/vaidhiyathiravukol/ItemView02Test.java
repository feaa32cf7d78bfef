/*
 * Robolectric tests for ItemView02's search, which type text, fire the keyboard's search action
 * and read the result list, then drive its context menu and home item. Expected names,
 * descriptions and ids come from the bundled database.
 */
package com.wordpress.fenlebex.vaidhiyathiravukol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ItemView02Test {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own freshly set-up
     * activity.
     */
    private final ItemView02 activity = Robolectric.buildActivity(ItemView02.class).setup().get();

    /**
     * Types text and sends the keyboard's search action, as a user does.
     */
    private ListView search(String text) {
        EditText editText = activity.findViewById(R.id.edittext);
        editText.setText(text);
        // Firing IME_ACTION_SEARCH calls the edit field's editor-action listener just as the
        // keyboard's search key would.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity.findViewById(android.R.id.list);
    }

    @Test
    public void searchListsTheCuresWhoseDescContainsTheText() {
        ListView results = search("இஞ்சி");
        assertEquals(2, results.getCount());
        assertEquals("இஞ்சி தேன்", results.getItemAtPosition(0));
        assertEquals("இஞ்சி சாறு", results.getItemAtPosition(1));
        // The apostrophe and the trailing newline must not break the search: this text still
        // matches exactly one cure.
        results = search("child's\n");
        assertEquals(1, results.getCount());
        assertEquals("ஓமம் நீர்", results.getItemAtPosition(0));
        // Text found in no description gives an empty list rather than an error.
        assertEquals(0, search("nothing like this").getCount());
    }

    @Test
    public void longPressedResultOpensInItemView01AndHomeCloses() {
        // A tap checks the first row; the long-press on the second row must still open the second.
        search("இஞ்சி").performItemClick(null, 0, 0);
        // The menu info the list hands on for a long-press on the second row.
        activity.onContextItemSelected(new RoboMenuItem(R.id.iview) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // Position 1 and id 1 point at the second result, "இஞ்சி சாறு".
                return new AdapterView.AdapterContextMenuInfo(null, 1, 1);
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemView01.class.getName(), intent.getComponent().getClassName());
        // The label a search result carries is "Result", and the last element is that cure's id,
        // "6".
        assertArrayEquals(new String[]{"Result", "இஞ்சி சாறு",
                "இஞ்சி சாறுடன் சிறிது உப்பு சேர்த்து உணவுக்குப் பின் குடிக்கவும்.", "6"},
                intent.getStringArrayExtra("name"));
        // The home item finishes the activity.
        activity.onContextItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
