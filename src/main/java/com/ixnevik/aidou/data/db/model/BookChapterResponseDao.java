/*
 * Maps BookChapterResponse objects to the "bookChapter" table. Each Properties ordinal fixes the
 * column's place in createTable, its 1-based bind position in bindValues, and its cursor index in
 * readEntity. The primary key is chapterId, stored as "_id", and it is filled from the SQLite
 * rowid after an insert. A cached, parameterised query loads every chapter of one book.
 */
package com.ixnevik.aidou.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnevik.aidou.data.network.model.BookChapterResponse;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "bookChapter".
 */
public class BookChapterResponseDao extends AbstractDao<BookChapterResponse, Long> {

    public static final String TABLENAME = "bookChapter";

    /**
     * Properties of entity BookChapterResponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position: bindValues uses ordinal+1 and readEntity uses
         * offset+ordinal, so BookId (7) binds at 8 and is read at offset+7. Reordering entries
         * means changing all three places.
         */
        public final static Property ChapterId = new Property(0, Long.class, "chapterId", true, "_id");
        public final static Property ChapterIndex = new Property(1, int.class, "chapterIndex", false, "CHAPTER_INDEX");
        public final static Property ChapterName = new Property(2, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterWord = new Property(3, int.class, "chapterWord", false, "CHAPTER_WORD");
        public final static Property NeedBuy = new Property(4, int.class, "needBuy", false, "NEED_BUY");
        public final static Property IsBuy = new Property(5, int.class, "isBuy", false, "IS_BUY");
        public final static Property ChapterUrl = new Property(6, String.class, "chapterUrl", false, "CHAPTER_URL");
        public final static Property BookId = new Property(7, long.class, "bookId", false, "BOOK_ID");
        public final static Property Start = new Property(8, long.class, "start", false, "START");
        public final static Property End = new Property(9, long.class, "end", false, "END");
        /**
         * The boolean is stored as an INTEGER holding 1 or 0.
         */
        public final static Property Unreadble = new Property(10, boolean.class, "unreadble", false, "UNREADBLE");
    }

    /**
     * Built lazily on first use, then shared; each thread gets its own copy through
     * forCurrentThread.
     */
    private Query<BookChapterResponse> bookResponse_BookChapterListQuery;

    public BookChapterResponseDao(DaoConfig config) {
        super(config);
    }

