/*
 * Holds a single public static int constant, _all, whose value is zero.
 */
package com.telvovan.login;

public class BR {
  public static final int _all = 0;
}
