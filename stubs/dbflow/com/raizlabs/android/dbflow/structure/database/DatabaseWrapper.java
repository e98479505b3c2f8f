// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

/** An open SQLite database. */
public class DatabaseWrapper {
  private final SQLiteDatabase database;

  public DatabaseWrapper(SQLiteDatabase database) {
    this.database = database;
  }

  public FlowCursor rawQuery(String query, String[] args) {
    return new FlowCursor(database.rawQuery(query, args));
  }

  public void execSQL(String query, Object[] args) {
    database.execSQL(query, args);
  }

  public DatabaseStatement compileStatement(String query) {
    return new DatabaseStatement(database.compileStatement(query));
  }
}
