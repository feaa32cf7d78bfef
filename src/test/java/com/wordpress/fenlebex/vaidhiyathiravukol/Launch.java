/*
 * Builds MainActivity and prints its title and every row of its book list to standard output. It
 * asserts nothing, so it fails only if startup throws.
 */
package com.wordpress.fenlebex.vaidhiyathiravukol;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric (mvn -B test -Dtest=Launch) and prints the start screen. Surefire's
 * default patterns skip it in a plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getTitle());
        ListView listView = activity.findViewById(R.id.listView);
        // getCount is the adapter's row count, so every book row is printed.
        for (int i = 0; i < listView.getCount(); i++) {
            System.out.println(listView.getItemAtPosition(i));
        }
    }
}
