/*
 * Reading screen. initWidget reads the book from the intent and asks the presenter for the chapter
 * list. showChapters picks the starting chapter and page and calls openChapter, which either lays
 * out a local purchase notice or asks the presenter for the chapter text. The text callbacks turn
 * text into pages through layoutPages and loadPages and display them with showPages. mChapterPos,
 * mPendingPage and isLoading are shared by these steps: callbacks for any other chapter are
 * dropped, and page turns are ignored while a chapter loads. Pausing saves the reading record;
 * leaving also sends the reading time over RxBus and may offer to add the book to the shelf.
 */
package com.ixnevik.aidou.ui.read;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.db.model.BookRecordBean;
import com.ixnevik.aidou.data.network.local.TxtPage;
import com.ixnevik.aidou.data.network.model.BookChapterResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.rxbus.ReportReadTimeData;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.ui.activity.ChapterListActivity;
import com.ixnevik.aidou.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 阅读页：目录来自数据库或 GetChapterList，正文从 ChapterUrl 下载（缓存在 BOOK_CACHE_PATH），
 * 按正文区的宽高分页（TxtPage），点击左/右三分之一或“上一页/下一页”翻页，跨章节。
 */
public class ReadActivity extends BaseActivity implements ReadMvpView {

    /**
     * Carries the BookResponse as a Serializable. It is also passed on to ChapterListActivity.
     */
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    /**
     * Also used in the result, with result code 2, when the book is on the shelf as the screen
     * closes.
     */
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";
    /** 打开时的章节位置（目录列表中的序号） */
    public static final String EXTRA_CHAPTER = "extra_chapter";
    /**
     * Request code for the catalog screen; onActivityResult opens the chapter it returns.
     */
    public static final int REQUEST_CHAPTER = 3;
    /**
     * Shown as the page text of a paid chapter that has not been bought.
     */
    public static final String TEXT_NEED_BUY = "本章需要购买";

