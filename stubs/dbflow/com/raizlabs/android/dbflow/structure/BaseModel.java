// Stand-in for DBFlow (com.raizlabs.android.dbflow), which no registry here serves; see README.md.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {
  /** Updates the row with this model's primary key, or inserts one when there is none. */
  @SuppressWarnings("unchecked")
  public boolean save() {
    return FlowManager.getModelAdapter((Class<BaseModel>) getClass()).save(this);
  }
}
