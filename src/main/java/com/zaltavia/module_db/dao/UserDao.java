package com.zaltavia.module_db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltavia.module_db.entity.Collection;
import com.zaltavia.module_db.entity.Search;
import com.zaltavia.module_db.entity.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Type;
import java.util.List;

/** DAO of table "USER" (entity User); the two lists are stored as JSON text. */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /** Properties of entity User: for query conditions. */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property SearchList = new Property(2, String.class, "searchList", false, "SEARCH_LIST");
        public final static Property CollectionList = new Property(3, String.class, "collectionList", false, "COLLECTION_LIST");
    }

    private static final Gson GSON = new Gson();
    private static final Type SEARCHES = new TypeToken<List<Search>>() { }.getType();
    private static final Type COLLECTIONS = new TypeToken<List<Collection>>() { }.getType();

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" TEXT," +
                "\"SEARCH_LIST\" TEXT," +
                "\"COLLECTION_LIST\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        stmt.clearBindings();
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUser_id();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        if (entity.getSearchList() != null) {
            stmt.bindString(3, GSON.toJson(entity.getSearchList()));
        }
        if (entity.getCollectionList() != null) {
            stmt.bindString(4, GSON.toJson(entity.getCollectionList()));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUser_id();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        if (entity.getSearchList() != null) {
            stmt.bindString(3, GSON.toJson(entity.getSearchList()));
        }
        if (entity.getCollectionList() != null) {
            stmt.bindString(4, GSON.toJson(entity.getCollectionList()));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.set_id(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchList(cursor.isNull(offset + 2) ? null : GSON.<List<Search>>fromJson(cursor.getString(offset + 2), SEARCHES));
        entity.setCollectionList(cursor.isNull(offset + 3) ? null : GSON.<List<Collection>>fromJson(cursor.getString(offset + 3), COLLECTIONS));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
