/*
 * Keeps knowledge base data in an SQLite file, desk_kb.db, through one helper per application
 * context. Article rows are keyed by id and locale, so saving the same pair again replaces the
 * whole row, and updateVoteStatus then overwrites only the vote column. Attachment rows have no
 * key. The inner DAO shares this helper's connection and replaces an article's set by deleting and
 * then inserting inside one transaction. Both tables are created on first open, at schema version
 * 1.
 */
package com.zoho.desk.asap.kb.localdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zoho.desk.asap.kb.entities.KBArticleAttachmentEntity;
import com.zoho.desk.asap.kb.entities.KBArticleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The knowledge base kept on the device: the vote status and category of each article fetched,
 * per article and locale, and the attachments of each article per locale.
 */
public class DeskKBDatabase extends SQLiteOpenHelper {

    /**
     * Shared by all callers, and replaced when getInstance is given a different application
     * context.
     */
    private static DeskKBDatabase instance;
    /**
     * The application context, compared by identity in getInstance.
     */
    private final Context context;
    /**
     * An inner-class instance, so its queries go through this helper's getReadableDatabase and
     * getWritableDatabase.
     */
    private final ArticleAttachmentDao attachmentDao = new ArticleAttachmentDao();

    private DeskKBDatabase(Context context) {
        super(context, "desk_kb.db", null, 1);
        this.context = context;
    }

    /** One database per application. */
    public static synchronized DeskKBDatabase getInstance(Context context) {
        // Using the application context keeps the static instance from holding an activity, and
        // makes the identity check below compare like with like.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DeskKBDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key (id, locale) gives an article kept in two locales two rows;
        // likeOrDislike is 1 or 2 when written by updateVoteStatus, otherwise whatever the fetched
        // entity carried.
        db.execSQL("CREATE TABLE articles (id TEXT NOT NULL, locale TEXT NOT NULL, categoryId TEXT,"
                + " rootCategoryId TEXT, likeOrDislike INTEGER, PRIMARY KEY (id, locale))");
        // There is no primary or unique key here, so duplicates are avoided only because
        // saveAttachments deletes the article's rows first.
        db.execSQL("CREATE TABLE article_attachments (articleId TEXT NOT NULL, locale TEXT NOT NULL,"
                + " id TEXT, name TEXT, size TEXT, href TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArticleAttachmentDao articleAttachmentDao() {
        return attachmentDao;
    }

    /** Keeps the vote status and the category of an article the portal handed over. */
    public void saveArticle(KBArticleEntity article) {
        ContentValues values = new ContentValues();
        values.put("id", article.getId());
        values.put("locale", article.getLocale());
        values.put("categoryId", article.getCategoryId());
        values.put("rootCategoryId", article.getRootCategoryId());
        values.put("likeOrDislike", article.getLikeOrDislike());
        // CONFLICT_REPLACE removes any row with the same id and locale and inserts this one, so
        // every column, the vote included, takes the fetched values; insertWithOnConflict returns
        // -1 on failure instead of throwing.
        getWritableDatabase().insertWithOnConflict("articles", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The root category of a category the kept articles are in, or null when none is. */
    public String getCategoryId(String categoryId) {
        // Returns the rootCategoryId column of any row whose categoryId matches; for example, with
        // a row (categoryId c2, rootCategoryId c1), passing c2 gives c1, and a category no kept
        // article has gives null.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT rootCategoryId FROM articles WHERE categoryId = ? LIMIT 1",
                new String[]{categoryId});
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            cursor.close();
        }
    }

    /** Keeps the user's vote on the kept article: 1 liked, 2 disliked. */
    public void updateVoteStatus(String articleId, boolean liked, String locale) {
        ContentValues values = new ContentValues();
        // Vote encoding: true is stored as 1, false as 2.
        values.put("likeOrDislike", liked ? 1 : 2);
        // Touches only an existing row for this id and locale; an article never saved in that
        // locale gets no row and nothing is written.
        getWritableDatabase().update("articles", values, "id = ? AND locale = ?", new String[]{articleId, locale});
    }

    /** The attachments kept per article and locale. */
    public class ArticleAttachmentDao {

        /**
         * Returns a new list, empty when nothing is kept for the pair; the selected column order
         * id, name, size, href matches the getString indices below.
         */
        public List<KBArticleAttachmentEntity> getAttachments(String articleId, String locale) {
            List<KBArticleAttachmentEntity> attachments = new ArrayList<>();
            Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, size, href FROM article_attachments"
                    + " WHERE articleId = ? AND locale = ?", new String[]{articleId, locale});
            try {
                while (cursor.moveToNext()) {
                    KBArticleAttachmentEntity attachment = new KBArticleAttachmentEntity();
                    attachment.setId(cursor.getString(0));
                    attachment.setName(cursor.getString(1));
                    attachment.setSize(cursor.getString(2));
                    attachment.setHref(cursor.getString(3));
                    attachments.add(attachment);
                }
            } finally {
                cursor.close();
            }
            return attachments;
        }

        /** Replaces the kept attachments of the article in that locale. */
        public void saveAttachments(String articleId, String locale, List<KBArticleAttachmentEntity> attachments) {
            // The delete and the inserts share one transaction, so a reader never sees the old set
            // removed while the new one is half written.
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                // Every kept attachment of the pair goes first, so an empty list leaves the
                // article with none.
                db.delete("article_attachments", "articleId = ? AND locale = ?", new String[]{articleId, locale});
                for (KBArticleAttachmentEntity attachment : attachments) {
                    ContentValues values = new ContentValues();
                    values.put("articleId", articleId);
                    values.put("locale", locale);
                    values.put("id", attachment.getId());
                    values.put("name", attachment.getName());
                    values.put("size", attachment.getSize());
                    values.put("href", attachment.getHref());
                    db.insert("article_attachments", null, values);
                }
                // Without this mark endTransaction rolls back, so an exception anywhere above
                // leaves the previous attachments in place.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }
}
