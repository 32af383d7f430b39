/*
 * Keeps the community categories in one SQLite table behind a per-application singleton helper.
 * The inner CategoryDao replaces the whole set in a transaction that first deletes every row. It
 * reads rows back by building a JSON object per cursor row and converting it with Gson.
 * getSubCategories filters on the parent id. Results come in rowid order, which after a replace is
 * the order the list was inserted in.
 */
package com.zoho.desk.asap.asap_community.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The community's local store: the portal's categories, each with its parent department.
 */
public class DeskCommunityDatabase extends SQLiteOpenHelper {

    /**
     * The single shared helper, replaced only through the synchronized getInstance.
     */
    private static DeskCommunityDatabase instance;
    private final Context context;
    private final CategoryDao categoryDao = new CategoryDao();

    private DeskCommunityDatabase(Context context) {
        // Database file "desk_community.db" at schema version 1, with the default cursor factory.
        super(context, "desk_community.db", null, 1);
        this.context = context;
    }

    public static synchronized DeskCommunityDatabase getInstance(Context context) {
        // A new helper is made when none exists or when the stored application context is not the
        // same object as the caller's, for example under a new application in tests.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DeskCommunityDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // isLocked is stored as 1 or 0; the column order here fixes the cursor indexes read in
        // query.
        db.execSQL("CREATE TABLE categories (id TEXT PRIMARY KEY, name TEXT, isLocked INTEGER, parentCategoryId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public CategoryDao categoryDao() {
        return categoryDao;
    }

    /** The sub-categories of a department, in the order they were stored. */
    public List<CommunityCategoryEntity> getSubCategories(String parentId) {
        // For example, a parentId of "3000000001" returns that department's rows in rowid order.
        return categoryDao.query("parentCategoryId = ?", parentId);
    }

    public class CategoryDao {

        /** Replaces the stored categories with these. */
        public void insertCategories(List<CommunityCategoryEntity> categories) {
            SQLiteDatabase db = getWritableDatabase();
            // The delete and the inserts share one transaction, so an exception thrown partway
            // rolls back and leaves the previous rows in place.
            db.beginTransaction();
            try {
                db.delete("categories", null, null);
                for (CommunityCategoryEntity category : categories) {
                    ContentValues values = new ContentValues();
                    values.put("id", category.getId());
                    values.put("name", category.getName());
                    values.put("isLocked", category.isLocked() ? 1 : 0);
                    values.put("parentCategoryId", category.getParentCategoryId());
                    // insert returns -1 rather than throwing on a constraint failure, so a second
                    // category with an id already stored is skipped and the first one is kept.
                    db.insert("categories", null, values);
                }
                // Marked successful only after every row is handled; endTransaction in finally
                // commits, or rolls back if this line was never reached.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /** The stored category with this id, or null. */
        public CommunityCategoryEntity getCategoryById(String id) {
            List<CommunityCategoryEntity> found = query("id = ?", id);
            // Since id is the primary key, at most one row can match.
            return found.isEmpty() ? null : found.get(0);
        }

        private List<CommunityCategoryEntity> query(String selection, String value) {
            List<CommunityCategoryEntity> categories = new ArrayList<>();
            Gson gson = new Gson();
            // A null projection returns the columns in table order, matching indexes 0 to 3 below.
            // A null value is bound as the text "null". The cursor closes when the block ends.
            try (Cursor cursor = getReadableDatabase().query("categories", null, selection, new String[]{String.valueOf(value)}, null, null, "rowid")) {
                while (cursor.moveToNext()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", cursor.getString(0));
                    row.addProperty("name", cursor.getString(1));
                    // A stored 1 reads back as true and any other value as false.
                    row.addProperty("isLocked", cursor.getInt(2) == 1);
                    row.addProperty("parentCategoryId", cursor.getString(3));
                    categories.add(gson.fromJson(row, CommunityCategoryEntity.class));
                }
            }
            return categories;
        }
    }
}
