package cmj.baselibrary.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEWS_READ_POSITION", written by hand in the layout greenDAO generates.
 */
public class NewsReadPositionDao extends AbstractDao<NewsReadPosition, Long> {

    /**
     * Must match the table name written literally in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "NEWS_READ_POSITION";

    /**
     * Properties of entity NewsReadPosition, for QueryBuilder conditions. The ordinal is the
     * column index read from the cursor; ordinal plus one is the bind position in bindValues.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Newsid = new Property(1, String.class, "newsid", false, "NEWSID");
        public final static Property ScrollY = new Property(2, int.class, "scrollY", false, "SCROLL_Y");
    }


    public NewsReadPositionDao(DaoConfig config) {
        super(config);
    }

    public NewsReadPositionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_READ_POSITION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NEWSID\" TEXT," + // 1: newsid
                "\"SCROLL_Y\" INTEGER NOT NULL );"); // 2: scrollY
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_READ_POSITION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsReadPosition entity) {
        // Null fields are skipped, so clearing first leaves them as SQL NULL.
        stmt.clearBindings();

        // A null id stays unbound, so AUTOINCREMENT assigns the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String newsid = entity.getNewsid();
        if (newsid != null) {
            stmt.bindString(2, newsid);
        }
        stmt.bindLong(3, entity.getScrollY());
    }

    /**
     * Binds exactly as the DatabaseStatement overload does; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsReadPosition entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String newsid = entity.getNewsid();
        if (newsid != null) {
            stmt.bindString(2, newsid);
        }
        stmt.bindLong(3, entity.getScrollY());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewsReadPosition readEntity(Cursor cursor, int offset) {
        // Cursor columns come in table order: id, newsid, scrollY.
        return new NewsReadPosition( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // newsid
                cursor.getInt(offset + 2) // scrollY
        );
    }

    @Override
    public void readEntity(Cursor cursor, NewsReadPosition entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScrollY(cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(NewsReadPosition entity, long rowId) {
        // Stores the new row id on the entity so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewsReadPosition entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsReadPosition entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
