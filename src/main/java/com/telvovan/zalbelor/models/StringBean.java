/*
 * Read-only id and name pair with no setters or constructor, so only reflection-based parsing can
 * fill it. Being Serializable, lists of it can be passed between screens.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

/**
 * An id and a name, as the province, city and branch lists give them.
 */
public class StringBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
