/*
 * Robolectric tests of MainActivity's start screen, its options menu and the path from a book to
 * one cure's entry, all against the bundled database. Two tests first write their own database
 * file at the app's database path, so the app finds an existing file and must either replace it or
 * fail while opening it. storeDatabase has to run before start, because the database is opened
 * while the activity is being created.
 */
package com.wordpress.fenlebex.vaidhiyathiravukol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() drives the activity through create, start and resume, so the database work in
     * onCreate has run by the time this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Puts a database made by sql at the path the app copies the bundled one to.
     */
    private static File storeDatabase(String sql) {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("vaidhiyathiravukol.db");
        // The databases folder may not exist yet in a fresh Robolectric app, and opening the file
        // would fail without it.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        db.execSQL(sql);
        // Version 1 marks the stored file as older than the version 2 the upgrade test expects
        // afterwards.
        db.setVersion(1);
        db.close();
        return file;
    }

    @Test
    public void startListsTheBooksInOrder() {
        ListView books = start().findViewById(R.id.listView);
        // Nine books, whose rows show the book number, a dot and the title.
        assertEquals(9, books.getCount());
        assertEquals("1. காய்ச்சல்", books.getItemAtPosition(0));
        assertEquals("3. தலைவலி", books.getItemAtPosition(2));
        assertEquals("9. நன்றியுரை", books.getItemAtPosition(8));
    }

    @Test
    public void upgradeReplacesAnOlderStoredDatabase() {
        // The stale books table has a single row of 'old'; nine rows afterwards show the whole
        // file was replaced, not merely given a new version number.
        File file = storeDatabase("CREATE TABLE books AS SELECT 'old' AS bookname, 'old' AS title");
        ListView books = start().findViewById(R.id.listView);
        assertEquals("1. காய்ச்சல்", books.getItemAtPosition(0));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(2, db.getVersion());
        assertEquals(9, DatabaseUtils.queryNumEntries(db, "books"));
        db.close();
    }

    @Test
    public void menuOpensSearchAndTheStore() {
        ShadowActivity activity = shadowOf(start());
        activity.clickMenuItem(R.id.search);
        assertEquals(ItemView02.class.getName(),
                activity.getNextStartedActivity().getComponent().getClassName());
        activity.clickMenuItem(R.id.rate);
        // Each getNextStartedActivity call takes the oldest intent not yet read, so the menu
        // clicks and these reads must alternate.
        Intent rate = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.remedies", rate.getDataString());
        activity.clickMenuItem(R.id.apps);
        Intent apps = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        assertEquals("market://search?q=pub:Example Publisher", apps.getDataString());
    }

    @Test
    public void weightsAndThanksOpenTheirEntries() {
        ShadowActivity activity = shadowOf(start());
        activity.clickMenuItem(R.id.weights);
        // Building ItemView01 from the captured intent checks what the entry actually shows, not
        // only the extras it was sent.
        ItemView01 item = Robolectric.buildActivity(ItemView01.class,
                activity.getNextStartedActivity()).setup().get();
        assertEquals("Weights", ((TextView) item.findViewById(R.id.label)).getText().toString());
        // The weights entry carries a single space as its name.
        assertEquals(" ", ((TextView) item.findViewById(R.id.name)).getText().toString());
        assertEquals("1 பலம் = 35 கிராம். 1 கழஞ்சு = 5 கிராம்.",
                ((TextView) item.findViewById(R.id.description)).getText().toString());
        activity.clickMenuItem(R.id.thanks);
        // The thanks entry uses the title as its label and "473" as its id.
        assertArrayEquals(new String[]{"நன்றியுரை", " ", "இந்நூலைப் படித்தவர்களுக்கு நன்றி.", "473"},
                activity.getNextStartedActivity().getStringArrayExtra("name"));
    }

    @Test
    public void aBookListsItsCuresAndOpensOne() {
        MainActivity activity = start();
        ListView books = activity.findViewById(R.id.listView);
        // Position 2 is the third row, "3. தலைவலி"; its intent carries the book title and the
        // number "3" that BookView01 queries by.
        books.performItemClick(null, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookView01.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[]{"தலைவலிக்கு மருந்துகள்", "3"}, intent.getStringArrayExtra("name"));
        BookView01 book = Robolectric.buildActivity(BookView01.class, intent).setup().get();
        assertEquals("தலைவலிக்கு மருந்துகள்",
                ((TextView) book.findViewById(R.id.title)).getText().toString());
        ListView cures = book.findViewById(R.id.listView);
        assertEquals(2, cures.getCount());
        assertEquals("சுக்கு பற்று", cures.getItemAtPosition(0));
        assertEquals("நீர் ஆவி", cures.getItemAtPosition(1));
        // Position 1 is the second cure, which must arrive with its description and id "5".
        cures.performItemClick(null, 1, 1);
        intent = shadowOf(book).getNextStartedActivity();
        assertEquals(ItemView01.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[]{"தலைவலிக்கு மருந்துகள்", "நீர் ஆவி",
                "யூகலிப்டஸ் இலை போட்ட நீரின் ஆவி பிடிக்கவும்.", "5"}, intent.getStringArrayExtra("name"));
    }

    @Test
    public void aFailedOpenIsLoggedAndStopsTheApp() {
        // The read-write open fails when it can't store the locale; the read-only check passes.
        storeDatabase("CREATE TABLE android_metadata (locale TEXT CHECK (locale = ''))");
        final List<LogRecord> records = new ArrayList<>();
        // The handler gathers every record written to MainActivity's logger so the logged text can
        // be checked after the failed start.
        Logger.getLogger(MainActivity.class.getName()).addHandler(new Handler() {
            public void publish(LogRecord record) {
                records.add(record);
            }
            public void flush() {
            }
            public void close() {
            }
        });
        // The failed open has to end the start with an Error whose message is "Error DB open".
        Error error = assertThrows(Error.class, MainActivityTest::start);
        assertEquals("Error DB open", error.getMessage());
        // ErrorLogger's header, the message, then the first 15 frames, one a line.
        String message = records.get(0).getMessage();
        assertTrue(message.startsWith("\n\n\n\n" + MainActivity.class.getName() + ":"));
        // String.split keeps the four empty strings from the leading newlines but drops trailing
        // empty ones, so the count of 19 includes the blank header lines.
        assertEquals(4 + 15, message.split("\n").length);
    }
}
