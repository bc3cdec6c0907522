/*
 * Read-time report payload for the event bus, holding a book id, a read time and a start time.
 */
package com.ixnevik.aidou.rxbus;

public class ReportReadTimeData {
    private long bookId;
    private long readTime;
    private long startTime;

    /**
     * The values are set only here, and no setters exist.
     */
    public ReportReadTimeData(long book, long time, long start) {
        this.bookId = book;
        this.readTime = time;
        this.startTime = start;
    }

    public long getBookId() {
        return bookId;
    }

    public long getReadTime() {
        return readTime;
    }

    public long getStartTime() {
        return startTime;
    }
}