    public BookChapterResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table and index are left as they are, so no error is
        // raised.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"bookChapter\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: chapterId
                "\"CHAPTER_INDEX\" INTEGER NOT NULL ," + // 1: chapterIndex
                "\"CHAPTER_NAME\" TEXT," + // 2: chapterName
                "\"CHAPTER_WORD\" INTEGER NOT NULL ," + // 3: chapterWord
                "\"NEED_BUY\" INTEGER NOT NULL ," + // 4: needBuy
                "\"IS_BUY\" INTEGER NOT NULL ," + // 5: isBuy
                "\"CHAPTER_URL\" TEXT," + // 6: chapterUrl
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 7: bookId
                "\"START\" INTEGER NOT NULL ," + // 8: start
                "\"END\" INTEGER NOT NULL ," + // 9: end
                "\"UNREADBLE\" INTEGER NOT NULL );"); // 10: unreadble
        // The BOOK_ID index serves lookups of one book's chapters, such as the relationship query
        // below and queries filtered by BookId.
        db.execSQL("CREATE INDEX " + constraint + "IDX_bookChapter_BOOK_ID ON bookChapter" +
                " (\"BOOK_ID\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bookChapter\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapterResponse entity) {
        // The statement is reused for every entity, and null fields are skipped instead of bound.
        // Clearing first keeps the previous entity's value out of a null slot and leaves that slot
        // NULL.
        stmt.clearBindings();

        Long chapterId = entity.getChapterId();
        if (chapterId != null) {
            // A null chapterId leaves "_id" NULL, so SQLite assigns the rowid, because the column
            // is an INTEGER PRIMARY KEY.
            stmt.bindLong(1, chapterId);
        }
        stmt.bindLong(2, entity.getChapterIndex());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(3, chapterName);
        }
        stmt.bindLong(4, entity.getChapterWord());
        stmt.bindLong(5, entity.getNeedBuy());
        stmt.bindLong(6, entity.getIsBuy());

        String chapterUrl = entity.getChapterUrl();
        if (chapterUrl != null) {
            stmt.bindString(7, chapterUrl);
        }
        stmt.bindLong(8, entity.getBookId());
        stmt.bindLong(9, entity.getStart());
        stmt.bindLong(10, entity.getEnd());
        stmt.bindLong(11, entity.getUnreadble() ? 1L : 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, written for Android's SQLiteStatement; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapterResponse entity) {
        stmt.clearBindings();

        Long chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindLong(1, chapterId);
        }
        stmt.bindLong(2, entity.getChapterIndex());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(3, chapterName);
        }
        stmt.bindLong(4, entity.getChapterWord());
        stmt.bindLong(5, entity.getNeedBuy());
        stmt.bindLong(6, entity.getIsBuy());

        String chapterUrl = entity.getChapterUrl();
        if (chapterUrl != null) {
            stmt.bindString(7, chapterUrl);
        }
        stmt.bindLong(8, entity.getBookId());
        stmt.bindLong(9, entity.getStart());
        stmt.bindLong(10, entity.getEnd());
        stmt.bindLong(11, entity.getUnreadble() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, which lets the entity be read from a
        // cursor that holds other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookChapterResponse readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Properties order; the nullable columns 0, 2 and 6 are
        // checked with isNull, and the NOT NULL columns are read directly.
        BookChapterResponse entity = new BookChapterResponse(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // chapterId
                cursor.getInt(offset + 1), // chapterIndex
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterName
                cursor.getInt(offset + 3), // chapterWord
                cursor.getInt(offset + 4), // needBuy
                cursor.getInt(offset + 5), // isBuy
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapterUrl
                cursor.getLong(offset + 7), // bookId
                cursor.getLong(offset + 8), // start
                cursor.getLong(offset + 9), // end
                cursor.getShort(offset + 10) != 0 // unreadble
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookChapterResponse entity, int offset) {
        // Overwrites every field of an existing object from the cursor row, for example when an
        // entity is refreshed.
        entity.setChapterId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChapterIndex(cursor.getInt(offset + 1));
        entity.setChapterName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterWord(cursor.getInt(offset + 3));
        entity.setNeedBuy(cursor.getInt(offset + 4));
        entity.setIsBuy(cursor.getInt(offset + 5));
        entity.setChapterUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBookId(cursor.getLong(offset + 7));
        entity.setStart(cursor.getLong(offset + 8));
        entity.setEnd(cursor.getLong(offset + 9));
        entity.setUnreadble(cursor.getShort(offset + 10) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(BookChapterResponse entity, long rowId) {
        // Copies the rowid back into the entity: inserting a chapter with a null id that SQLite
        // stores as row 42 leaves chapterId at 42.
        entity.setChapterId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookChapterResponse entity) {
        if (entity != null) {
            return entity.getChapterId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookChapterResponse entity) {
        // Unlike getKey, this reads entity directly, so the entity must not be null.
        return entity.getChapterId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write into existing entity objects, as updateKeyAfterInsert
        // and the in-place readEntity do.
        return true;
    }

    /**
     * Internal query to resolve the "bookChapterList" to-many relationship of BookResponse.
     */
    public List<BookChapterResponse> _queryBookResponse_BookChapterList(long bookId) {
        // The lock makes sure only one thread builds the cached query. eq(null) is a placeholder
        // for parameter 0, which setParameter fills in on each call.
        synchronized (this) {
            if (bookResponse_BookChapterListQuery == null) {
                QueryBuilder<BookChapterResponse> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.BookId.eq(null));
                bookResponse_BookChapterListQuery = queryBuilder.build();
            }
        }
        // The shared Query must not have its parameters set from several threads at once;
        // forCurrentThread returns a per-thread instance, so setParameter below affects only this
        // thread.
        Query<BookChapterResponse> query = bookResponse_BookChapterListQuery.forCurrentThread();
        query.setParameter(0, bookId);
        return query.list();
    }

}
