/*
 * Maps ProvinceBean objects to the two text columns of PROVINCE_BEAN through greenDAO. A write
 * goes through bindValues, and a read goes through readEntity, which builds a new bean or fills an
 * existing one. FID and FNAME are matched by position: ordinal 0 or 1, bind index 1 or 2, cursor
 * offset 0 or 1. The table has no key, so every key method returns null or false.
 */
package com.vellavex.guanbo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vellavex.guanbo.bean.ProvinceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROVINCE_BEAN" (greenDAO 3 style, written by hand).
 */
public class ProvinceBeanDao extends AbstractDao<ProvinceBean, Void> {

    public static final String TABLENAME = "PROVINCE_BEAN";

    /**
     * Properties of entity ProvinceBean, in constructor order.
     */
    public static class Properties {
        /**
         * The false argument marks FID as not a primary key, even though it is named like an id;
         * no column of this table is a key.
         */
        public final static Property FID = new Property(0, String.class, "FID", false, "FID");
        public final static Property FNAME = new Property(1, String.class, "FNAME", false, "FNAME");
    }

    public ProvinceBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form, which DaoSession uses when it builds its DAOs.
     */
    public ProvinceBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table already exists;
        // DaoMaster's OpenHelper passes false on first creation.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROVINCE_BEAN\" (" +
                "\"FID\" TEXT," + // 0: FID
                "\"FNAME\" TEXT);"); // 1: FNAME
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement reads DROP TABLE IF EXISTS "PROVINCE_BEAN".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROVINCE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProvinceBean entity) {
        // Clears earlier bindings so that a null FID or FNAME, which is skipped below, is stored
        // as NULL and not as the previous row's value.
        stmt.clearBindings();
        String FID = entity.getFID();
        if (FID != null) {
            // 1-based bind index, one above the FID ordinal of 0.
            stmt.bindString(1, FID);
        }
        String FNAME = entity.getFNAME();
        if (FNAME != null) {
            stmt.bindString(2, FNAME);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProvinceBean entity) {
        // Delegates to the DatabaseStatement form through a wrapper, so binding logic lives in one
        // place.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ProvinceBean readEntity(Cursor cursor, int offset) {
        // Reads offset + 0 as FID and offset + 1 as FNAME; a NULL column becomes null rather than
        // being read with getString.
        ProvinceBean entity = new ProvinceBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // FID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // FNAME
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProvinceBean entity, int offset) {
        // Overwrites both fields, so a NULL column clears a value already held by the bean.
        entity.setFID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFNAME(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * The insert row id has nowhere to go, so nothing is set on the bean.
     */
    @Override
    protected final Void updateKeyAfterInsert(ProvinceBean entity, long rowId) {
        // no primary key
        return null;
    }

    @Override
    public Void getKey(ProvinceBean entity) {
        return null;
    }

    /**
     * Every ProvinceBean counts as having no key.
     */
    @Override
    public boolean hasKey(ProvinceBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
