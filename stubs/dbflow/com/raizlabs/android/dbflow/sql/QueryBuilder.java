// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
  /** Wraps a column or table name in backticks unless it already is. */
  public static String quoteIfNeeded(String name) {
    return name.startsWith("`") && name.endsWith("`") ? name : "`" + name + "`";
  }
}
