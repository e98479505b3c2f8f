// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

/** One SQLite database file ("name.db") and the adapters of its tables, opened on first use. */
public abstract class DatabaseDefinition {
  final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
  private SQLiteOpenHelper helper;

  protected void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
    holder.databaseByClass.put(getAssociatedDatabaseClassFile(), this);
    holder.databaseForTable.put(adapter.getModelClass(), this);
    modelAdapters.put(adapter.getModelClass(), adapter);
  }

  public abstract Class<?> getAssociatedDatabaseClassFile();

  public abstract boolean isForeignKeysSupported();

  public abstract boolean areConsistencyChecksEnabled();

  public abstract boolean backupEnabled();

  public abstract String getDatabaseName();

  public abstract int getDatabaseVersion();

  public synchronized DatabaseWrapper getWritableDatabase() {
    if (helper == null) {
      // This stub never reads isForeignKeysSupported, areConsistencyChecksEnabled or
      // backupEnabled, which DBFlow uses to enable foreign keys, check integrity and keep a
      // backup.
      helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null, getDatabaseVersion()) {
        @Override
        public void onCreate(SQLiteDatabase db) {
          for (ModelAdapter adapter : modelAdapters.values()) {
            db.execSQL(adapter.getCreationQuery());
          }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          // Reruns only the creation queries, where DBFlow also runs the database's migrations.
          onCreate(db);
        }
      };
    }
    return new DatabaseWrapper(helper.getWritableDatabase());
  }

  /** Closes and deletes the database file; the next use creates empty tables. */
  public synchronized void reset(Context context) {
    if (helper != null) {
      helper.close();
      helper = null;
    }
    context.deleteDatabase(getDatabaseName() + ".db");
  }
}
