/*
 * A plain holder for a book id plus an int chapter and page position. It can be built in one step
 * with the full constructor, or empty and then filled through the setters.
 */
package com.ixnevik.aidou.data.db.model;

/**
 * Reading position of a book (greenDAO entity, table "BOOK_RECORD_BEAN").
 */
public class BookRecordBean {

    private String bookId;
    private int chapter;
    private int pagePos;

    public BookRecordBean(String bookId, int chapter, int pagePos) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.pagePos = pagePos;
    }

    /**
     * Leaves bookId null and both positions 0 until the setters run.
     */
    public BookRecordBean() {
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
