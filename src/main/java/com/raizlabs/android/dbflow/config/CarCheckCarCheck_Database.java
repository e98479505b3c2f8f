/*
 * Registers the adapters for the Authorisation, Reports and Users tables with the shared holder
 * and reports this database's settings to DBFlow. The name and version come from constants on
 * CarCheck. Foreign keys, consistency checks and backup are all switched off.
 */
package com.raizlabs.android.dbflow.config;

import com.lorredex.carcheck.models.Authorisation_Table;
import com.lorredex.carcheck.models.CarCheck;
import com.lorredex.carcheck.models.Reports_Table;

import ke.co.techshare.laptopcity.models.Users_Table;

public final class CarCheckCarCheck_Database extends DatabaseDefinition {
  public CarCheckCarCheck_Database(DatabaseHolder holder) {
    addModelAdapter(new Authorisation_Table(this), holder);
    addModelAdapter(new Reports_Table(this), holder);
    addModelAdapter(new Users_Table(holder, this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    // Ties this definition to the CarCheck class, which also supplies the name and version
    // returned below.
    return CarCheck.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return CarCheck.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    return CarCheck.VERSION;
  }
}
