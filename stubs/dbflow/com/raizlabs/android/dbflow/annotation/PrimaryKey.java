// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks the primary key column of a table. */
@Retention(RetentionPolicy.SOURCE)
public @interface PrimaryKey {
  boolean autoincrement() default false;
}
