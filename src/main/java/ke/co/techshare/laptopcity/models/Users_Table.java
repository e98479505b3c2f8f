/*
 * Maps Users objects to and from the SQLite table `Users` through DBFlow's ModelAdapter hooks. The
 * static Property fields name each column for query building. The bind methods write model fields
 * into ContentValues or prepared statements in a fixed column order that must match the SQL
 * strings returned at the end, and loadFromCursor reads a row back into a model. The is_verified
 * column passes through a BooleanConverter taken from the DatabaseHolder in the constructor. The
 * id column alone identifies a row for exists, update and delete.
 */
package ke.co.techshare.laptopcity.models;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Users_Table extends ModelAdapter<Users> {
  /**
   * Type Converters
   */
  private final BooleanConverter global_typeConverterBooleanConverter;

  public static final Property<Integer> id = new Property<Integer>(Users.class, "id");

  public static final Property<String> name = new Property<String>(Users.class, "name");

  public static final Property<String> email = new Property<String>(Users.class, "email");

  public static final Property<String> phone_number = new Property<String>(Users.class, "phone_number");

  public static final Property<Integer> type_id = new Property<Integer>(Users.class, "type_id");

  /**
   * A static field cannot hold the instance converter, so the getter fetches the registered
   * adapter for the model class and reads its converter. The cast assumes that adapter is a
   * Users_Table.
   */
  public static final TypeConvertedProperty<Integer, Boolean> is_verified = new TypeConvertedProperty<Integer, Boolean>(Users.class, "is_verified", true,
      new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public TypeConverter getTypeConverter(Class<?> modelClass) {
          Users_Table adapter = (Users_Table)
              FlowManager.getInstanceAdapter(modelClass);
          return adapter.global_typeConverterBooleanConverter;
        }
      });

  /**
   * This array keeps the same column order as the INSERT statement and the bind indices.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, name, email, phone_number, type_id, is_verified};

  public Users_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    TypeConverter converter;
    // The holder returns whatever converter is registered for Boolean. The cast throws
    // ClassCastException if that converter is not a BooleanConverter.
    converter = holder.getTypeConverterForClass(Boolean.class);
    global_typeConverterBooleanConverter = (BooleanConverter) converter;
  }

  @Override
  public final Class<Users> getModelClass() {
    return Users.class;
  }

  @Override
  public final Users newInstance() {
    return new Users();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting lets both "name" and "`name`" reach the same case. Any other name falls through to
    // the exception.
    String quotedName = QueryBuilder.quoteIfNeeded(name);
    switch (quotedName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return Users_Table.name;
      }
      case "`email`": {
        return email;
      }
      case "`phone_number`": {
        return phone_number;
      }
      case "`type_id`": {
        return type_id;
      }
      case "`is_verified`": {
        return is_verified;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Users model) {
    values.put("`id`", model.getId());
    values.put("`name`", model.getName());
    values.put("`email`", model.getEmail());
    values.put("`phone_number`", model.getPhone_number());
    values.put("`type_id`", model.getType_id());
    // A null Boolean is stored as SQL NULL and never passed to the converter.
    values.put("`is_verified`", model.is_verified() != null ? global_typeConverterBooleanConverter.getDBValue(model.is_verified()) : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Users model, int start) {
    // Indices are shifted by start. With start 0, id binds at 1 and is_verified at 6, which
    // matches the six placeholders of getCompiledStatementQuery.
    statement.bindLong(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getName());
    statement.bindStringOrNull(3 + start, model.getEmail());
    statement.bindStringOrNull(4 + start, model.getPhone_number());
    statement.bindNumberOrNull(5 + start, model.getType_id());
    statement.bindNumberOrNull(6 + start, model.is_verified() != null ? global_typeConverterBooleanConverter.getDBValue(model.is_verified()) : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Users model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getName());
    statement.bindStringOrNull(3, model.getEmail());
    statement.bindStringOrNull(4, model.getPhone_number());
    statement.bindNumberOrNull(5, model.getType_id());
    statement.bindNumberOrNull(6, model.is_verified() != null ? global_typeConverterBooleanConverter.getDBValue(model.is_verified()) : null);
    // Index 7 fills the WHERE `id`=? placeholder. Both it and index 1 use the current id, so the
    // row is found and its key rewritten to the same value.
    statement.bindLong(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Users model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Users model) {
    model.setId(cursor.getIntOrDefault("id"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setEmail(cursor.getStringOrDefault("email"));
    model.setPhone_number(cursor.getStringOrDefault("phone_number"));
    // Passing null as the default keeps type_id null when the value is absent. id instead gets the
    // primitive default of getIntOrDefault.
    model.setType_id(cursor.getIntOrDefault("type_id", null));
    // The index is -1 when the cursor's projection lacks the column.
    int index_is_verified = cursor.getColumnIndex("is_verified");
    // A missing column and a NULL value both take the else branch, so the model gets whatever the
    // converter returns for null.
    if(index_is_verified != -1 && !cursor.isNull(index_is_verified)) {
      model.set_verified(global_typeConverterBooleanConverter.getModelValue(cursor.getInt(index_is_verified)));
    } else
    {
      model.set_verified(global_typeConverterBooleanConverter.getModelValue(null));
    }
  }

  @Override
  public final boolean exists(Users model, DatabaseWrapper wrapper) {
    // Counts rows that match the primary-key clause built below.
    return SQLite.selectCountOf()
    .from(Users.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Users model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause compares only id, which is the table's single primary-key column.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Users`(`id`,`name`,`email`,`phone_number`,`type_id`,`is_verified`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes a repeated creation call leave an existing table untouched. is_verified
    // is stored as INTEGER, holding the converter's database value.
    return "CREATE TABLE IF NOT EXISTS `Users`(`id` INTEGER, `name` TEXT, `email` TEXT, `phone_number` TEXT, `type_id` INTEGER, `is_verified` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Users` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`Users`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The seven placeholders follow the bind order of bindToUpdateStatement, with the seventh
    // selecting the row by id.
    return "UPDATE `Users` SET `id`=?,`name`=?,`email`=?,`phone_number`=?,`type_id`=?,`is_verified`=? WHERE `id`=?";
  }
}
