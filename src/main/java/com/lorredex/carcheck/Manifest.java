/*
 * Holds one package-scoped permission name as a string constant that code can reference.
 */
package com.lorredex.carcheck;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.lorredex.carcheck.permission.C2D_MESSAGE";
  }
}
