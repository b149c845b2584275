// Stand-in for the Kuklu ad SDK's com.kuklu.nativeads.d: the base of its native ads.
package com.kuklu.nativeads;

public class d {
}
