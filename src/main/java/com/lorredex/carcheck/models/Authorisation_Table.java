/*
 * Maps Authorisation objects to and from one SQLite table through the DBFlow adapter contract. The
 * SQL strings at the end define the table and its insert, update and delete statements. The bind
 * methods fill those statements' numbered placeholders from the model's getters, so both must keep
 * the same column order. loadFromCursor works the other way, copying a row's columns into the
 * setters. exists and getPrimaryConditionClause find a row by its id alone.
 */
package com.lorredex.carcheck.models;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Authorisation_Table extends ModelAdapter<Authorisation> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Authorisation.class, "id");
  public static final Property<String> token_type = new Property<String>(Authorisation.class, "token_type");
  public static final Property<String> access_token = new Property<String>(Authorisation.class, "access_token");
  public static final Property<String> expires_in = new Property<String>(Authorisation.class, "expires_in");
  public static final Property<String> refresh_token = new Property<String>(Authorisation.class, "refresh_token");
  /**
   * Listed in the same column order as the creation and insert SQL, so keep the two in step when
   * adding a column.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,token_type,access_token,expires_in,refresh_token};
  public Authorisation_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Authorisation> getModelClass() {
    return Authorisation.class;
  }

  @Override
  public final String getTableName() {
    return "`Authorisation`";
  }

  @Override
  public final Authorisation newInstance() {
    return new Authorisation();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass either id or `id`, since every case label is backticked.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`": {
        return id;
      }
      case "`token_type`": {
        return token_type;
      }
      case "`access_token`": {
        return access_token;
      }
      case "`expires_in`": {
        return expires_in;
      }
      case "`refresh_token`": {
        return refresh_token;
      }
      default: {
        // A name outside these five columns throws instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Authorisation model) {
    // Keys keep the backticks of the quoted column names, and id is written even when it is 0.
    contentValues.put("`id`",model.getId());
    contentValues.put("`token_type`",model.getToken_type());
    contentValues.put("`access_token`",model.getAccess_token());
    contentValues.put("`expires_in`",model.getExpires_in());
    contentValues.put("`refresh_token`",model.getRefresh_token());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Authorisation model,
      int start) {
    // Positions 1 to 5, shifted by start, follow the placeholder order in
    // getCompiledStatementQuery: with start 0, id goes to 1 and refresh_token to 5. id is always
    // bound as a number here, so a model with id 0 inserts a row whose id is 0.
    statement.bindLong(1+start,model.getId());
    statement.bindStringOrNull(2+start,model.getToken_type());
    statement.bindStringOrNull(3+start,model.getAccess_token());
    statement.bindStringOrNull(4+start,model.getExpires_in());
    statement.bindStringOrNull(5+start,model.getRefresh_token());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Authorisation model) {
    // Positions 1 to 5 fill the SET list and position 6 fills the WHERE clause. Both take the
    // current id, so the update only changes a row whose id already equals the model's.
    statement.bindLong(1,model.getId());
    statement.bindStringOrNull(2,model.getToken_type());
    statement.bindStringOrNull(3,model.getAccess_token());
    statement.bindStringOrNull(4,model.getExpires_in());
    statement.bindStringOrNull(5,model.getRefresh_token());
    statement.bindLong(6,model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Authorisation model) {
    statement.bindLong(1,model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Authorisation model) {
    // Columns are looked up by name, so their order in the cursor does not matter.
    model.setId(cursor.getIntOrDefault("id"));
    model.setToken_type(cursor.getStringOrDefault("token_type"));
    model.setAccess_token(cursor.getStringOrDefault("access_token"));
    model.setExpires_in(cursor.getStringOrDefault("expires_in"));
    model.setRefresh_token(cursor.getStringOrDefault("refresh_token"));
  }

  @Override
  public final boolean exists(Authorisation model, DatabaseWrapper wrapper) {
    // Runs a count query limited by the id clause built in getPrimaryConditionClause.
    return SQLite.selectCountOf()
    .from(Authorisation.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Authorisation model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id is in the clause, so two models with the same id count as the same row.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run on every open without failing once the table exists. expires_in
    // is stored as text, not as a number.
    return "CREATE TABLE IF NOT EXISTS `Authorisation`(`id` INTEGER, `token_type` TEXT, `access_token` TEXT, `expires_in` TEXT, `refresh_token` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Authorisation`(`id`,`token_type`,`access_token`,`expires_in`,`refresh_token`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Authorisation` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list includes id, which is why bindToUpdateStatement fills six positions.
    return "UPDATE `Authorisation` SET `id`=?,`token_type`=?,`access_token`=?,`expires_in`=?,`refresh_token`=? WHERE `id`=?";
  }
}
