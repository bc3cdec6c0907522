/*
 * Book record used both as a Gson-mapped model and as a greenDAO entity. Annotated fields take
 * their values from the capitalized JSON keys, while userId, isLocal, cover, bookChapterList and
 * isUpdate carry no Gson annotations and are set in the app. Once __setDaoSession attaches a
 * DaoSession, refresh, update and delete go through the book DAO. The chapter list is then loaded
 * lazily from BookChapterResponseDao by bookId and cached until resetBookChapterList clears it.
 * Before attachment those DAO calls throw DaoException, and the chapter list is whatever
 * setBookChapters stored.
 */
package com.ixnevik.aidou.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.data.db.model.BookChapterResponseDao;
import com.ixnevik.aidou.data.db.model.BookResponseDao;
import com.ixnevik.aidou.data.db.model.DaoSession;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class BookResponse implements Serializable{


    /**
     * This initializer runs on every construction, including the no-argument one and subclasses.
     * MyApp's application and its mDataManager must already exist, or construction fails with a
     * NullPointerException. The full constructor then overwrites the value with its own userId
     * argument.
     */
    private String userId = MyApp.getApplication().mDataManager.getCurrentUserId(); //用户ID

    /**
     * Defaults are isLocal false and isUpdate true. Each flag has two accessor pairs
     * (isLocal/getIsLocal, isUpdate/getIsUpdate) that read the same field.
     */
    private boolean isLocal = false;

    /**
     * Kept apart from bookCover; nothing in this class copies one into the other.
     */
    private String cover;
    /**
     * Cache for the to-many chapter relation. It is filled by setBookChapters or by the lazy query
     * in getBookChapterList, and cleared by resetBookChapterList.
     */
    private List<BookChapterResponse> bookChapterList;
    private boolean isUpdate = true;

    /**
     * Boxed Long, so an absent id stays null. It is the key used to query this book's chapters and
     * is unboxed when stamped onto each chapter.
     */
    @Expose @SerializedName("BookId")
    private Long bookId;
    @Expose @SerializedName("SaveTime")
    private Long saveTime;   //入库时间
    @Expose @SerializedName("BookName")
    private String bookName; //:"书籍名称",
    @Expose @SerializedName("BookAuthor")
    private String bookAuthor; //:"作者名",
    @Expose @SerializedName("BookCover")
    private String bookCover; //:"书籍封面",
    @Expose @SerializedName("BookType")
    private int bookType; //:"书籍分类1(1-男频 2-女频)",
    @Expose @SerializedName("BookDesc")
    private String bookDesc; //:"概述",
    @Expose @SerializedName("OrigPrice")
    private int origPrice; //:"单价",
    /**
     * Kept as a double; the field comment marks 0 as free, but nothing here derives a price from
     * origPrice and discount.
     */
    @Expose @SerializedName("Discount")
    private double discount; //:"折扣(=0为免费)",
    @Expose @SerializedName("Popular")
    private int popular; //:"热度(存储KD的值加多少)",
    @Expose @SerializedName("PicUrl")
    private String picUrl; //:"推广主图",
    @Expose @SerializedName("TargetType")
    private int targetType; //:"跳转目标类型(1-跳普通网页 2 直接下载 )",
    @Expose @SerializedName("Target")
    private String target; //:"跳转目标地址",
    @Expose @SerializedName("BookCpa")
    private int bookCpa; //:"CPA 价格",
    @Expose @SerializedName("Status")
    private int status; //:"状态(1-上架 2-下架)",
    /**
     * A double although it counts words; it is stored exactly as received.
     */
    @Expose @SerializedName("TotalWord")
    private double totalWord; //:"总字数",
    @Expose @SerializedName("LastChapter")
    private String lastChapter; //:"最新章节关键字",
    @Expose @SerializedName("LastChapterName")
    private String lastChapterName; //:"最新章节标题",
    /**
     * discEndTime and lastUpTime are raw longs as received; nothing here converts them.
     */
    @Expose @SerializedName("DiscEndTime")
    private long discEndTime; //:"折欧活动结束时间",
    @Expose @SerializedName("AuthId")
    private int authId; //:"作者ID",
    @Expose @SerializedName("AuthName")
    private String authName; //:"作者名称 ",
    @Expose @SerializedName("AuthAvatar")
    private String authAvatar; //:"作者头像",
    @Expose @SerializedName("AuthDesc")
    private String authDesc; //:"作者简介",
    @Expose @SerializedName("LastUpTime")
    private long lastUpTime; //:"最后更新时间",
    @Expose @SerializedName("ReadCnt")
    private int readCnt; //:"阅读次数(存储时"书籍真实热度" ※《规则2》)",
    @Expose @SerializedName("ShelfCnt")
    private int shelfCnt; //:"上架天数"
    @Expose @SerializedName("Desc")
    private String desc; //:"书籍信息描述 文字介绍",
    @Expose @SerializedName("Auth")
    private String auth; //:"作者信息描述。"

    /**
     * Keeps the given list itself and writes this book's id into every chapter; for example, book
     * 42 with three chapters leaves all three with bookId 42. beans must be non-null, and bookId
     * must be set first: getBookId() is unboxed into setBookId(long), so a null id throws
     * NullPointerException.
     */
    public void setBookChapters(List<BookChapterResponse> beans) {
        this.bookChapterList = beans;
        for (BookChapterResponse bean : bookChapterList){
            bean.setBookId(this.getBookId());
        }
    }

    /**
     * When attached to a DaoSession, delegates to getBookChapterList, which returns the cached
     * list or, if that is null, queries the chapters by bookId. When detached, returns the field
     * as is, possibly null, without throwing.
     */
    public List<BookChapterResponse> getBookChapters() {
        if (daoSession != null){
            return this.getBookChapterList();
        }
        return this.bookChapterList;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public long getLastUpTime() {
        return lastUpTime;
    }

    public void setLastUpTime(long lastUpTime) {
        this.lastUpTime = lastUpTime;
    }

    public int getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(int readCnt) {
        this.readCnt = readCnt;
    }

    public int getShelfCnt() {
        return shelfCnt;
    }

    public void setShelfCnt(int shelfCnt) {
        this.shelfCnt = shelfCnt;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getAuthAvatar() {
        return authAvatar;
    }

    public void setAuthAvatar(String authAvatar) {
        this.authAvatar = authAvatar;
    }

    public String getAuthDesc() {
        return authDesc;
    }

    public void setAuthDesc(String authDesc) {
        this.authDesc = authDesc;
    }

    public int getAuthId() {
        return authId;
    }

    public void setAuthId(int authId) {
        this.authId = authId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getTotalWord() {
        return totalWord;
    }

    public void setTotalWord(double totalWord) {
        this.totalWord = totalWord;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public long getDiscEndTime() {
        return discEndTime;
    }

    public void setDiscEndTime(long discEndTime) {
        this.discEndTime = discEndTime;
    }

    /**
     * Still runs the field initializers, so userId comes from the current user and isUpdate starts
     * true.
     */
    public BookResponse() {
    }

    /**
     * Parameters come in the order bookId, saveTime, userId, then the remaining server fields.
     * cover, isLocal, isUpdate and the chapter list keep their defaults, and the userId
     * initializer has already run before this body replaces its value.
     */
    public BookResponse(Long bookId, Long saveTime, String userId, String bookName, String bookAuthor, String bookCover, int bookType, String bookDesc,
                        int origPrice, double discount, int popular, String picUrl, int targetType, String target, int bookCpa, int status, double totalWord, String lastChapter,
                        String lastChapterName, long discEndTime, int authId, String authName, String authAvatar, String authDesc, long lastUpTime, int readCnt,
                        int shelfCnt, String desc, String auth) {
        this.bookId = bookId;
        this.saveTime = saveTime;
        this.userId = userId;
        this.bookName = bookName;
        this.bookAuthor = bookAuthor;
        this.bookCover = bookCover;
        this.bookType = bookType;
        this.bookDesc = bookDesc;
        this.origPrice = origPrice;
        this.discount = discount;
        this.popular = popular;
        this.picUrl = picUrl;
        this.targetType = targetType;
        this.target = target;
        this.bookCpa = bookCpa;
        this.status = status;
        this.totalWord = totalWord;
        this.lastChapter = lastChapter;
        this.lastChapterName = lastChapterName;
        this.discEndTime = discEndTime;
        this.authId = authId;
        this.authName = authName;
        this.authAvatar = authAvatar;
        this.authDesc = authDesc;
        this.lastUpTime = lastUpTime;
        this.readCnt = readCnt;
        this.shelfCnt = shelfCnt;
        this.desc = desc;
        this.auth = auth;
    }


    public Long getBookId() {
        return this.bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public Long getSaveTime() {
        return this.saveTime;
    }

    public void setSaveTime(Long saveTime) {
        this.saveTime = saveTime;
    }


    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookCover() {
        return bookCover;
    }

    public void setBookCover(String bookCover) {
        this.bookCover = bookCover;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getBookDesc() {
        return bookDesc;
    }

    public void setBookDesc(String bookDesc) {
        this.bookDesc = bookDesc;
    }

    public int getOrigPrice() {
        return origPrice;
    }

    public void setOrigPrice(int origPrice) {
        this.origPrice = origPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getBookCpa() {
        return bookCpa;
    }

    public void setBookCpa(int bookCpa) {
        this.bookCpa = bookCpa;
    }

    public int getPopular() {
        return popular;
    }

    public void setPopular(int popular) {
        this.popular = popular;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Returns the id captured at construction or set later, not a fresh lookup of the current
     * user.
     */
    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Same field as isUpdate(); the two accessor pairs are interchangeable.
     */
    public boolean getIsUpdate() {
        return this.isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public boolean getIsLocal() {
        return this.isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * Reads bookChapterList directly, so printing never triggers the lazy chapter query. Chapters
     * print with BookChapterResponse's inherited toString, and myDao and daoSession are printed as
     * object strings too.
     */
    @Override
    public String toString() {
        return "BookResponse{" +
                              "saveTime=" + saveTime +
                              "bookId=" + bookId +
                              ", userId='" + userId + '\'' +
                              ", bookName='" + bookName + '\'' +
                              ", bookAuthor='" + bookAuthor + '\'' +
                              ", bookCover='" + bookCover + '\'' +
                              ", bookType=" + bookType +
                              ", bookDesc='" + bookDesc + '\'' +
                              ", origPrice=" + origPrice +
                              ", discount=" + discount +
                              ", popular=" + popular +
                              ", picUrl='" + picUrl + '\'' +
                              ", targetType=" + targetType +
                              ", target='" + target + '\'' +
                              ", bookCpa=" + bookCpa +
                              ", status=" + status +
                              ", totalWord=" + totalWord +
                              ", lastChapter='" + lastChapter + '\'' +
                              ", lastChapterName='" + lastChapterName + '\'' +
                              ", discEndTime=" + discEndTime +
                              ", authId=" + authId +
                              ", authName='" + authName + '\'' +
                              ", authAvatar='" + authAvatar + '\'' +
                              ", authDesc='" + authDesc + '\'' +
                              ", lastUpTime=" + lastUpTime +
                              ", readCnt=" + readCnt +
                              ", shelfCnt=" + shelfCnt +
                              ", desc='" + desc + '\'' +
                              ", auth='" + auth + '\'' +
                              ", isLocal=" + isLocal +
                              ", cover='" + cover + '\'' +
                              ", bookChapterList=" + bookChapterList +
                              ", isUpdate=" + isUpdate +
                              ", myDao=" + myDao +
                              ", daoSession=" + daoSession +
                '}';
    }

    /**
     * transient keeps the DAO handles out of Java serialization and out of Gson's default field
     * mapping. Both stay null until __setDaoSession attaches this entity, and a deserialized copy
     * comes back detached.
     */
    private transient BookResponseDao myDao;

    private transient DaoSession daoSession;


    /** called by internal mechanisms, do not call yourself. */
    public void refresh() {
        // myDao is null until __setDaoSession receives a non-null session, and becomes null again
        // if it later receives null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's fields from the database through the book DAO.
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void update() {
        // Same attachment check as refresh before writing this object's current field values
        // through the book DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void delete() {
        // Same attachment check as refresh before deleting through the book DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized void resetBookChapterList() {
        // Only drops the cache, including a list stored by setBookChapters. The next
        // getBookChapterList call on an attached entity queries the database again.
        bookChapterList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<BookChapterResponse> getBookChapterList() {
        if (bookChapterList == null) {
            // Copies the session into a local, so the null check and the query below use the same
            // reference even if __setDaoSession runs in the meantime.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BookChapterResponseDao targetDao = daoSession.getBookChapterResponseDao();
            // The query runs outside the lock, so two threads calling at once may both query; the
            // check inside the lock keeps whichever list was stored first.
            List<BookChapterResponse> bookChapterListNew = targetDao
                    ._queryBookResponse_BookChapterList(bookId);
            // Synchronizing on this matches resetBookChapterList, which is synchronized on the
            // same object.
            synchronized (this) {
                if (bookChapterList == null) {
                    bookChapterList = bookChapterListNew;
                }
            }
        }
        // May return a list stored while detached; the exception above is thrown only when no list
        // is cached.
        return bookChapterList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: daoSession and myDao both become null, and the DAO
        // calls throw again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBookResponseDao() : null;
    }
}
