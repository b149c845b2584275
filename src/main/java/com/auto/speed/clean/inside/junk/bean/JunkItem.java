package com.auto.speed.clean.inside.junk.bean;

/**
 * Names the class loader JunkItemNode reads its parcelled items with; it holds nothing itself.
 */
public class JunkItem {
}
