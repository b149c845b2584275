// Stand-in for the Kuklu ad SDK's com.kuklu.nativeads.t: a plain native ad whose texts are made
// from the ad unit id; no image URLs.
package com.kuklu.nativeads;

import java.util.HashMap;
import java.util.Map;

public class t extends d {
    private final String unitId;

    t(String unitId) {
        this.unitId = unitId;
    }

    /** Title. */
    public String j() {
        return "Ad " + unitId;
    }

    /** Text. */
    public String k() {
        return "An ad for unit " + unitId;
    }

    /** Call to action. */
    public String n() {
        return "Open";
    }

    /** Main image URL. */
    public String l() {
        return null;
    }

    /** Icon URL. */
    public String m() {
        return null;
    }

    /** Privacy icon URL. */
    public String p() {
        return null;
    }

    /** Privacy click-through URL. */
    public String o() {
        return null;
    }

    /** Extras. */
    public Map<String, Object> q() {
        return new HashMap<String, Object>();
    }
}
