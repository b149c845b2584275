/*
 * Serializable base class for the ORM entity classes, such as TabGgcl.
 */
package com.auto.speed.clean.ads.internal.db;

import java.io.Serializable;

public class OrmDto implements Serializable {

    private static final long serialVersionUID = 1L;

    public OrmDto() {

    }
}
