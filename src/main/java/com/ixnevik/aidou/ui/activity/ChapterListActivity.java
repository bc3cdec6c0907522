/*
 * Shows a book's chapter list, loaded in the background, and handles a tap in one of two ways.
 * When opened with EXTRA_FOR_RESULT it returns the tapped position to its caller and closes;
 * otherwise it opens ReadActivity at that chapter. The book arrives as a serialized BookResponse,
 * as a "bookId" string extra, or both, and the id is taken from whichever is present. mChapters is
 * the one list that the adapter, getChapters and the click handler all index into, and each load
 * replaces its whole contents.
 */
package com.ixnevik.aidou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookChapterResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.read.ReadActivity;
import com.ixnevik.aidou.ui.read.ReadPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录：列出书的章节，点击打开阅读页；由阅读页 startActivityForResult 打开时（extra for_result）把选中的章节序号返回。
 */
public class ChapterListActivity extends BaseActivity {

    public static final String EXTRA_FOR_RESULT = "for_result";

    @BindView(R.id.rv_chapter)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_chapter_empty)
    TextView tvEmpty;

    private final List<BookChapterResponse> mChapters = new ArrayList<>();
    private BookResponse mBook;
    private String mBookId;
    private boolean isCollected;
    private boolean forResult;
    /**
     * Chapter index passed in by the caller, or -1 when absent, which matches no row; it is used
     * both to highlight a row and to scroll to it.
     */
    private int mCurrent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chapter_list;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        Intent intent = getIntent();
        mBook = (BookResponse) intent.getSerializableExtra(ReadActivity.EXTRA_COLL_BOOK);
        mBookId = intent.getStringExtra("bookId");
        // The string extra takes precedence; the book's own id is used only when that extra is
        // missing or empty.
        if (TextUtils.isEmpty(mBookId) && mBook != null && mBook.getBookId() != null) {
            mBookId = String.valueOf(mBook.getBookId());
        }
        isCollected = intent.getBooleanExtra(ReadActivity.EXTRA_IS_COLLECTED, false);
        forResult = intent.getBooleanExtra(EXTRA_FOR_RESULT, false);
        mCurrent = intent.getIntExtra(ReadActivity.EXTRA_CHAPTER, -1);
        setNavTitle(mBook != null && !TextUtils.isEmpty(mBook.getBookName()) ? mBook.getBookName() + " · 目录" : "目录");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new ChapterAdapter());
        // Non-numeric ids stop here because the id is parsed with Long.parseLong below and in
        // onChapterClick; in that case the empty message shows and nothing is loaded.
        if (TextUtils.isEmpty(mBookId) || !TextUtils.isDigitsOnly(mBookId)) {
            tvEmpty.setText("暂无章节");
            return;
        }
        tvEmpty.setText("正在加载...");
        // The flag passed to ReadPresenter.chapters is true only when the book is on the local
        // shelf and either no BookResponse was given or its status is not 0; a shelved book with
        // status 0 gives false.
        boolean onShelf = MyApp.getApplication().mDataManager.queryBookByBookId(Long.parseLong(mBookId));
        // The load runs on the io scheduler and delivers on the main thread, where the views can
        // be touched.
        mCompositeDisposable.add(ReadPresenter.chapters(MyApp.getApplication().mDataManager, mBookId,
                onShelf && (mBook == null || mBook.getStatus() != 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    mChapters.clear();
                    mChapters.addAll(list);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    tvEmpty.setVisibility(mChapters.isEmpty() ? View.VISIBLE : View.GONE);
                    // Replaces the loading text, so an empty list shows the no-chapters message.
                    tvEmpty.setText("暂无章节");
                    // Position 0 is skipped because the list already starts at the top, and an
                    // index past the end is ignored.
                    if (mCurrent > 0 && mCurrent < mChapters.size()) {
                        mRecyclerView.scrollToPosition(mCurrent);
                    }
                }, throwable -> {
                    // On error only the message changes; mChapters keeps whatever it held before.
                    tvEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("目录加载失败");
                }));
    }

    public List<BookChapterResponse> getChapters() {
        return mChapters;
    }

    /** 选中第 position 章 */
    void onChapterClick(int position) {
        // In this mode only the index goes back under EXTRA_CHAPTER, and the book itself is not
        // returned.
        if (forResult) {
            setResult(RESULT_OK, new Intent().putExtra(ReadActivity.EXTRA_CHAPTER, position));
            finish();
            return;
        }
        // When only the id extra was given, a minimal BookResponse holding just that id is built,
        // so ReadActivity still receives a book; rows exist only after the digit check passed, so
        // the parse here sees digits.
        if (mBook == null) {
            mBook = new BookResponse();
            mBook.setBookId(Long.parseLong(mBookId));
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(ReadActivity.EXTRA_IS_COLLECTED, isCollected);
        bundle.putSerializable(ReadActivity.EXTRA_COLL_BOOK, mBook);
        bundle.putInt(ReadActivity.EXTRA_CHAPTER, position);
        goActivity(ReadActivity.class, bundle);
    }

    class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_list, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            BookChapterResponse chapter = mChapters.get(position);
            holder.tvName.setText(chapter.getChapterName());
            // The current chapter gets the highlight colour and every other row the normal text
            // colour.
            holder.tvName.setTextColor(position == mCurrent ? 0xFFFE7370 : 0xFF3C3D3E);
            // The lock shows only when a chapter needs buying and is not yet bought, that is
            // NeedBuy 1 and IsBuy 0.
            holder.tvLock.setVisibility(chapter.getNeedBuy() == 1 && chapter.getIsBuy() == 0 ? View.VISIBLE : View.GONE);
            // The position is read at click time, not bind time, so it stays right after rows
            // shift.
            holder.itemView.setOnClickListener(v -> onChapterClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // Stays 0 until a load succeeds.
            return mChapters.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvName;
            final TextView tvLock;

            Holder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_chapter_name);
                tvLock = itemView.findViewById(R.id.tv_chapter_lock);
            }
        }
    }
}
