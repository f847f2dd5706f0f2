// Stand-in for the DDComponent router's com.luojilab.router.facade.enums.Type (unserved).
package com.luojilab.router.facade.enums;

/**
 * The type of a route parameter. The generated AppUiRouter stores the ordinal in its paramsMapper
 * (0 for boolean fields, 3 for int, 7 for double, 8 for String), so the order is fixed: CHAR is
 * the one constant UriUtils does not name and sits between LONG and FLOAT.
 */
public enum Type {
    BOOLEAN,
    BYTE,
    SHORT,
    INT,
    LONG,
    CHAR,
    FLOAT,
    DOUBLE,
    STRING,
    PARCELABLE,
    OBJECT
}