    @BindView(R.id.tv_chapter_title)
    TextView tvChapterTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_page_info)
    TextView tvPageInfo;

    /**
     * Injected at the start of initWidget; it must be attached before loadChapters, whose
     * callbacks call back into this view.
     */
    @Inject
    ReadMvpPresenter<ReadMvpView> mPresenter;

    private BookResponse mBook;
    private String mBookId;
    private boolean isCollected;
    /**
     * Replaced as a whole by showChapters. It stays empty until then, which the chapter buttons
     * check.
     */
    private List<BookChapterResponse> mChapters = new ArrayList<>();
    private List<TxtPage> mPages = new ArrayList<>();
    /**
     * Stays -1 until the first chapter opens, and saveRecord skips saving while it is negative.
     */
    private int mChapterPos = -1;
    /**
     * Index into mPages; showPages keeps it within range.
     */
    private int mPagePos;
    /** 正在加载的章节打开后要显示的页，-1 为最后一页 */
    private int mPendingPage;
    /**
     * Starts true so taps made before any chapter is shown are ignored.
     */
    private boolean isLoading = true;
    /**
     * Set by showChapterFailed. A tap in the middle third of the page then reopens the same
     * chapter.
     */
    private boolean isFailed;
    /**
     * Limits the read report to one per activity instance, sent for the first chapter that is
     * downloaded.
     */
    private boolean isReported;
    /**
     * Keeps leave and onDestroy from both sending the reading time.
     */
    private boolean isTimeSent;
    /**
     * In seconds, the same unit that sendReadTime subtracts it from.
     */
    private long mStartTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void initWidget() {
        // Injection must come before onAttach and before any mPresenter call below.
        getActivityComponent().inject(this);
        setUnBinder(ButterKnife.bind(this));
        mPresenter.onAttach(this);
        mStartTime = System.currentTimeMillis() / 1000;

        mBook = (BookResponse) getIntent().getSerializableExtra(EXTRA_COLL_BOOK);
        // A missing book or id closes the screen before mBookId is set, so saveRecord later does
        // nothing.
        if (mBook == null || mBook.getBookId() == null) {
            onToast("书籍不存在");
            finish();
            return;
        }
        mBookId = String.valueOf(mBook.getBookId());
        isCollected = mPresenter.isOnShelf(mBook.getBookId());
        tvChapterTitle.setText(mBook.getBookName());
        tvContent.setText("正在加载...");
        tvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Falls back to the screen width when the view has not been laid out yet.
                    int width = v.getWidth() > 0 ? v.getWidth() : screen().widthPixels;
                    // Splits the width into thirds. For width 900, x below 300 goes back, x above
                    // 600 goes forward, and the middle only retries after a failure.
                    if (event.getX() < width / 3f) {
                        prevPage();
                    } else if (event.getX() > width * 2 / 3f) {
                        nextPage();
                    } else if (isFailed) {
                        openChapter(mChapterPos, mPendingPage);
                    }
                }
                // Consuming every touch keeps real taps from also triggering the click listener
                // below.
                return true;
            }
        });
        // performClick（无坐标）按下一页处理
        tvContent.setOnClickListener(v -> nextPage());
        // 书架上且没有更新标记的书先读数据库里的目录
        mPresenter.loadChapters(mBookId, isCollected && mBook.getStatus() != 0);
    }

    @Override
    public void showChapters(List<BookChapterResponse> chapters) {
        // A null or empty list is handled as a failed load.
        if (chapters == null || chapters.isEmpty()) {
            showChaptersFailed();
            return;
        }
        mChapters = chapters;
        // A chapter in the intent wins. Otherwise the saved record supplies both chapter and page,
        // and with neither, the -1 is clamped to chapter 0 at page 0.
        int chapter = getIntent().getIntExtra(EXTRA_CHAPTER, -1);
        int page = 0;
        if (chapter < 0) {
            BookRecordBean record = mPresenter.getRecord(mBookId);
            if (record != null) {
                chapter = record.getChapter();
                page = record.getPagePos();
            }
        }
        // Clamps a stale index. For example, a saved chapter 120 in a 100-chapter list opens
        // chapter 99; the page itself is clamped later by showPages.
        openChapter(Math.max(0, Math.min(chapter, mChapters.size() - 1)), page);
    }

    @Override
    public void showChaptersFailed() {
        isLoading = false;
        tvContent.setText("目录加载失败");
        onToast("目录加载失败");
    }

    /** 打开第 pos 章（目录序号），显示第 page 页（-1 为最后一页） */
    private void openChapter(int pos, int page) {
        // Out-of-range positions, such as a bad index from the catalog, are ignored and the
        // current page stays.
        if (pos < 0 || pos >= mChapters.size()) {
            return;
        }
        mChapterPos = pos;
        // The wanted page is remembered until the text arrives, and a previous failure state is
        // reset.
        mPendingPage = page;
        isFailed = false;
        BookChapterResponse chapter = mChapters.get(pos);
        tvChapterTitle.setText(chapter.getChapterName());
        // A paid, unbought chapter gets a local notice page. No request and no read report are
        // made for it.
        if (chapter.getNeedBuy() == 1 && chapter.getIsBuy() == 0) {
            isLoading = false;
            showPages(layoutPages(chapter.getChapterName(), TEXT_NEED_BUY), page);
            return;
        }
        isLoading = true;
        tvContent.setText("正在加载...");
        tvPageInfo.setText("");
        // Earlier requests are not cancelled. Each result comes back with its position, and
        // showChapterText filters out stale ones.
        mPresenter.loadChapterText(mBookId, chapter, pos);
        if (!isReported) {
            isReported = true;
            mPresenter.reportReadBook(mBookId, chapter);
        }
    }

    @Override
    public void showChapterText(int chapterPos, String text) {
        // Drops stale results. For example, if the reader moved from chapter 3 to chapter 4 before
        // chapter 3 arrived, chapter 3's text is ignored.
        if (chapterPos != mChapterPos) {
            return;
        }
        isLoading = false;
        showPages(layoutPages(mChapters.get(chapterPos).getChapterName(), text), mPendingPage);
    }

    @Override
    public void showChapterFailed(int chapterPos) {
        if (chapterPos != mChapterPos) {
            return;
        }
        isLoading = false;
        // The failure notice is laid out as a page. isFailed is set after showPages so that a
        // middle tap reopens the chapter at mPendingPage.
        showPages(layoutPages(mChapters.get(chapterPos).getChapterName(), "章节加载失败，点击页面中间重试"), 0);
        isFailed = true;
    }

    private void showPages(List<TxtPage> pages, int page) {
        mPages = pages;
        // A page of -1 or one past the end selects the last page. With 5 pages, -1 and 7 both
        // become index 4. loadPages never returns an empty list, so the index is at least 0.
        mPagePos = page < 0 || page >= pages.size() ? pages.size() - 1 : page;
        showPage();
    }

    private void showPage() {
        TxtPage page = mPages.get(mPagePos);
        tvContent.setText(TextUtils.join("\n", page.lines));
        tvPageInfo.setText((mPagePos + 1) + "/" + mPages.size());
    }

    /** 当前显示的页 */
    public TxtPage getCurPage() {
        // mPages is empty only before the first showPages.
        return mPages.isEmpty() ? null : mPages.get(mPagePos);
    }

    public int getChapterPos() {
        return mChapterPos;
    }

    public int getPagePos() {
        return mPagePos;
    }

    void nextPage() {
        // Turns are ignored while text is loading or before any page exists.
        if (isLoading || mPages.isEmpty()) {
            return;
        }
        if (mPagePos < mPages.size() - 1) {
            mPagePos++;
            showPage();
        } else if (mChapterPos < mChapters.size() - 1) {
            // Crossing forward opens the next chapter at its first page; prevPage crosses back to
            // the last page (-1).
            openChapter(mChapterPos + 1, 0);
        } else {
            onToast("已经是最后一页了");
        }
    }

    void prevPage() {
        if (isLoading || mPages.isEmpty()) {
            return;
        }
        if (mPagePos > 0) {
            mPagePos--;
            showPage();
        } else if (mChapterPos > 0) {
            openChapter(mChapterPos - 1, -1);
        } else {
            onToast("已经是第一页了");
        }
    }

    @OnClick({R.id.tv_read_back, R.id.tv_catalog, R.id.tv_prev, R.id.tv_next, R.id.tv_prev_chapter, R.id.tv_next_chapter})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.tv_read_back:
                onBackPressed();
                break;
            case R.id.tv_catalog:
                // The catalog returns the chosen list index in EXTRA_CHAPTER, which
                // onActivityResult reads.
                Bundle bundle = new Bundle();
                bundle.putString("bookId", mBookId);
                bundle.putBoolean(EXTRA_IS_COLLECTED, isCollected);
                bundle.putSerializable(EXTRA_COLL_BOOK, mBook);
                bundle.putBoolean(ChapterListActivity.EXTRA_FOR_RESULT, true);
                bundle.putInt(EXTRA_CHAPTER, mChapterPos);
                goActivityForResult(ChapterListActivity.class, bundle, REQUEST_CHAPTER);
                break;
            case R.id.tv_prev:
                prevPage();
                break;
            case R.id.tv_next:
                nextPage();
                break;
            case R.id.tv_prev_chapter:
                // The chapter buttons open the target chapter at page 0, unlike prevPage, which
                // opens the previous chapter at its last page.
                if (!mChapters.isEmpty()) {
                    if (mChapterPos > 0) {
                        openChapter(mChapterPos - 1, 0);
                    } else {
                        onToast("已经是第一章了");
                    }
                }
                break;
            case R.id.tv_next_chapter:
                if (!mChapters.isEmpty()) {
                    if (mChapterPos < mChapters.size() - 1) {
                        openChapter(mChapterPos + 1, 0);
                    } else {
                        onToast("已经是最后一章了");
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHAPTER && resultCode == RESULT_OK && data != null) {
            // Without an index, the current chapter is reloaded from page 0.
            openChapter(data.getIntExtra(EXTRA_CHAPTER, mChapterPos), 0);
        }
    }

    /** 把标题和正文排成一页页（宽高取正文区，尚未布局时取屏幕大小） */
    private List<TxtPage> layoutPages(String title, String text) {
        DisplayMetrics dm = screen();
        // The usable text width is the view width minus horizontal padding.
        int width = tvContent.getWidth() - tvContent.getPaddingLeft() - tvContent.getPaddingRight();
        if (tvContent.getWidth() <= 0 || width <= 0) {
            width = dm.widthPixels - tvContent.getPaddingLeft() - tvContent.getPaddingRight();
        }
        int height = tvContent.getHeight() - tvContent.getPaddingTop() - tvContent.getPaddingBottom();
        if (tvContent.getHeight() <= 0 || height <= 0) {
            // Falls back to the screen height minus 149 dp. For example, at density 3 and 2160 px
            // this gives 2160 - 447 = 1713 px.
            height = dm.heightPixels - Math.round(dm.density * (44 + 20 + 44 + 16 + 25));
        }
        Paint paint = tvContent.getPaint();
        // The line height is at least 1.1 times the text size; a 48 px font gives at least 53 px.
        int lineHeight = Math.max(tvContent.getLineHeight(), Math.round(paint.getTextSize() * 1.1f));
        // Lines per page is the height divided by the line height, with a minimum of 3. For
        // example, 1713 / 53 gives 32 lines.
        return loadPages(title, text, paint, width, Math.max(3, height / Math.max(1, lineHeight)));
    }

    private DisplayMetrics screen() {
        return getResources().getDisplayMetrics();
    }

    /**
     * 分页：首页先放标题行（titleLines）和一个空行，正文按段落首行缩进、按宽度折行，每页 maxLines 行。
     */
    public static List<TxtPage> loadPages(String title, String text, Paint paint, float width, int maxLines) {
        List<TxtPage> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int titleLines = 0;
        if (!TextUtils.isEmpty(title)) {
            for (String line : breakLines(title, paint, width)) {
                lines.add(line);
            }
            titleLines = lines.size();
            lines.add("");
        }
        // CRLF and lone CR are normalised to LF before splitting into paragraphs; null text counts
        // as empty.
        String[] paragraphs = (text == null ? "" : text).replace("\r\n", "\n").replace('\r', '\n').split("\n");
        boolean first = true;
        for (String paragraph : paragraphs) {
            // Strips ASCII whitespace and ideographic spaces at both ends, so whitespace-only
            // paragraphs are skipped.
            paragraph = paragraph.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (paragraph.isEmpty()) {
                continue;
            }
            // 正文首行若就是章节标题，不再重复
            if (first && paragraph.equals(title == null ? null : title.trim())) {
                // Only the first non-empty paragraph is compared with the trimmed title. A later
                // paragraph equal to the title is kept.
                first = false;
                continue;
            }
            first = false;
            // Two ideographic spaces indent each paragraph's first line.
            for (String line : breakLines("\u3000\u3000" + paragraph, paint, width)) {
                if (lines.size() >= maxLines) {
                    // The page is full before the next line is added. Title lines count toward the
                    // first page's limit, and titleLines is recorded only on the first page.
                    pages.add(page(pages.size(), title, pages.isEmpty() ? titleLines : 0, lines));
                    lines = new ArrayList<>();
                }
                lines.add(line);
            }
        }
        // Adds the last partial page. If no body lines exist, one page is still added (title only,
        // or empty), so callers always get at least one page.
        if (!lines.isEmpty() || pages.isEmpty()) {
            pages.add(page(pages.size(), title, pages.isEmpty() ? titleLines : 0, lines));
        }
        return pages;
    }

    private static TxtPage page(int position, String title, int titleLines, List<String> lines) {
        TxtPage page = new TxtPage();
        page.position = position;
        page.title = title;
        page.titleLines = titleLines;
        page.lines = lines;
        return page;
    }

    private static List<String> breakLines(String s, Paint paint, float width) {
        List<String> out = new ArrayList<>();
        // Uses 16 as the font size when the paint reports 0.
        float size = paint.getTextSize() > 0 ? paint.getTextSize() : 16;
        int start = 0;
        float w = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // 测不出宽度时（如测试环境）按字号估算：汉字一个字号宽，西文半个
            float cw = Math.max(paint.measureText(s, i, i + 1), c < 0x80 ? size * 0.5f : size * 0.9f);
            // Breaks when the next character would overflow, but each line keeps at least one
            // character, so a tiny width still makes progress. For example, at width 100 with CJK
            // characters estimated at 36, the third character would reach 108, so each line holds
            // two.
            if (w + cw > width && i > start) {
                out.add(s.substring(start, i));
                start = i;
                w = 0;
            }
            w += cw;
        }
        // The remainder becomes the last line; an empty string yields no lines.
        if (start < s.length()) {
            out.add(s.substring(start));
        }
        return out;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps the position even if the screen is never left normally.
        saveRecord();
    }

    private void saveRecord() {
        // Nothing is saved before a chapter has been opened or when the book is missing.
        if (mBookId != null && mChapterPos >= 0) {
            mPresenter.saveRecord(mBookId, mChapterPos, isLoading ? mPendingPage : mPagePos); // a chapter still loading has no page shown yet
        }
    }

    @Override
    public void onBackPressed() {
        // No prompt is shown when there is no book or it is already on the shelf.
        if (mBook == null || isCollected) {
            leave(isCollected);
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("加入书架？")
                .setMessage("喜欢这本书就加入书架吧")
                .setPositiveButton("确定", (dialog, which) -> {
                    // Saves the book, marks it collected, and announces its id over RxBus before
                    // leaving with the collected result.
                    mPresenter.addToShelf(mBook);
                    isCollected = true;
                    RxBus.get().send(RxBusCode.RX_BUS_CODE_JOIN_SELF, mBook.getBookId());
                    leave(true);
                })
                .setNegativeButton("取消", (dialog, which) -> leave(false))
                .show();
    }

    private void leave(boolean collected) {
        saveRecord();
        sendReadTime();
        if (collected) {
            // The result is set only for a collected book; otherwise the caller sees the default
            // result.
            setResult(2, new Intent().putExtra(EXTRA_IS_COLLECTED, true));
        }
        finish();
    }

    /** 阅读时长（秒）交给 MainActivity 上报 LogReaderDuraStatic */
    private void sendReadTime() {
        // Runs at most once, whether it is reached from leave or from onDestroy.
        if (isTimeSent || mBook == null) {
            return;
        }
        isTimeSent = true;
        // Sends the duration in seconds with its start time. For example, a start at 1000 and now
        // at 1300 sends 300.
        RxBus.get().send(RxBusCode.RX_BUS_CODE_REPORT_READ_TIME, new ReportReadTimeData(mBook.getBookId(),
                System.currentTimeMillis() / 1000 - mStartTime, mStartTime));
    }

    @Override
    protected void onDestroy() {
        // Covers exits that do not go through leave.
        sendReadTime();
        // Detaching clears the presenter's pending requests, so none of them call back into this
        // destroyed view.
        mPresenter.onDetach();
        super.onDestroy();
    }
}
