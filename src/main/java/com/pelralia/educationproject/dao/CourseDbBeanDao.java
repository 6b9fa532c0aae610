/*
 * Maps CourseDbBean entities to rows of the COURSE_DB_BEAN table for greenDAO: it creates and
 * drops the table, binds an entity's fields into a statement, and rebuilds entities from cursor
 * rows. Each column keeps one position in three numberings: the Property ordinal, the cursor
 * offset and the one-based bind index. For example, position is ordinal 4, cursor offset+4 and
 * bind index 5, so moving a column means changing all three.
 */
package com.pelralia.educationproject.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.pelralia.educationproject.bean.CourseDbBean;

// Written in the shape greenDAO's generator gives a DAO.
/** 
 * DAO for table "COURSE_DB_BEAN".
*/
public class CourseDbBeanDao extends AbstractDao<CourseDbBean, Long> {

    public static final String TABLENAME = "COURSE_DB_BEAN";

    /**
     * Properties of entity CourseDbBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, kept in the "_id" column; each other property
         * maps a field name to its upper-case column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property ProductId = new Property(2, String.class, "productId", false, "PRODUCT_ID");
        public final static Property CourseId = new Property(3, String.class, "courseId", false, "COURSE_ID");
        public final static Property Position = new Property(4, int.class, "position", false, "POSITION");
        public final static Property Duration = new Property(5, int.class, "duration", false, "DURATION");
    }


    public CourseDbBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CourseDbBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. The NOT NULL integer
        // columns match the primitive int fields, which can never be null.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE_DB_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"PRODUCT_ID\" TEXT," + // 2: productId
                "\"COURSE_ID\" TEXT," + // 3: courseId
                "\"POSITION\" INTEGER NOT NULL ," + // 4: position
                "\"DURATION\" INTEGER NOT NULL );"); // 5: duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE_DB_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseDbBean entity) {
        // The statement can still hold the previous entity's values. Clearing sets every parameter
        // to NULL, which the null checks below depend on: a skipped field must end up NULL, not
        // the last row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so an insert puts NULL into the AUTOINCREMENT key and SQLite
        // picks the next id; updateKeyAfterInsert then copies that id back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(3, productId);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(4, courseId);
        }
        // Primitive ints are never null, so they are always bound.
        stmt.bindLong(5, entity.getPosition());
        stmt.bindLong(6, entity.getDuration());
    }

    /**
     * Same binding for Android's SQLiteStatement; both overloads must change together so that
     * either path writes identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseDbBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String productId = entity.getProductId();
        if (productId != null) {
            stmt.bindString(3, productId);
        }
 
        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(4, courseId);
        }
        stmt.bindLong(5, entity.getPosition());
        stmt.bindLong(6, entity.getDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is where this entity's columns begin in the row. A plain query reads from 0, while a
     * row with other columns first passes a larger offset.
     */
    @Override
    public CourseDbBean readEntity(Cursor cursor, int offset) {
        CourseDbBean entity = new CourseDbBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseId
            cursor.getInt(offset + 4), // position
            cursor.getInt(offset + 5) // duration
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the row, with the same per-column null handling
     * as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, CourseDbBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProductId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosition(cursor.getInt(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
     }
    
    /**
     * Receives the rowid SQLite assigned on insert; storing it in the entity lets later updates
     * and deletes address that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(CourseDbBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CourseDbBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reads the id without a null check, so entity must not be null; an entity not yet inserted
     * has a null id and gives false.
     */
    @Override
    public boolean hasKey(CourseDbBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
