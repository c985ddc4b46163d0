/*
 * Rebuilds greenDAO tables to match the current entity definitions while keeping the data in
 * columns that still exist. migrate makes two passes over the same DAO classes. generateTempTables
 * builds a NAME_TEMP table with the new column layout and copies the shared columns into it.
 * restoreData then recreates NAME from the columns in the temp table, copies the rows back and
 * drops the temp table. getColumns reads a table's column names from a one-row query, and
 * getTypeByClass maps Java property types to SQLite type names.
 */
package com.sytarix.printapp.database;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class MigrationHelper {

    private static MigrationHelper instance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    /**
     * All listed tables are first copied into _TEMP tables and dropped (a table not there yet gets
     * an empty one). Only after that is each table recreated and refilled.
     */
    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        generateTempTables(db, daoClasses);
        restoreData(db, daoClasses);
    }

    @SafeVarargs
    private final void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            // restoreData must build the same name, since it reads from the table created here.
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            ArrayList<String> properties = new ArrayList<>();

            StringBuilder createTableStringBuilder = new StringBuilder();
            createTableStringBuilder.append("CREATE TABLE ").append(tempTableName).append(" (");
            String separator = "";
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                String type;
                try {
                    type = getTypeByClass(daoConfig.properties[j].type);
                } catch (Exception exception) {
                    type = null;
                    exception.printStackTrace();
                }
                createTableStringBuilder.append(separator).append(columnName).append(" ").append(type);
                if (daoConfig.properties[j].primaryKey) {
                    createTableStringBuilder.append(" PRIMARY KEY");
                }
                separator = ",";
                // Only columns that already exist in the old table are copied. For example, if the
                // old table has ID and NAME and the entity adds PHONE, the temp table gets all
                // three columns but only ID and NAME are copied. getColumns runs one query for
                // every property.
                if (getColumns(db, tableName).contains(columnName)) {
                    properties.add(columnName);
                }
            }
            createTableStringBuilder.append(");");
            db.execSQL(createTableStringBuilder.toString());

            // If the old table is missing, getColumns returns an empty list, so there is nothing
            // to copy or drop and the temp table stays empty.
            if (!properties.isEmpty()) {
                String insertTableStringBuilder = "INSERT INTO " + tempTableName + " (" +
                        TextUtils.join(",", properties) +
                        ") SELECT " +
                        TextUtils.join(",", properties) +
                        " FROM " + tableName + ";";
                db.execSQL(insertTableStringBuilder);
                String dropSql = "DROP TABLE " + tableName;
                db.execSQL(dropSql);
            }
        }
    }

    @SafeVarargs
    private final void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            ArrayList<String> properties = new ArrayList<>();

            StringBuilder createTableStringBuilder = new StringBuilder();
            createTableStringBuilder.append("CREATE TABLE ").append(tableName).append(" (");
            String separator = "";
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                // The temp table was built from the entity's properties, so this normally keeps
                // every current column, including newly added ones.
                if (getColumns(db, tempTableName).contains(columnName)) {
                    properties.add(columnName);
                    String type;
                    try {
                        type = getTypeByClass(daoConfig.properties[j].type);
                    } catch (Exception exception) {
                        type = null;
                        exception.printStackTrace();
                    }
                    createTableStringBuilder.append(separator).append(columnName).append(" ").append(type);
                    if (daoConfig.properties[j].primaryKey) {
                        createTableStringBuilder.append(" PRIMARY KEY");
                        // SQLite allows AUTOINCREMENT only on an INTEGER PRIMARY KEY, so this
                        // relies on key properties mapping to INTEGER.
                        createTableStringBuilder.append(" AUTOINCREMENT NOT NULL  ");
                    }
                    separator = ",";
                }
            }
            createTableStringBuilder.append(");");
            db.execSQL(createTableStringBuilder.toString());

            // Columns that were new in this migration come back as NULL in existing rows, because
            // the temp table had no data for them.
            String insertTableStringBuilder = "INSERT INTO " + tableName + " (" +
                    TextUtils.join(",", properties) +
                    ") SELECT " +
                    TextUtils.join(",", properties) +
                    " FROM " + tempTableName + ";";
            db.execSQL(insertTableStringBuilder);
            String dropSql = "DROP TABLE " + tempTableName;
            db.execSQL(dropSql);
        }
    }

    /**
     * Only String, the Long and Integer wrappers and primitives, and Boolean are matched.
     * Everything else, including primitive boolean and floating-point types, falls through to
     * TEXT.
     */
    private String getTypeByClass(Class<?> type) {
        if (type.equals(String.class)) {
            return "TEXT";
        }
        if (type.equals(Long.class) || type.equals(Integer.class) || type.equals(long.class) || type.equals(int.class)) {
            return "INTEGER";
        }
        if (type.equals(Boolean.class)) {
            return "BOOLEAN";
        }
        return "TEXT";
    }

    /**
     * Column names come from the cursor's metadata, so they are returned even when the table has
     * no rows. If the query fails, for example because the table is missing, the error is logged
     * and an empty list is returned.
     */
    private List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (cursor != null) {
                columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception e) {
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return columns;
    }
}
