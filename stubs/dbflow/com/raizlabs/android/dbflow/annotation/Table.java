// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a model stored in a table of the given database. */
@Retention(RetentionPolicy.SOURCE)
public @interface Table {
  Class<?> database();
}
