// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Loads the app's GeneratedDatabaseHolder and finds databases and adapters in it. */
public final class FlowManager {
  private static Context context;
  private static DatabaseHolder holder;

  public static void init(Context context) {
    FlowManager.context = context.getApplicationContext();
    try {
      holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
          .getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("GeneratedDatabaseHolder could not be created", e);
    }
  }

  static Context getContext() {
    return context;
  }

  public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
    return holder.databaseByClass.get(databaseClass);
  }

  public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
    return holder.databaseForTable.get(table);
  }

  @SuppressWarnings("unchecked")
  public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
    // A class with no table gets NullPointerException here, where DBFlow throws
    // InvalidDBConfiguration.
    return getDatabaseForTable(table).modelAdapters.get(table);
  }

  public static ModelAdapter getInstanceAdapter(Class<?> modelClass) {
    // DBFlow also searches view and query-model adapters here.
    return getModelAdapter(modelClass);
  }
}
