// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

/** A column whose model value goes through a TypeConverter; no query here compares on one. */
public class TypeConvertedProperty<T, V> extends Property<V> {
  public interface TypeConverterGetter {
    TypeConverter getTypeConverter(Class<?> modelClass);
  }

  public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
      TypeConverterGetter getter) {
    super(table, columnName);
  }
}
