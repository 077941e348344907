/*
 * Maps CityBean objects to rows of the CITY_BEAN table through greenDAO. createTable and dropTable
 * run the DDL, bindValues writes the four text fields into a statement, and the two readEntity
 * methods turn a cursor row back into a bean, either a new one or an existing one refreshed in
 * place. Column order, Properties ordinals, bind indices (1 to 4) and cursor offsets (0 to 3) are
 * all matched by position, so they must stay in step. The table has no key column, so the key type
 * is Void and every key method returns null or false.
 */
package com.vellavex.guanbo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vellavex.guanbo.bean.CityBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY_BEAN" (greenDAO 3 style, written by hand).
 */
public class CityBeanDao extends AbstractDao<CityBean, Void> {

    public static final String TABLENAME = "CITY_BEAN";

    /**
     * Properties of entity CityBean, in constructor order.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal (its cursor offset within a row), Java type, property
         * name, whether it is the primary key (false for all four) and column name; FLONGNAME at
         * ordinal 0 matches the first column created below.
         */
        public final static Property FLONGNAME = new Property(0, String.class, "FLONGNAME", false, "FLONGNAME");
        public final static Property FID = new Property(1, String.class, "FID", false, "FID");
        public final static Property FNAME = new Property(2, String.class, "FNAME", false, "FNAME");
        public final static Property CFPROVINCEIDID = new Property(3, String.class, "CFPROVINCEIDID", false, "CFPROVINCEIDID");
    }

    public CityBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form, which DaoSession uses, ties this DAO to that session.
     */
    public CityBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CITY_BEAN"
        // (...), so a second call does nothing instead of making execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_BEAN\" (" +
                "\"FLONGNAME\" TEXT," + // 0: FLONGNAME
                "\"FID\" TEXT," + // 1: FID
                "\"FNAME\" TEXT," + // 2: FNAME
                "\"CFPROVINCEIDID\" TEXT);"); // 3: CFPROVINCEIDID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw; with true
        // that call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityBean entity) {
        // A compiled statement may be reused from one entity to the next, and null fields are
        // skipped below, so clearing first makes them bind as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
        String FLONGNAME = entity.getFLONGNAME();
        if (FLONGNAME != null) {
            // Bind indices are 1-based, one above the Properties ordinal: FLONGNAME has ordinal 0
            // and bind index 1.
            stmt.bindString(1, FLONGNAME);
        }
        String FID = entity.getFID();
        if (FID != null) {
            stmt.bindString(2, FID);
        }
        String FNAME = entity.getFNAME();
        if (FNAME != null) {
            stmt.bindString(3, FNAME);
        }
        String CFPROVINCEIDID = entity.getCFPROVINCEIDID();
        if (CFPROVINCEIDID != null) {
            stmt.bindString(4, CFPROVINCEIDID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityBean entity) {
        // Wraps the raw Android statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so nothing is read from the cursor as a key.
        return null;
    }

    @Override
    public CityBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the isNull checks keep
        // SQL NULL as a Java null.
        CityBean entity = new CityBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // FLONGNAME
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // FID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FNAME
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // CFPROVINCEIDID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityBean entity, int offset) {
        // Uses the same offsets as the constructor form, and every field is overwritten, so a NULL
        // column clears the matching field.
        entity.setFLONGNAME(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFNAME(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCFPROVINCEIDID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /**
     * The row id SQLite assigns on insert is dropped, because the bean has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(CityBean entity, long rowId) {
        // no primary key
        return null;
    }

    @Override
    public Void getKey(CityBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(CityBean entity) {
        return false;
    }

    /**
     * true lets greenDAO refresh an existing bean through the in-place readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
