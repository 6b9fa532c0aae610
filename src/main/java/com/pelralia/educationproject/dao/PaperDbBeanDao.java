/*
 * Stores PaperDbBean entities, nine columns per row, in the PAPER_DB_BEAN table for greenDAO.
 * createTable and dropTable manage the table, the bindValues overloads copy an entity into a
 * statement, and the readEntity methods build or refresh an entity from a cursor row. Column order
 * is shared by the Property ordinals, the cursor offsets and the one-based bind indexes, so score
 * is ordinal 5, offset+5 and bind index 6.
 */
package com.pelralia.educationproject.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.pelralia.educationproject.bean.PaperDbBean;

// Written in the shape greenDAO's generator gives a DAO.
/** 
 * DAO for table "PAPER_DB_BEAN".
*/
public class PaperDbBeanDao extends AbstractDao<PaperDbBean, Long> {

    public static final String TABLENAME = "PAPER_DB_BEAN";

    /**
     * Properties of entity PaperDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key; each Property pairs a Java field name with its column
         * name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property PaperId = new Property(2, String.class, "paperId", false, "PAPER_ID");
        public final static Property Qid = new Property(3, String.class, "qid", false, "QID");
        public final static Property OptionId = new Property(4, String.class, "optionId", false, "OPTION_ID");
        public final static Property Score = new Property(5, double.class, "score", false, "SCORE");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Position = new Property(7, int.class, "position", false, "POSITION");
        public final static Property IsShowAnalysis = new Property(8, boolean.class, "isShowAnalysis", false, "IS_SHOW_ANALYSIS");
    }


    public PaperDbBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PaperDbBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS so that creating the table again on a database that
        // already has it is a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean type, so IS_SHOW_ANALYSIS is an INTEGER holding 1 or 0. SCORE is
        // REAL because score is a double, and every NOT NULL column backs a primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"PAPER_DB_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PAPER_ID\" TEXT," + // 2: paperId
                "\"QID\" TEXT," + // 3: qid
                "\"OPTION_ID\" TEXT," + // 4: optionId
                "\"SCORE\" REAL NOT NULL ," + // 5: score
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"POSITION\" INTEGER NOT NULL ," + // 7: position
                "\"IS_SHOW_ANALYSIS\" INTEGER NOT NULL );"); // 8: isShowAnalysis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAPER_DB_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PaperDbBean entity) {
        // Clearing first resets every parameter to NULL. The string fields skipped below when null
        // are then written as NULL, instead of keeping whatever the reused statement held from the
        // last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id inserts NULL into the AUTOINCREMENT key, letting SQLite assign it;
        // updateKeyAfterInsert stores the result back.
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
 
        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(5, optionId);
        }
        stmt.bindDouble(6, entity.getScore());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getPosition());
        // Converts the boolean to the column's integer form: true binds 1 and false binds 0.
        stmt.bindLong(9, entity.getIsShowAnalysis() ? 1L: 0L);
    }

    /**
     * Mirror of the overload above for Android's SQLiteStatement; keep both identical when columns
     * change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PaperDbBean entity) {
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
 
        String optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindString(5, optionId);
        }
        stmt.bindDouble(6, entity.getScore());
        stmt.bindLong(7, entity.getType());
        stmt.bindLong(8, entity.getPosition());
        stmt.bindLong(9, entity.getIsShowAnalysis() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row starting at offset. NULL string columns become null, while
     * NOT NULL columns are read without a check. The flag column reads true for any non-zero
     * value, so a stored 1 gives true and 0 gives false.
     */
    @Override
    public PaperDbBean readEntity(Cursor cursor, int offset) {
        PaperDbBean entity = new PaperDbBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paperId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // qid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // optionId
            cursor.getDouble(offset + 5), // score
            cursor.getInt(offset + 6), // type
            cursor.getInt(offset + 7), // position
            cursor.getShort(offset + 8) != 0 // isShowAnalysis
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place, column by column, with the same conversions as the
     * constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, PaperDbBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPaperId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOptionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScore(cursor.getDouble(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setPosition(cursor.getInt(offset + 7));
        entity.setIsShowAnalysis(cursor.getShort(offset + 8) != 0);
     }
    
    /**
     * Receives the rowid assigned on insert and writes it into the entity, after which hasKey
     * reports true.
     */
    @Override
    protected final Long updateKeyAfterInsert(PaperDbBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PaperDbBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls getId directly, so the entity must not be null; false means the entity has no id yet,
     * for example before its first insert.
     */
    @Override
    public boolean hasKey(PaperDbBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets this DAO update existing rows of this entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
