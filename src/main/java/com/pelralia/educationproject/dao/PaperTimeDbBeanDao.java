/*
 * Persists PaperTimeDbBean entities in the PAPER_TIME_DB_BEAN table, five columns per row, through
 * greenDAO's AbstractDao. It covers table creation and removal, binding an entity into statements,
 * and reading entities back from cursors. Ordinal, cursor offset and one-based bind index line up,
 * so millis is ordinal 4, offset+4 and bind index 5.
 */
package com.pelralia.educationproject.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.pelralia.educationproject.bean.PaperTimeDbBean;

// Written in the shape greenDAO's generator gives a DAO.
/** 
 * DAO for table "PAPER_TIME_DB_BEAN".
*/
public class PaperTimeDbBeanDao extends AbstractDao<PaperTimeDbBean, Long> {

    public static final String TABLENAME = "PAPER_TIME_DB_BEAN";

    /**
     * Properties of entity PaperTimeDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only primary key, stored as "_id"; of the remaining columns, MILLIS alone is
         * declared NOT NULL, matching its primitive long.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property PaperId = new Property(2, String.class, "paperId", false, "PAPER_ID");
        public final static Property Qid = new Property(3, String.class, "qid", false, "QID");
        public final static Property Millis = new Property(4, long.class, "millis", false, "MILLIS");
    }


    public PaperTimeDbBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PaperTimeDbBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MILLIS is INTEGER because SQLite integers hold up to 64 bits, enough for any Java long.
        db.execSQL("CREATE TABLE " + constraint + "\"PAPER_TIME_DB_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PAPER_ID\" TEXT," + // 2: paperId
                "\"QID\" TEXT," + // 3: qid
                "\"MILLIS\" INTEGER NOT NULL );"); // 4: millis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true makes the drop succeed even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAPER_TIME_DB_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaperTimeDbBean entity) {
        // Reused statements keep their old bindings; clearing resets them all to NULL, so the null
        // strings skipped below are stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the key unbound, so SQLite assigns the next AUTOINCREMENT id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String paperId = entity.getPaperId();
        if (paperId != null) {
            stmt.bindString(3, paperId);
        }
 
        String qid = entity.getQid();
        if (qid != null) {
            stmt.bindString(4, qid);
        }
        // The long binds directly, with no narrowing.
        stmt.bindLong(5, entity.getMillis());
    }

    /**
     * Same binding against Android's SQLiteStatement; both overloads must bind the columns
     * identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PaperTimeDbBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String paperId = entity.getPaperId();
        if (paperId != null) {
            stmt.bindString(3, paperId);
        }
 
        String qid = entity.getQid();
        if (qid != null) {
            stmt.bindString(4, qid);
        }
        stmt.bindLong(5, entity.getMillis());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, otherwise its long value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset points at the first of this entity's five columns in the row, so columns offset+0
     * through offset+4 are read.
     */
    @Override
    public PaperTimeDbBean readEntity(Cursor cursor, int offset) {
        PaperTimeDbBean entity = new PaperTimeDbBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paperId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // qid
            cursor.getLong(offset + 4) // millis
        );
        return entity;
    }
     
    /**
     * Updates the given entity in place instead of creating one, using the same column order.
     */
    @Override
    public void readEntity(Cursor cursor, PaperTimeDbBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPaperId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMillis(cursor.getLong(offset + 4));
     }
    
    /**
     * Copies the rowid SQLite assigned into the entity after an insert and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(PaperTimeDbBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PaperTimeDbBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * entity must not be null here, unlike getKey, which returns null for a null entity.
     */
    @Override
    public boolean hasKey(PaperTimeDbBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
