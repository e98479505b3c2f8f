/*
 * Maps Reports objects to and from one SQLite table through the DBFlow adapter contract, with one
 * nullable integer column, iscomplete. The SQL strings at the end define the table and its insert,
 * update and delete statements. The bind methods fill those placeholders in column order, and
 * loadFromCursor copies a row back through the setters. Rows are found by id only, via
 * getPrimaryConditionClause.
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

public final class Reports_Table extends ModelAdapter<Reports> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Reports.class, "id");
  public static final Property<Integer> iscomplete = new Property<Integer>(Reports.class, "iscomplete");
  public static final Property<String> file_name = new Property<String>(Reports.class, "file_name");
  public static final Property<String> chassis_no = new Property<String>(Reports.class, "chassis_no");
  public static final Property<String> created_at = new Property<String>(Reports.class, "created_at");
  /**
   * Order here matches the column order of the creation, insert and update SQL.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,iscomplete,file_name,chassis_no,created_at};
  public Reports_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Reports> getModelClass() {
    return Reports.class;
  }

  @Override
  public final String getTableName() {
    return "`Reports`";
  }

  @Override
  public final Reports newInstance() {
    return new Reports();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first means id and `id` both match the backticked labels.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`id`": {
        return id;
      }
      case "`iscomplete`": {
        return iscomplete;
      }
      case "`file_name`": {
        return file_name;
      }
      case "`chassis_no`": {
        return chassis_no;
      }
      case "`created_at`": {
        return created_at;
      }
      default: {
        // Unknown names throw, so callers never get a null property back.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, Reports model) {
    // Unlike bindToInsertStatement, this path writes an id of 0 as a real value instead of leaving
    // it for SQLite to assign.
    contentValues.put("`id`",model.getId());
    contentValues.put("`iscomplete`",model.getIscomplete());
    contentValues.put("`file_name`",model.getFile_name());
    contentValues.put("`chassis_no`",model.getChassis_no());
    contentValues.put("`created_at`",model.getCreated_at());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Reports model, int start) {
    // start offsets every placeholder. For example, start 0 binds id at 1 and created_at at 5.
    // An id left at 0 binds NULL, so SQLite gives the new row the next free id.
    statement.bindNumberOrNull(1+start,model.getId() > 0 ? model.getId() : null);
    // iscomplete goes through the nullable binding, so a null flag is stored as NULL.
    statement.bindNumberOrNull(2+start,model.getIscomplete());
    statement.bindStringOrNull(3+start,model.getFile_name());
    statement.bindStringOrNull(4+start,model.getChassis_no());
    statement.bindStringOrNull(5+start,model.getCreated_at());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Reports model) {
    // Here id is bound with bindLong, so an id of 0 is matched literally. Position 6 repeats it
    // for the WHERE clause, so only a row that already holds this id is updated.
    statement.bindLong(1,model.getId());
    statement.bindNumberOrNull(2,model.getIscomplete());
    statement.bindStringOrNull(3,model.getFile_name());
    statement.bindStringOrNull(4,model.getChassis_no());
    statement.bindStringOrNull(5,model.getCreated_at());
    statement.bindLong(6,model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Reports model) {
    // Deletes by id alone, filling the single placeholder in getDeleteStatementQuery.
    statement.bindLong(1,model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Reports model) {
    model.setId(cursor.getIntOrDefault("id"));
    // The explicit null default lets an empty iscomplete column load as null, mirroring
    // bindNumberOrNull on the write side.
    model.setIscomplete(cursor.getIntOrDefault("iscomplete",null));
    model.setFile_name(cursor.getStringOrDefault("file_name"));
    model.setChassis_no(cursor.getStringOrDefault("chassis_no"));
    model.setCreated_at(cursor.getStringOrDefault("created_at"));
  }

  @Override
  public final boolean exists(Reports model, DatabaseWrapper wrapper) {
    // Counts rows that match the id clause, so a model still at id 0 only matches if a row with id
    // 0 exists.
    return SQLite.selectCountOf()
    .from(Reports.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Reports model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes creation repeatable. Declaring id as the INTEGER primary key is what
    // lets a NULL id on insert receive an assigned value.
    return "CREATE TABLE IF NOT EXISTS `Reports`(`id` INTEGER, `iscomplete` INTEGER, `file_name` TEXT, `chassis_no` TEXT, `created_at` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // A caller-supplied id that already exists breaks the primary key; id 0 gets a new one.
    return "INSERT INTO `Reports`(`id`,`iscomplete`,`file_name`,`chassis_no`,`created_at`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Reports` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears in both the SET list and the WHERE clause, which is why bindToUpdateStatement
    // binds it twice.
    return "UPDATE `Reports` SET `id`=?,`iscomplete`=?,`file_name`=?,`chassis_no`=?,`created_at`=? WHERE `id`=?";
  }
}
