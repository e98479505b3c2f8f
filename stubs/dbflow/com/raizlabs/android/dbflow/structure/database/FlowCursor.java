// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor that reads columns by name, with a default for a missing or NULL column. */
public class FlowCursor extends CursorWrapper {
  public FlowCursor(Cursor cursor) {
    super(cursor);
  }

  public int getIntOrDefault(String columnName) {
    Integer value = getIntOrDefault(columnName, null);
    return value == null ? 0 : value;
  }

  public Integer getIntOrDefault(String columnName, Integer defValue) {
    int index = getColumnIndex(columnName);
    return index != -1 && !isNull(index) ? Integer.valueOf(getInt(index)) : defValue;
  }

  public String getStringOrDefault(String columnName) {
    int index = getColumnIndex(columnName);
    return index != -1 && !isNull(index) ? getString(index) : null;
  }
}
