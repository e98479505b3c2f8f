// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

/** Holds the type converters and the databases of the app, by database class and by table. */
public abstract class DatabaseHolder {
  protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
  final Map<Class<?>, DatabaseDefinition> databaseByClass = new HashMap<>();
  final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

  public TypeConverter getTypeConverterForClass(Class<?> clazz) {
    return typeConverters.get(clazz);
  }
}
