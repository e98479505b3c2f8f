// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/** A compiled statement whose placeholders take bound values. */
public class DatabaseStatement implements AutoCloseable {
  private final SQLiteStatement statement;

  DatabaseStatement(SQLiteStatement statement) {
    this.statement = statement;
  }

  public void bindLong(int index, long value) {
    statement.bindLong(index, value);
  }

  public void bindNumberOrNull(int index, Number value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindLong(index, value.longValue());
    }
  }

  public void bindStringOrNull(int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  public long executeInsert() {
    return statement.executeInsert();
  }

  public int executeUpdateDelete() {
    return statement.executeUpdateDelete();
  }

  @Override
  public void close() {
    statement.close();
  }
}
