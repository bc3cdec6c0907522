/*
 * Chapter record that serves both as a Gson-mapped model and as the row type returned by
 * BookChapterResponseDao queries. The annotated fields take their values from the capitalized JSON
 * keys, while bookId, start, end and unreadble are filled in the app; BookResponse.setBookChapters
 * stamps bookId on each chapter of a book. Implements Serializable so instances can be passed as
 * serialized objects.
 */
package com.ixnevik.aidou.data.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookChapterResponse implements Serializable {
    /**
     * Boxed Long, so an absent id stays null rather than 0; callers that unbox it must check
     * first.
     */
    @Expose @SerializedName("ChapterId")
    private Long chapterId; //: "章节Id",
    @Expose @SerializedName("ChapterIndex")
    private int chapterIndex; //: "章节序号",
    @Expose @SerializedName("ChapterName")
    private String chapterName; //: "标题",
    @Expose @SerializedName("ChapterWord")
    private int chapterWord; //: "字数",
    /**
     * needBuy and isBuy are 0/1 flags held as ints, as their comments say; nothing here enforces
     * that range.
     */
    @Expose @SerializedName("NeedBuy")
    private int needBuy; //: "是否需要购买(0-不需要免费 1-需要)",
    @Expose @SerializedName("IsBuy")
    private int isBuy;   //: 是否已经购买(0-未购买 1-已购买)
    @Expose @SerializedName("ChapterUrl")
    private String chapterUrl;

    /**
     * These four fields carry no Gson annotations. bookId is set by BookResponse.setBookChapters
     * to link the chapter to its book.
     */
    private long bookId;
    private long start;
    private long end;
    private boolean unreadble;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    /**
     * isUnreadble and getUnreadble below both read the same field.
     */
    public boolean isUnreadble() {
        return unreadble;
    }

    public void setUnreadble(boolean unreadble) {
        this.unreadble = unreadble;
    }

    /**
     * Full constructor taking every field in declaration order, server and local fields alike.
     */
    public BookChapterResponse(Long chapterId, int chapterIndex, String chapterName,
            int chapterWord, int needBuy, int isBuy, String chapterUrl, long bookId,
            long start, long end, boolean unreadble) {
        this.chapterId = chapterId;
        this.chapterIndex = chapterIndex;
        this.chapterName = chapterName;
        this.chapterWord = chapterWord;
        this.needBuy = needBuy;
        this.isBuy = isBuy;
        this.chapterUrl = chapterUrl;
        this.bookId = bookId;
        this.start = start;
        this.end = end;
        this.unreadble = unreadble;
    }


    /**
     * Leaves chapterId and the strings null, ints and longs at zero, and unreadble false.
     */
    public BookChapterResponse() {
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public Long getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(Long chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterIndex() {
        return this.chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterWord() {
        return this.chapterWord;
    }

    public void setChapterWord(int chapterWord) {
        this.chapterWord = chapterWord;
    }

    public int getNeedBuy() {
        return this.needBuy;
    }

    public void setNeedBuy(int needBuy) {
        this.needBuy = needBuy;
    }

    public int getIsBuy() {
        return this.isBuy;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public String getChapterUrl() {
        return this.chapterUrl;
    }

    public void setChapterUrl(String chapterUrl) {
        this.chapterUrl = chapterUrl;
    }

    public boolean getUnreadble() {
        return this.unreadble;
    }

}
