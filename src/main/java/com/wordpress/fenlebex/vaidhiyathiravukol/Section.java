/*
 * Pairs a title with an initially empty, directly mutable list of item strings.
 */
package com.wordpress.fenlebex.vaidhiyathiravukol;

import java.util.ArrayList;
import java.util.List;

public class Section {

    public final List<String> items = new ArrayList<>();
    public String title;

    public Section(String t) {
        title = t;
    }
}
