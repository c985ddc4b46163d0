/*
 * Stores VideoLinks records, a title with two URL strings, in the VIDEO_LINKS table by
 * implementing greenDAO's AbstractDao hooks. A write goes from the entity through bindValues into
 * a prepared statement; after an insert updateKeyAfterInsert writes the new row id back; a read
 * goes from a cursor through readKey and readEntity. The four columns keep one order everywhere:
 * positions 0 to 3 in the CREATE statement, the Properties ordinals and cursor offsets, parameters
 * 1 to 4 when binding. Adding or moving a column needs matching edits in all of these places.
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
 * DAO for table "VIDEO_LINKS".
*/
public class VideoLinksDao extends AbstractDao<VideoLinks, Long> {

    public static final String TABLENAME = "VIDEO_LINKS";

    /**
     * Properties of entity VideoLinks.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag true; greenDAO loads, updates and deletes by this
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * Field redirectUrl is stored in column REDIRECT_URL; code that builds queries should
         * refer to this Property so the two names stay matched.
         */
        public final static Property RedirectUrl = new Property(2, String.class, "redirectUrl", false, "REDIRECT_URL");
        public final static Property EmbeddedUrl = new Property(3, String.class, "embeddedUrl", false, "EMBEDDED_URL");
    }


    public VideoLinksDao(DaoConfig config) {
        super(config);
    }
    
    public VideoLinksDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields "IF NOT EXISTS ", making table creation safe to repeat on an existing
        // database; false yields an empty string.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid alias, so inserting with a null id lets
        // SQLite choose the next row number.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_LINKS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"REDIRECT_URL\" TEXT," + // 2: redirectUrl
                "\"EMBEDDED_URL\" TEXT);"); // 3: embeddedUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_LINKS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoLinks entity) {
        // Statements are cached and reused, so clearing comes before binding; with title "A" and
        // null URLs, only parameters 1 and 2 get values and the two URL columns are written as
        // NULL rather than as leftovers from the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        // SQL parameters start at 1, so redirectUrl at column position 2 binds to parameter 3.
        String redirectUrl = entity.getRedirectUrl();
        if (redirectUrl != null) {
            stmt.bindString(3, redirectUrl);
        }
 
        String embeddedUrl = entity.getEmbeddedUrl();
        if (embeddedUrl != null) {
            stmt.bindString(4, embeddedUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoLinks entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String redirectUrl = entity.getRedirectUrl();
        if (redirectUrl != null) {
            stmt.bindString(3, redirectUrl);
        }
 
        String embeddedUrl = entity.getEmbeddedUrl();
        if (embeddedUrl != null) {
            stmt.bindString(4, embeddedUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key column so greenDAO can find an entity it already holds before
        // building a new one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoLinks readEntity(Cursor cursor, int offset) {
        // All reads add offset, the index of this table's first column in the cursor; with offset
        // 0 the title comes from column 1, with offset 5 from column 6, which lets the same code
        // serve plain and joined queries.
        VideoLinks entity = new VideoLinks( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // redirectUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // embeddedUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoLinks entity, int offset) {
        // Refills an existing instance instead of creating one, so references to it see the
        // database values after a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRedirectUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmbeddedUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VideoLinks entity, long rowId) {
        // Stores SQLite's row number as the id, so the inserted entity can later be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoLinks entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoLinks entity) {
        // A null id counts as having no key, as for a VideoLinks built in memory and not yet
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
