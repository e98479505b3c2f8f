// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
  private final String columns;

  public Select() {
    this("*");
  }

  Select(String columns) {
    this.columns = columns;
  }

  public <T> From<T> from(Class<T> table) {
    return new From<>("SELECT " + columns + " FROM ", table);
  }
}
