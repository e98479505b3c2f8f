// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/** Conditions joined with AND. */
public class OperatorGroup {
  private final List<Operator<?>> conditions = new ArrayList<>();

  public static OperatorGroup clause() {
    return new OperatorGroup();
  }

  public OperatorGroup and(Operator<?> condition) {
    conditions.add(condition);
    return this;
  }

  /** " WHERE a=? AND b=?", or "" with no conditions. */
  String getQuery() {
    StringBuilder query = new StringBuilder();
    for (Operator<?> condition : conditions) {
      query.append(query.length() == 0 ? " WHERE " : " AND ").append(condition.column).append("=?");
    }
    return query.toString();
  }

  String[] getArgs() {
    String[] args = new String[conditions.size()];
    for (int i = 0; i < args.length; i++) {
      args[i] = String.valueOf(conditions.get(i).value);
    }
    return args;
  }
}
