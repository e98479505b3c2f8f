// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {
  public <T> From<T> from(Class<T> table) {
    return new From<>("DELETE FROM ", table);
  }
}
