// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/** A column equal to a value. */
public class Operator<T> {
  final String column;
  final T value;

  public Operator(String column, T value) {
    this.column = QueryBuilder.quoteIfNeeded(column);
    this.value = value;
  }
}
