// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
  private final String columnName;

  public Property(Class<?> table, String columnName) {
    this.columnName = columnName;
  }

  public Operator<T> eq(T value) {
    return new Operator<>(columnName, value);
  }
}
