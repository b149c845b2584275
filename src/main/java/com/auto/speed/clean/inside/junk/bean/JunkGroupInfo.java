/*
 * Serializable record for one junk group: path, name, a raw children list and display flags,
 * starting enabled and visible, with default selection on and default expansion off.
 */
package com.auto.speed.clean.inside.junk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class JunkGroupInfo implements Serializable {
    public String path;

    public String name;

    public boolean selected;

    public ArrayList children;

    public boolean defaultSelected = true;
    public boolean defaultExpanded = false;
    public boolean defaultVisible = true;

    public boolean hidden = false;
    public boolean enabled = true;

    public boolean collapsed = false;

    public boolean locked = false;
}
