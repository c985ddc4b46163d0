/*
 * Maps PrinterSetting objects to the twelve-column PRINTER_SETTING table for greenDAO's
 * AbstractDao, which calls the bind, read and key methods here during inserts, updates and loads.
 * Text columns are nullable and written only when set, integer columns are NOT NULL and always
 * written, and each of the three booleans is stored as 1 or 0. Column order must agree across the
 * Properties ordinals, the CREATE TABLE list, the 1-based bind slots (ordinal + 1) and the cursor
 * offsets (offset + ordinal). The session is passed to the base class but not kept.
 */
package com.sytarix.printapp.database.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PRINTER_SETTING".
*/
public class PrinterSettingDao extends AbstractDao<PrinterSetting, Long> {

    public static final String TABLENAME = "PRINTER_SETTING";

    /**
     * Properties of entity PrinterSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 11 and set both the bind slot (ordinal + 1) and the cursor offset;
         * adding a column means placing it consistently in all of these.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PrinterType = new Property(1, String.class, "printerType", false, "PRINTER_TYPE");
        public final static Property PrinterModel = new Property(2, String.class, "printerModel", false, "PRINTER_MODEL");
        public final static Property PrinterPort = new Property(3, String.class, "printerPort", false, "PRINTER_PORT");
        public final static Property MacAddress = new Property(4, String.class, "macAddress", false, "MAC_ADDRESS");
        /**
         * Inside Properties, the name PrinterSetting refers to this Property, not the entity
         * class; its column shares its name with the table.
         */
        public final static Property PrinterSetting = new Property(5, String.class, "printerSetting", false, "PRINTER_SETTING");
        /**
         * The Java type is boolean, but the column below is INTEGER, written as 1 or 0.
         */
        public final static Property IsAutoPrint = new Property(6, boolean.class, "isAutoPrint", false, "IS_AUTO_PRINT");
        public final static Property NoOfCopies = new Property(7, int.class, "noOfCopies", false, "NO_OF_COPIES");
        public final static Property Emulation = new Property(8, int.class, "emulation", false, "EMULATION");
        public final static Property PrinterSeries = new Property(9, String.class, "printerSeries", false, "PRINTER_SERIES");
        public final static Property IsAutoPrintFutureOrder = new Property(10, boolean.class, "isAutoPrintFutureOrder", false, "IS_AUTO_PRINT_FUTURE_ORDER");
        public final static Property IsAutoPrintCourier = new Property(11, boolean.class, "isAutoPrintCourier", false, "IS_AUTO_PRINT_COURIER");
    }


    public PrinterSettingDao(DaoConfig config) {
        super(config);
    }
    
    public PrinterSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike the other tables, the key uses AUTOINCREMENT, so SQLite never reuses the id of a
        // deleted row for a new one. The four NOT NULL columns match the primitive fields, which
        // always have a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"PRINTER_SETTING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PRINTER_TYPE\" TEXT," + // 1: printerType
                "\"PRINTER_MODEL\" TEXT," + // 2: printerModel
                "\"PRINTER_PORT\" TEXT," + // 3: printerPort
                "\"MAC_ADDRESS\" TEXT," + // 4: macAddress
                "\"PRINTER_SETTING\" TEXT," + // 5: printerSetting
                "\"IS_AUTO_PRINT\" INTEGER NOT NULL ," + // 6: isAutoPrint
                "\"NO_OF_COPIES\" INTEGER NOT NULL ," + // 7: noOfCopies
                "\"EMULATION\" INTEGER NOT NULL ," + // 8: emulation
                "\"PRINTER_SERIES\" TEXT," + // 9: printerSeries
                "\"IS_AUTO_PRINT_FUTURE_ORDER\" INTEGER NOT NULL ," + // 10: isAutoPrintFutureOrder
                "\"IS_AUTO_PRINT_COURIER\" INTEGER NOT NULL);"); // 11: isAutoPrintCourier
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRINTER_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PrinterSetting entity) {
        // Clearing first leaves slots 2 to 6 and 10 NULL when their text fields are null; without
        // it they could keep values from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String printerType = entity.getPrinterType();
        if (printerType != null) {
            stmt.bindString(2, printerType);
        }
 
        String printerModel = entity.getPrinterModel();
        if (printerModel != null) {
            stmt.bindString(3, printerModel);
        }
 
        String printerPort = entity.getPrinterPort();
        if (printerPort != null) {
            stmt.bindString(4, printerPort);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(5, macAddress);
        }
 
        String printerSetting = entity.getPrinterSetting();
        if (printerSetting != null) {
            stmt.bindString(6, printerSetting);
        }
        // Slot 7 for ordinal 6; true becomes 1 and false becomes 0.
        stmt.bindLong(7, entity.getIsAutoPrint() ? 1L: 0L);
        stmt.bindLong(8, entity.getNoOfCopies());
        // Slot 9 for emulation (ordinal 8); an int fits in the long binding unchanged.
        stmt.bindLong(9, entity.getEmulation());
 
        String printerSeries = entity.getPrinterSeries();
        if (printerSeries != null) {
            // Slot 10 for printerSeries (ordinal 9), bound only when non-null.
            stmt.bindString(10, printerSeries);
        }
        stmt.bindLong(11, entity.getIsAutoPrintFutureOrder() ? 1L: 0L);
        // The last slot, 12, matches ordinal 11.
        stmt.bindLong(12, entity.getIsAutoPrintCourier() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PrinterSetting entity) {
        // Same slots and conversions as the DatabaseStatement version; a column change has to be
        // made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String printerType = entity.getPrinterType();
        if (printerType != null) {
            stmt.bindString(2, printerType);
        }
 
        String printerModel = entity.getPrinterModel();
        if (printerModel != null) {
            stmt.bindString(3, printerModel);
        }
 
        String printerPort = entity.getPrinterPort();
        if (printerPort != null) {
            stmt.bindString(4, printerPort);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(5, macAddress);
        }
 
        String printerSetting = entity.getPrinterSetting();
        if (printerSetting != null) {
            stmt.bindString(6, printerSetting);
        }
        stmt.bindLong(7, entity.getIsAutoPrint() ? 1L: 0L);
        stmt.bindLong(8, entity.getNoOfCopies());
        stmt.bindLong(9, entity.getEmulation());
 
        String printerSeries = entity.getPrinterSeries();
        if (printerSeries != null) {
            stmt.bindString(10, printerSeries);
        }
        stmt.bindLong(11, entity.getIsAutoPrintFutureOrder() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsAutoPrintCourier() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PrinterSetting readEntity(Cursor cursor, int offset) {
        // Booleans are read with getShort and tested against 0, so any nonzero stored value gives
        // true: a stored 1 gives true, a stored 0 gives false. The three boolean columns and the
        // two int columns are read without isNull checks because they are NOT NULL.
        PrinterSetting entity = new PrinterSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // printerType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // printerModel
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // printerPort
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // macAddress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // printerSetting
            cursor.getShort(offset + 6) != 0, // isAutoPrint
            cursor.getInt(offset + 7), // noOfCopies
            cursor.getInt(offset + 8), // emulation
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // printerSeries
            cursor.getShort(offset + 10) != 0, // isAutoPrintFutureOrder
            cursor.getShort(offset + 11) != 0 // isAutoPrintCourier
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PrinterSetting entity, int offset) {
        // Overwrites all twelve fields in place with the same mapping and conversions as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPrinterType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrinterModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrinterPort(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMacAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrinterSetting(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsAutoPrint(cursor.getShort(offset + 6) != 0);
        entity.setNoOfCopies(cursor.getInt(offset + 7));
        entity.setEmulation(cursor.getInt(offset + 8));
        entity.setPrinterSeries(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsAutoPrintFutureOrder(cursor.getShort(offset + 10) != 0);
        entity.setIsAutoPrintCourier(cursor.getShort(offset + 11) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PrinterSetting entity, long rowId) {
        // Copies the rowid assigned by AUTOINCREMENT into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PrinterSetting entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PrinterSetting entity) {
        // Expects a non-null entity; a null id means the setting was never inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
