package com.auto.speed.clean.common.model;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds an item list, a key set, an extras list and an int mode. The constructor replaces every
 * field initializer, so any null argument is kept as null.
 */
public class ScanConfig {

    public static int MODE_A = 1;
    public static int MODE_B = 2;

    private int mode = 0;
    private List extras = new ArrayList();
    private List items = new ArrayList();
    private Set keys = new HashSet();

    public ScanConfig(List items, Set keys , List extras , int mode) {
        this.items = items;
        this.keys = keys;
        this.extras = extras;
        this.mode = mode;
    }


}
