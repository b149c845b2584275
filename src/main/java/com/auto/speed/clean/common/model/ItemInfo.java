/*
 * Record exposing path, summary, type and name through final getters; TYPE_PATH, TYPE_PACKAGE and
 * TYPE_DESCRIBED hold the type codes 1, 2 and 3, and the constructor sets no field.
 */
package com.auto.speed.clean.common.model;

public class ItemInfo {

    public static int TYPE_PATH = 1;
    public static int TYPE_PACKAGE = 2;
    public static int TYPE_DESCRIBED = 3;

    private String path;

    private String summary;

    private int type;

    private String name;

    public ItemInfo(){

    }

    public final String getPath(){
        return path ;
    }

    public final String getSummary(){
        return summary ;
    }

    public final int getType(){
        return type ;
    }

    public final String getName(){
        return name ;
    }
}
