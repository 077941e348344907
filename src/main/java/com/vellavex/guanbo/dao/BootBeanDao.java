/*
 * Maps BootBean to the BOOT_BEAN table, using greenDAO, with an autoincrement _id as the key. Each
 * underscore in a field name is doubled in the column name. bindValues fills slots 1–12 in
 * Property order, and readEntity reads offset+0 to offset+11 in the same order. After insert,
 * updateKeyAfterInsert writes the new row id back into the entity, so key-based calls can find the
 * row afterwards.
 */
package com.vellavex.guanbo.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vellavex.guanbo.bean.BootBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOT_BEAN" (greenDAO 3 style, written by hand); id is the autoincrement key.
 */
public class BootBeanDao extends AbstractDao<BootBean, Long> {

    /**
     * The same name appears as a quoted literal in createTable and dropTable, and all three must
     * stay equal.
     */
    public static final String TABLENAME = "BOOT_BEAN";

    /**
     * Properties of entity BootBean, in the order of its constructor (DEVICE_ID before
     * DEVICE_MAC_ADDRESS).
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key, and it maps to the _id column. Its ordinal 0
         * makes it bind slot 1 and cursor offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Column names double every underscore, e.g. USER_ID becomes USER__ID and
         * DEVICE_MAC_ADDRESS becomes DEVICE__MAC__ADDRESS. Raw SQL against this table must use the
         * doubled form.
         */
        public final static Property USER_ID = new Property(1, String.class, "USER_ID", false, "USER__ID");
        public final static Property ORDER_ID = new Property(2, String.class, "ORDER_ID", false, "ORDER__ID");
        public final static Property DEVICE_NUM = new Property(3, String.class, "DEVICE_NUM", false, "DEVICE__NUM");
        public final static Property DEVICE_ID = new Property(4, String.class, "DEVICE_ID", false, "DEVICE__ID");
        public final static Property DEVICE_MAC_ADDRESS = new Property(5, String.class, "DEVICE_MAC_ADDRESS", false, "DEVICE__MAC__ADDRESS");
        public final static Property MODEL = new Property(6, String.class, "MODEL", false, "MODEL");
        public final static Property MODEL_NAME = new Property(7, String.class, "MODEL_NAME", false, "MODEL__NAME");
        /**
         * TOTAL_MIN, IS_START and IS_END are primitives, so their columns are NOT NULL and always
         * bound.
         */
        public final static Property TOTAL_MIN = new Property(8, int.class, "TOTAL_MIN", false, "TOTAL__MIN");
        /**
         * Booleans are stored as INTEGER, 1 for true and 0 for false.
         */
        public final static Property IS_START = new Property(9, boolean.class, "IS_START", false, "IS__START");
        public final static Property IS_END = new Property(10, boolean.class, "IS_END", false, "IS__END");
        /**
         * A boxed Long, so this column may hold NULL.
         */
        public final static Property TIMESTAMP = new Property(11, Long.class, "TIMESTAMP", false, "TIMESTAMP");
    }

    public BootBeanDao(DaoConfig config) {
        super(config);
    }

    public BootBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement starts CREATE TABLE IF NOT EXISTS, so it does
        // nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, so ids only grow.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOT_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER__ID\" TEXT," + // 1: USER_ID
                "\"ORDER__ID\" TEXT," + // 2: ORDER_ID
                "\"DEVICE__NUM\" TEXT," + // 3: DEVICE_NUM
                "\"DEVICE__ID\" TEXT," + // 4: DEVICE_ID
                "\"DEVICE__MAC__ADDRESS\" TEXT," + // 5: DEVICE_MAC_ADDRESS
                "\"MODEL\" TEXT," + // 6: MODEL
                "\"MODEL__NAME\" TEXT," + // 7: MODEL_NAME
                "\"TOTAL__MIN\" INTEGER NOT NULL ," + // 8: TOTAL_MIN
                "\"IS__START\" INTEGER NOT NULL ," + // 9: IS_START
                "\"IS__END\" INTEGER NOT NULL ," + // 10: IS_END
                "\"TIMESTAMP\" INTEGER);"); // 11: TIMESTAMP
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BootBean entity) {
        // Clears the previous row's bindings first, so a null field is stored as NULL instead of
        // the earlier value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound (NULL), so SQLite assigns the next id on insert. A set
        // id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String USER_ID = entity.getUSER_ID();
        if (USER_ID != null) {
            stmt.bindString(2, USER_ID);
        }
        String ORDER_ID = entity.getORDER_ID();
        if (ORDER_ID != null) {
            stmt.bindString(3, ORDER_ID);
        }
        String DEVICE_NUM = entity.getDEVICE_NUM();
        if (DEVICE_NUM != null) {
            stmt.bindString(4, DEVICE_NUM);
        }
        String DEVICE_ID = entity.getDEVICE_ID();
        if (DEVICE_ID != null) {
            stmt.bindString(5, DEVICE_ID);
        }
        String DEVICE_MAC_ADDRESS = entity.getDEVICE_MAC_ADDRESS();
        if (DEVICE_MAC_ADDRESS != null) {
            stmt.bindString(6, DEVICE_MAC_ADDRESS);
        }
        String MODEL = entity.getMODEL();
        if (MODEL != null) {
            stmt.bindString(7, MODEL);
        }
        String MODEL_NAME = entity.getMODEL_NAME();
        if (MODEL_NAME != null) {
            stmt.bindString(8, MODEL_NAME);
        }
        // Primitive fields are bound without a null check. Booleans become 1L or 0L, so IS_START
        // true is stored as 1.
        stmt.bindLong(9, entity.getTOTAL_MIN());
        stmt.bindLong(10, entity.getIS_START() ? 1L : 0L);
        stmt.bindLong(11, entity.getIS_END() ? 1L : 0L);
        // A null TIMESTAMP leaves slot 12 NULL.
        Long TIMESTAMP = entity.getTIMESTAMP();
        if (TIMESTAMP != null) {
            stmt.bindLong(12, TIMESTAMP);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BootBean entity) {
        // Wraps the raw SQLite statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BootBean readEntity(Cursor cursor, int offset) {
        // The arguments must follow BootBean's constructor order. Shifting one would, for example,
        // put the MAC address into DEVICE_ID. Booleans are read as getShort(...) != 0, which turns
        // the stored 0 or 1 back into false or true.
        BootBean entity = new BootBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // USER_ID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ORDER_ID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DEVICE_NUM
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // DEVICE_ID
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // DEVICE_MAC_ADDRESS
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // MODEL
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // MODEL_NAME
                cursor.getInt(offset + 8), // TOTAL_MIN
                cursor.getShort(offset + 9) != 0, // IS_START
                cursor.getShort(offset + 10) != 0, // IS_END
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // TIMESTAMP
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BootBean entity, int offset) {
        // Refills an existing entity in place, reading columns in the same order and with the same
        // conversions as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUSER_ID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setORDER_ID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDEVICE_NUM(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDEVICE_ID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDEVICE_MAC_ADDRESS(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMODEL(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMODEL_NAME(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Primitive columns are read without null checks, which matches their NOT NULL schema.
        entity.setTOTAL_MIN(cursor.getInt(offset + 8));
        entity.setIS_START(cursor.getShort(offset + 9) != 0);
        entity.setIS_END(cursor.getShort(offset + 10) != 0);
        entity.setTIMESTAMP(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(BootBean entity, long rowId) {
        // Writes the SQLite row id back into the entity, so later updates and deletes address this
        // row. For example, the third insert into a fresh table, with no explicit ids, sets id 3.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BootBean entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BootBean entity) {
        // Dereferences the entity, so the argument must not be null. An entity counts as having a
        // key once its id is set, whether by insert or by hand.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
