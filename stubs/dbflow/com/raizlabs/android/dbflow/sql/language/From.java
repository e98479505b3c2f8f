// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** A SELECT or DELETE on one table, with an optional WHERE whose values are bound as parameters. */
public class From<T> {
  private final String statement;
  private final Class<T> table;
  private OperatorGroup conditions = OperatorGroup.clause();

  From(String statement, Class<T> table) {
    this.statement = statement;
    this.table = table;
  }

  public From<T> where(OperatorGroup conditions) {
    this.conditions = conditions;
    return this;
  }

  private ModelAdapter<T> adapter() {
    return FlowManager.getModelAdapter(table);
  }

  private String query() {
    return statement + adapter().getTableName() + conditions.getQuery();
  }

  private DatabaseWrapper database() {
    return FlowManager.getDatabaseForTable(table).getWritableDatabase();
  }

  public List<T> queryList() {
    List<T> models = new ArrayList<>();
    try (FlowCursor cursor = database().rawQuery(query(), conditions.getArgs())) {
      while (cursor.moveToNext()) {
        T model = adapter().newInstance();
        adapter().loadFromCursor(cursor, model);
        models.add(model);
      }
    }
    return models;
  }

  public T querySingle() {
    List<T> models = queryList();
    return models.isEmpty() ? null : models.get(0);
  }

  public void execute() {
    database().execSQL(query(), conditions.getArgs());
  }

  /** For a count query: whether it counts at least one row. */
  public boolean hasData(DatabaseWrapper wrapper) {
    try (FlowCursor cursor = wrapper.rawQuery(query(), conditions.getArgs())) {
      return cursor.moveToFirst() && cursor.getLong(0) > 0;
    }
  }
}
