/*
 * Serves an SQLite database that ships in the app's assets, copying it byte for byte into the
 * app's database directory when no openable file exists there. The query methods all read the
 * `database` field, which only openDatabase sets, so callers run prepareDatabase, then
 * openDatabase, then queries, then close. The helper registers version 2 with SQLiteOpenHelper.
 * When getWritableDatabase meets an older stored version, onUpgrade deletes the file and copies
 * the asset again. close shuts both the directly opened handle and any handle the helper opened
 * itself.
 */
package com.wordpress.fenlebex.vaidhiyathiravukol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * The same name is used for the asset to copy and for the database file on the device.
     */
    private static String databaseName = "vaidhiyathiravukol.db";
    /**
     * Static and reassigned by each constructor, so every instance resolves to the same absolute
     * path under the app's database directory.
     */
    private static String databasePath;
    private final Context context;
    private SQLiteDatabase database;

    private static final Logger logger = Logger.getLogger(DatabaseHelper.class.getName());

    public DatabaseHelper(Context ctx) {
        // Version 2 is what SQLiteOpenHelper compares with the file's stored version to decide
        // whether onUpgrade runs.
        super(ctx, databaseName, null, 2);
        this.context = ctx;
        databasePath = context.getDatabasePath(databaseName).getAbsolutePath();
    }

    /**
     * Probes by opening read-only. A missing or unreadable file raises SQLiteException and gives
     * false; a successful probe handle is closed before true is returned.
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        try {
            checkDB = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database does not exist yet
        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Overwrites the file at databasePath with the asset in 1024-byte chunks, stopping when read
     * returns 0 or -1.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream myInput = context.getAssets().open(databaseName);
        OutputStream myOutput = new FileOutputStream(databasePath);
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Runs the whole query and returns the cursor's row count, so a query matching 3 rows gives 3;
     * the cursor is closed even if counting throws.
     */
    public int countRows(String sql) {
        Cursor cursor = database.rawQuery(sql, null);
        int res = 0;
        try {
            res = cursor.getCount();
        } finally {
            cursor.close();
        }
        return res;
    }

    public long insertRow(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    public void openWritableDatabase() {
        this.getWritableDatabase();
    }

    /**
     * Does nothing when the file already opens. Below API 28, getWritableDatabase first lets the
     * helper create a database at that path, which the copy then overwrites. A failed copy becomes
     * an Error that callers do not catch.
     */
    public void prepareDatabase() {
        if (!databaseExists()) {
            if (Build.VERSION.SDK_INT < 28) {
                this.getWritableDatabase();
            }
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                throw new Error("Error copying database from system assets");
            }
        }
    }

    /**
     * Returns null, not an empty array, when there are no rows; otherwise it returns column 0 of
     * every row in cursor order, e.g. 3 rows give a 3-element array.
     */
    public String[] queryColumn(String sql) {
        Cursor cursor = database.rawQuery(sql, null);
        String[] columnValues = null;
        try {
            int size = cursor.getCount();
            if (size == 0) {
                return null;
            } else {
                columnValues = new String[size];
                if (cursor.moveToFirst()) {
                    int i = 0;
                    while (!cursor.isAfterLast()) {
                        columnValues[i] = cursor.getString(0);
                        i++;
                        cursor.moveToNext();
                    }
                }
            }
        } finally {
            cursor.close();
        }
        return columnValues;
    }

    public int getVersion() {
        return database.getVersion();
    }

    public Cursor query(String sql) {
        return database.rawQuery(sql, null);
    }

    /**
     * Like query(String), with args bound to the ? placeholders of sql.
     */
    public Cursor query(String sql, String[] args) {
        return database.rawQuery(sql, args);
    }

    /**
     * Both handles are closed because openDatabase opens its file outside the helper, so
     * super.close alone would leave it open.
     */
    @Override
    public synchronized void close() {
        if (database != null)
            database.close();
        super.close();
    }

    /**
     * Gives "" when the query returns no rows, otherwise the first column of the first row.
     */
    public String queryFirstValue(String sql) {
        String res = "";
        Cursor cursor = database.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst()) {
                res = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        return res;
    }

    /**
     * Opens read-write without going through the helper, so no version check or onUpgrade runs
     * here.
     */
    public void openDatabase() {
        database = SQLiteDatabase.openDatabase(databasePath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Left empty because the schema and rows come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Replaces the file only when the stored version is lower, e.g. stored 1 and requested 2.
        if (oldVersion < newVersion) {
            Log.v("Test", "Within onUpgrade. Old is: " + oldVersion + " New is: " + newVersion);

            // first delete the old database file from the system
            context.deleteDatabase(databaseName);
            // now copy the new database, directly: prepareDatabase would call getWritableDatabase
            // below API 28 while the helper is still opening this one
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                throw new Error("Error copying database from system assets");
            }
        }
    }
}
