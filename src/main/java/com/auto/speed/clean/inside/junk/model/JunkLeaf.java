/*
 * Leaf junk entry that adds nothing to BaseJunk.
 */
package com.auto.speed.clean.inside.junk.model;

import java.io.Serializable;

public final class JunkLeaf extends BaseJunk implements Serializable {

}
