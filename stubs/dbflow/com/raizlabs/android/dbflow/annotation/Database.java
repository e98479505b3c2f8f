// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Names a database and its version. */
@Retention(RetentionPolicy.SOURCE)
public @interface Database {
  String name();

  int version();
}
