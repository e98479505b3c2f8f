// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.converter;

/** Converts a model's field to the value stored in its column, and back. */
public abstract class TypeConverter<DataClass, ModelClass> {
  public abstract DataClass getDBValue(ModelClass model);

  public abstract ModelClass getModelValue(DataClass data);
}
