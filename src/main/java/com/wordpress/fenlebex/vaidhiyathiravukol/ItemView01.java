/*
 * Shows one entry from its string-array extra: elements 0 to 2 fill the label, name and
 * description views, and element 3, the id, is never displayed.
 */
package com.wordpress.fenlebex.vaidhiyathiravukol;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * An entry: shows the label, the name and the description that its extra carries.
 */
public class ItemView01 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the findViewById calls below find no views.
        setContentView(R.layout.itemview01);

        // The four extras every caller sends, in order: label, name, description, and id as text.
        String[] entry = getIntent().getStringArrayExtra("name");
        ((TextView) findViewById(R.id.label)).setText(entry[0]);
        ((TextView) findViewById(R.id.name)).setText(entry[1]);
        ((TextView) findViewById(R.id.description)).setText(entry[2]);
    }
}
