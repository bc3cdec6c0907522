/*
 * Persists BookResponse entities in the BookData SQLite table through greenDAO's AbstractDao,
 * keyed by the Long bookId stored in the _id column. Writes go through the two bindValues methods,
 * which copy 29 entity fields into 1-based statement parameters. Reads go through readKey and the
 * two readEntity methods, which take the same 29 fields from cursor columns starting at a
 * caller-given offset. The column order in createTable, the bind indexes, the cursor offsets and
 * the Properties ordinals describe one layout, so a field added or moved in one place must be
 * moved in all four.
 */
package com.ixnevik.aidou.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixnevik.aidou.data.network.model.BookResponse;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BookData".
 */
public class BookResponseDao extends AbstractDao<BookResponse, Long> {

    /**
     * Table name matching the quoted literal in createTable and dropTable; those statements do not
     * read this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "BookData";

    /**
     * Session handed to each entity in attachEntity; it stays null when the single-argument
     * constructor is used, so entities handled by such an instance receive a null session.
     */
    private DaoSession daoSession;


    /**
     * Builds a DAO with no session, so attachEntity will pass null to every entity it attaches.
     */
    public BookResponseDao(DaoConfig config) {
        super(config);
    }

    /**
     * Constructor used by DaoSession, which keeps the session both in the base class and in the
     * field that attachEntity reads.
     */
    public BookResponseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "BookData" (...),
        // so running it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each trailing comment gives the zero-based column position that readEntity adds to its
        // offset and that Properties uses as ordinal; the bind index is that position plus one.
        // Because _id is INTEGER PRIMARY KEY, SQLite treats it as the rowid, which lets
        // updateKeyAfterInsert copy the insert row id back into bookId. Every primitive field is
        // declared NOT NULL, while the String and Long fields may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BookData\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: bookId
                "\"SAVE_TIME\" INTEGER," + // 1: saveTime
                "\"USER_ID\" TEXT," + // 2: userId
                "\"BOOK_NAME\" TEXT," + // 3: bookName
                "\"BOOK_AUTHOR\" TEXT," + // 4: bookAuthor
                "\"BOOK_COVER\" TEXT," + // 5: bookCover
                "\"BOOK_TYPE\" INTEGER NOT NULL ," + // 6: bookType
                "\"BOOK_DESC\" TEXT," + // 7: bookDesc
                "\"ORIG_PRICE\" INTEGER NOT NULL ," + // 8: origPrice
                "\"DISCOUNT\" REAL NOT NULL ," + // 9: discount
                "\"POPULAR\" INTEGER NOT NULL ," + // 10: popular
                "\"PIC_URL\" TEXT," + // 11: picUrl
                "\"TARGET_TYPE\" INTEGER NOT NULL ," + // 12: targetType
                "\"TARGET\" TEXT," + // 13: target
                "\"BOOK_CPA\" INTEGER NOT NULL ," + // 14: bookCpa
                "\"STATUS\" INTEGER NOT NULL ," + // 15: status
                "\"TOTAL_WORD\" REAL NOT NULL ," + // 16: totalWord
                "\"LAST_CHAPTER\" TEXT," + // 17: lastChapter
                "\"LAST_CHAPTER_NAME\" TEXT," + // 18: lastChapterName
                "\"DISC_END_TIME\" INTEGER NOT NULL ," + // 19: discEndTime
                "\"AUTH_ID\" INTEGER NOT NULL ," + // 20: authId
                "\"AUTH_NAME\" TEXT," + // 21: authName
                "\"AUTH_AVATAR\" TEXT," + // 22: authAvatar
                "\"AUTH_DESC\" TEXT," + // 23: authDesc
                "\"LAST_UP_TIME\" INTEGER NOT NULL ," + // 24: lastUpTime
                "\"READ_CNT\" INTEGER NOT NULL ," + // 25: readCnt
                "\"SHELF_CNT\" INTEGER NOT NULL ," + // 26: shelfCnt
                "\"DESC\" TEXT," + // 27: desc
                "\"AUTH\" TEXT);"); // 28: auth
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true
        // the statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BookData\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, parameter N taking column N-1
     * of createTable. This variant serves greenDAO's Database abstraction; the SQLiteStatement
     * overload below does the same work for the platform statement type, and the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BookResponse entity) {
        // Statements are reused across entities, so clearing first makes each parameter that a
        // null field skips fall back to SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null bookId leaves parameter 1 as NULL, so on insert SQLite assigns a fresh rowid as
        // the key.
        Long bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(1, bookId);
        }

        Long saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindLong(2, saveTime);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(4, bookName);
        }

        String bookAuthor = entity.getBookAuthor();
        if (bookAuthor != null) {
            stmt.bindString(5, bookAuthor);
        }

        String bookCover = entity.getBookCover();
        if (bookCover != null) {
            stmt.bindString(6, bookCover);
        }
        // Primitive getters are bound unconditionally because they cannot be null and their
        // columns are NOT NULL; a book type of 2, for instance, is written as 2 to BOOK_TYPE.
        stmt.bindLong(7, entity.getBookType());

        String bookDesc = entity.getBookDesc();
        if (bookDesc != null) {
            stmt.bindString(8, bookDesc);
        }
        stmt.bindLong(9, entity.getOrigPrice());
        // discount and totalWord go through bindDouble to match their REAL columns, while the
        // other primitives use bindLong, which widens int values.
        stmt.bindDouble(10, entity.getDiscount());
        stmt.bindLong(11, entity.getPopular());

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(12, picUrl);
        }
        stmt.bindLong(13, entity.getTargetType());

        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(14, target);
        }
        stmt.bindLong(15, entity.getBookCpa());
        stmt.bindLong(16, entity.getStatus());
        stmt.bindDouble(17, entity.getTotalWord());

        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(18, lastChapter);
        }

        String lastChapterName = entity.getLastChapterName();
        if (lastChapterName != null) {
            stmt.bindString(19, lastChapterName);
        }
        // discEndTime and lastUpTime are long on the entity and read back with getLong, while
        // authId is an int that is widened here and read back with getInt.
        stmt.bindLong(20, entity.getDiscEndTime());
        stmt.bindLong(21, entity.getAuthId());

        String authName = entity.getAuthName();
        if (authName != null) {
            stmt.bindString(22, authName);
        }

        String authAvatar = entity.getAuthAvatar();
        if (authAvatar != null) {
            stmt.bindString(23, authAvatar);
        }

        String authDesc = entity.getAuthDesc();
        if (authDesc != null) {
            stmt.bindString(24, authDesc);
        }
        stmt.bindLong(25, entity.getLastUpTime());
        stmt.bindLong(26, entity.getReadCnt());
        stmt.bindLong(27, entity.getShelfCnt());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(28, desc);
        }

        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(29, auth);
        }
    }

    /**
     * Same parameter layout and null handling as the DatabaseStatement overload, for the Android
     * SQLiteStatement type; any change to one method must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BookResponse entity) {
        stmt.clearBindings();

        Long bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(1, bookId);
        }

        Long saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindLong(2, saveTime);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(4, bookName);
        }

        String bookAuthor = entity.getBookAuthor();
        if (bookAuthor != null) {
            stmt.bindString(5, bookAuthor);
        }

        String bookCover = entity.getBookCover();
        if (bookCover != null) {
            stmt.bindString(6, bookCover);
        }
        stmt.bindLong(7, entity.getBookType());

        String bookDesc = entity.getBookDesc();
        if (bookDesc != null) {
            stmt.bindString(8, bookDesc);
        }
        stmt.bindLong(9, entity.getOrigPrice());
        stmt.bindDouble(10, entity.getDiscount());
        stmt.bindLong(11, entity.getPopular());

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(12, picUrl);
        }
        stmt.bindLong(13, entity.getTargetType());

        String target = entity.getTarget();
        if (target != null) {
            stmt.bindString(14, target);
        }
        stmt.bindLong(15, entity.getBookCpa());
        stmt.bindLong(16, entity.getStatus());
        stmt.bindDouble(17, entity.getTotalWord());

        String lastChapter = entity.getLastChapter();
        if (lastChapter != null) {
            stmt.bindString(18, lastChapter);
        }

        String lastChapterName = entity.getLastChapterName();
        if (lastChapterName != null) {
            stmt.bindString(19, lastChapterName);
        }
        stmt.bindLong(20, entity.getDiscEndTime());
        stmt.bindLong(21, entity.getAuthId());

        String authName = entity.getAuthName();
        if (authName != null) {
            stmt.bindString(22, authName);
        }

        String authAvatar = entity.getAuthAvatar();
        if (authAvatar != null) {
            stmt.bindString(23, authAvatar);
        }

        String authDesc = entity.getAuthDesc();
        if (authDesc != null) {
            stmt.bindString(24, authDesc);
        }
        stmt.bindLong(25, entity.getLastUpTime());
        stmt.bindLong(26, entity.getReadCnt());
        stmt.bindLong(27, entity.getShelfCnt());

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(28, desc);
        }

        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(29, auth);
        }
    }

    @Override
    protected final void attachEntity(BookResponse entity) {
        // Keeps whatever the base class does on attach, then hands the entity this DAO's session,
        // which is null when the single-argument constructor built this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 at the given offset is _id; a NULL there yields a null key instead of 0,
        // matching the nullable Long bookId.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BookResponse readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row, reading layout column k at cursor column offset + k so
        // a joined query can place this table's columns after others. Nullable columns are checked
        // with isNull first so text and Long fields become null, while NOT NULL numeric columns
        // are read directly; with offset 5, for example, bookName comes from cursor column 8. The
        // argument order must match the BookResponse constructor parameters exactly.
        BookResponse entity = new BookResponse(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // bookId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // saveTime
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bookName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bookAuthor
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bookCover
                cursor.getInt(offset + 6), // bookType
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bookDesc
                cursor.getInt(offset + 8), // origPrice
                cursor.getDouble(offset + 9), // discount
                cursor.getInt(offset + 10), // popular
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // picUrl
                cursor.getInt(offset + 12), // targetType
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // target
                cursor.getInt(offset + 14), // bookCpa
                cursor.getInt(offset + 15), // status
                cursor.getDouble(offset + 16), // totalWord
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastChapter
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastChapterName
                cursor.getLong(offset + 19), // discEndTime
                cursor.getInt(offset + 20), // authId
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // authName
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // authAvatar
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // authDesc
                cursor.getLong(offset + 24), // lastUpTime
                cursor.getInt(offset + 25), // readCnt
                cursor.getInt(offset + 26), // shelfCnt
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // desc
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28) // auth
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BookResponse entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offset + k
        // columns and null rules as the constructor-based readEntity, so one instance can be
        // reloaded in place.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSaveTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBookName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBookCover(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBookType(cursor.getInt(offset + 6));
        entity.setBookDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrigPrice(cursor.getInt(offset + 8));
        entity.setDiscount(cursor.getDouble(offset + 9));
        entity.setPopular(cursor.getInt(offset + 10));
        entity.setPicUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTargetType(cursor.getInt(offset + 12));
        entity.setTarget(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBookCpa(cursor.getInt(offset + 14));
        entity.setStatus(cursor.getInt(offset + 15));
        entity.setTotalWord(cursor.getDouble(offset + 16));
        entity.setLastChapter(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLastChapterName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setDiscEndTime(cursor.getLong(offset + 19));
        entity.setAuthId(cursor.getInt(offset + 20));
        entity.setAuthName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAuthAvatar(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAuthDesc(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setLastUpTime(cursor.getLong(offset + 24));
        entity.setReadCnt(cursor.getInt(offset + 25));
        entity.setShelfCnt(cursor.getInt(offset + 26));
        entity.setDesc(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setAuth(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookResponse entity, long rowId) {
        // Receives SQLite's row id after an insert; because _id aliases the rowid, an entity
        // inserted with a null bookId that lands in row 42 afterwards returns 42 from getBookId,
        // and the same value is returned as its key.
        entity.setBookId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookResponse entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookResponse entity) {
        // Unlike getKey, this needs a non-null entity; it reports false until bookId is set
        // directly or by updateKeyAfterInsert.
        return entity.getBookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that existing BookResponse rows may be updated through
        // this DAO, not only inserted and read.
        return true;
    }

    /**
     * Properties of entity BookResponse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records ordinal, Java type, field name, primary-key flag and column name;
         * only BookId is flagged as the key and maps to _id, and each ordinal equals the column's
         * position in createTable and its readEntity offset. Query builders use these column
         * names, so a column renamed in createTable must be renamed here as well.
         */
        public final static Property BookId = new Property(0, Long.class, "bookId", true, "_id");
        public final static Property SaveTime = new Property(1, Long.class, "saveTime", false, "SAVE_TIME");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property BookName = new Property(3, String.class, "bookName", false, "BOOK_NAME");
        public final static Property BookAuthor = new Property(4, String.class, "bookAuthor", false, "BOOK_AUTHOR");
        public final static Property BookCover = new Property(5, String.class, "bookCover", false, "BOOK_COVER");
        public final static Property BookType = new Property(6, int.class, "bookType", false, "BOOK_TYPE");
        public final static Property BookDesc = new Property(7, String.class, "bookDesc", false, "BOOK_DESC");
        public final static Property OrigPrice = new Property(8, int.class, "origPrice", false, "ORIG_PRICE");
        public final static Property Discount = new Property(9, double.class, "discount", false, "DISCOUNT");
        public final static Property Popular = new Property(10, int.class, "popular", false, "POPULAR");
        public final static Property PicUrl = new Property(11, String.class, "picUrl", false, "PIC_URL");
        public final static Property TargetType = new Property(12, int.class, "targetType", false, "TARGET_TYPE");
        public final static Property Target = new Property(13, String.class, "target", false, "TARGET");
        public final static Property BookCpa = new Property(14, int.class, "bookCpa", false, "BOOK_CPA");
        public final static Property Status = new Property(15, int.class, "status", false, "STATUS");
        public final static Property TotalWord = new Property(16, double.class, "totalWord", false, "TOTAL_WORD");
        public final static Property LastChapter = new Property(17, String.class, "lastChapter", false, "LAST_CHAPTER");
        public final static Property LastChapterName = new Property(18, String.class, "lastChapterName", false, "LAST_CHAPTER_NAME");
        public final static Property DiscEndTime = new Property(19, long.class, "discEndTime", false, "DISC_END_TIME");
        public final static Property AuthId = new Property(20, int.class, "authId", false, "AUTH_ID");
        public final static Property AuthName = new Property(21, String.class, "authName", false, "AUTH_NAME");
        public final static Property AuthAvatar = new Property(22, String.class, "authAvatar", false, "AUTH_AVATAR");
        public final static Property AuthDesc = new Property(23, String.class, "authDesc", false, "AUTH_DESC");
        public final static Property LastUpTime = new Property(24, long.class, "lastUpTime", false, "LAST_UP_TIME");
        public final static Property ReadCnt = new Property(25, int.class, "readCnt", false, "READ_CNT");
        public final static Property ShelfCnt = new Property(26, int.class, "shelfCnt", false, "SHELF_CNT");
        public final static Property Desc = new Property(27, String.class, "desc", false, "DESC");
        public final static Property Auth = new Property(28, String.class, "auth", false, "AUTH");
    }

}
