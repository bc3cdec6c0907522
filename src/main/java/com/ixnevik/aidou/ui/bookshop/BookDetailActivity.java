/*
 * Shows one book's detail page inside a container that closes when dragged down from the top edge.
 * initWidget builds the container, injects and attaches the presenter, and reads the "book",
 * "type" and "comeform" extras. It then requests full book info and a banner. When a type extra is
 * present, it fills the views at once from the passed book. The presenter calls back into
 * loadSucc, changeSucc and addBanner to fill the related-book sections and the banner. Reading,
 * sharing, joining the shelf and opening the chapter list wait until isPrepared is set, either by
 * a type extra or by loadSucc.
 */
package com.ixnevik.aidou.ui.bookshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.advert.AdvertManager;
import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.data.network.model.AdResponse;
import com.ixnevik.aidou.data.network.model.BookInfoResponse;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.model.ChannelInfoResponse;
import com.ixnevik.aidou.listener.OnItemViewClickListener;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.ui.activity.ChapterListActivity;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.bookshop.adapter.BookShopAdapter;
import com.ixnevik.aidou.ui.mine.WelfareCenterActivity;
import com.ixnevik.aidou.ui.read.ReadActivity;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.utils.UiUtil;
import com.ixnevik.aidou.widget.MyScrollView;
import com.ixnevik.aidou.widget.ShareDialog;
import com.ixnevik.aidou.widget.SwipeBackLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BookDetailActivity extends BaseActivity implements SwipeBackLayout.SwipeBackListener, BookDetailMvpView, View.OnClickListener, MyScrollView.OnScrollistener, OnItemViewClickListener, BaseQuickAdapter.OnItemChildClickListener {


    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_popularity)
    TextView tvPopular;
    @BindView(R.id.tv_reader_num)
    TextView tvReadNum;
    @BindView(R.id.tv_author_count_price)
    TextView tvAuthorPrice;
    @BindView(R.id.tv_lastChapter)
    TextView tvLastChapter;
    @BindView(R.id.tv_lastTime)
    TextView tvLastTime;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.iv_ad_cover)
    ImageView ivAdCover;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_join_self)
    TextView tvJoinSelf;
    @BindView(R.id.scrollView)
    MyScrollView myScrollView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_banner)
    FrameLayout flBanner;
    @BindView(R.id.tv_t_bg)
    TextView tvTbg;

    /**
     * The number of intro lines shown while the intro is collapsed.
     */
    private int maxLine = 3;
    /**
     * Full intro with a coloured "收起" suffix, built in getLastIndexForLimit and shown when the
     * intro is expanded.
     */
    private SpannableString notElipseString;
    /**
     * Truncated intro ending in a coloured "查看全部", built in getLastIndexForLimit and shown when
     * the intro is collapsed.
     */
    private SpannableString elipseString;
    private BookShopAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter. loadSucc appends sections to it and
     * changeSucc replaces one section's books in place.
     */
    private List<ChannelInfoResponse.DataBean.SectionListBean> sectionListBeanList = new ArrayList<>();
    private BookResponse bookResponse;
    /**
     * Holds -1 when the extra is absent. The value 8 adds a "免费" suffix to the author line.
     */
    private int type;
    private SwipeBackLayout swipeBackLayout;
    private ImageView ivShadow;
    /**
     * Set from the local database query, the join-shelf click, or the ReadActivity result.
     */
    private boolean isCollected = false;
    /**
     * Gates the read, share, join and chapter-list actions.
     */
    private boolean isPrepared = false;

    /**
     * Compared against AppUtils.COMEFORM_SELP to fire extra analytics events.
     */
    private int comeform = -1;

    @Inject
    BookDetailMvpPresenter<BookDetailMvpView> mPresenter;

    @Override
    protected int getLayoutId() {
        // No layout resource is used; initWidget sets the content view itself and wraps the
        // inflated layout in the swipe container.
        return 0;
    }

    @Override
    protected void initWidget() {
        // getContainer must run before the next addView because it creates swipeBackLayout.
        // ButterKnife binds only after the inflated view is attached, so the @BindView ids
        // resolve.
        setContentView(getContainer());
        View view = LayoutInflater.from(this).inflate(R.layout.activity_book_detail, null);
        swipeBackLayout.addView(view);
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
        setUnBinder(ButterKnife.bind(this));
        mRecyclerView.setHasFixedSize(true);
        // Vertical scrolling is disabled in the list, so MyScrollView scrolls the whole page.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new BookShopAdapter(sectionListBeanList);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(this);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            bookResponse = (BookResponse) data.getSerializable("book");
            type = data.getInt("type", -1);
            comeform = data.getInt("comeform", -1);
            if (bookResponse != null) {
                // Full info is requested whenever a book is passed in, and loadSucc later refills
                // the views from the server copy.
                mPresenter.getBookInfo(String.valueOf(bookResponse.getBookId()));
                // With no type extra the page is not rendered early, so the actions stay disabled
                // until loadSucc runs.
                if (type != -1) {
                    isPrepared = true;
                    initView(bookResponse, type);
                }
            }
        }

        // The analytics label is the book name with the id appended directly after it.
        Map<String, String> map = new HashMap<>();
        map.put("name", bookResponse.getBookName() + bookResponse.getBookId());
        MobclickAgent.onEvent(this, "1040", map);
        myScrollView.setOnScrollistener(this);
        mPresenter.loadBanner();
    }

    private void initView(BookResponse bookResponse, int type) {
        // Any exception is swallowed, so the views after the failing step stay unfilled.
        try {
            boolean inShelf = MyApp.getApplication().mDataManager.queryBookByBookId(bookResponse.getBookId());
            // A book already on the shelf gets a disabled, greyed join button with the "已加入书架"
            // text.
            if (inShelf) {
                tvJoinSelf.setText("已加入书架");
                tvJoinSelf.setEnabled(false);
                tvJoinSelf.setTextColor(UiUtil.getColor(this, R.color.color_83838c));
                isCollected = true;
            }
            tvTitle.setText(bookResponse.getBookName());
            getLastIndexForLimit(tvIntroduce, maxLine, bookResponse.getBookDesc());
            tvIntroduce.setSelected(true);
            GlideUtils.loadImg(this, bookResponse.getBookCover(), ivCover, R.drawable.img_profile_logo, R.drawable.img_profile_logo);
            tvBookName.setText(bookResponse.getBookName());
            tvPopular.setText(String.valueOf(bookResponse.getPopular()));
            tvReadNum.setText(String.valueOf(bookResponse.getReadCnt()));

            // Types 7 and others produce the same text; only type 8 appends "免费".
            if (type == 8) {
                tvAuthorPrice.setText("作者 " + bookResponse.getBookAuthor() + "  |  " + QuUtils.parseIntToString(bookResponse.getTotalWord()) + "字  |  免费");
            } else if (type == 7) {
                tvAuthorPrice.setText("作者 " + bookResponse.getBookAuthor() + "  |  " + QuUtils.parseIntToString(bookResponse.getTotalWord()) + "字");
            } else {
                tvAuthorPrice.setText("作者 " + bookResponse.getBookAuthor() + "  |  " + QuUtils.parseIntToString(bookResponse.getTotalWord()) + "字");
            }
            tvLastChapter.setText("连载至" + bookResponse.getLastChapter() + "章");
            // Elapsed seconds are the device clock minus getLastUpTime plus getTimeChaZhi, the
            // same sum the shelf adapter uses.
            long newTime = System.currentTimeMillis() / 1000 - bookResponse.getLastUpTime() + MyApp.getApplication().mDataManager.getTimeChaZhi();
            tvLastTime.setText(QuUtils.parseSecondsToTime(newTime) + "前更新");
            int width = UiUtil.getScreenWidth();
            // The ad height is 26/75 of the screen width; for example, 1080 px gives 1080*26/75 =
            // 374 px after integer division.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 26 / 75);
            ivAdCover.setLayoutParams(params);
            ivAdCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImg(this, bookResponse.getPicUrl(), ivAdCover, R.drawable.img_profile_center, R.drawable.img_profile_center);
        } catch (Exception e) {

        }
    }

    /**
     * Lays out the text at screen width minus 40dp with StaticLayout. If it needs more than
     * maxLine lines, it builds both the collapsed and the expanded spans and shows the collapsed
     * one. Otherwise it shows plain text and removes the click toggle.
     */
    private void getLastIndexForLimit(TextView tv, int maxLine, String content) {
        int lastIndex = 0;
        TextPaint textPaint = tv.getPaint();
        int width = getResources().getDisplayMetrics().widthPixels;
        width -= dip2px(this, 40);
        StaticLayout staticLayout = new StaticLayout(content, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0,
                false);
        if (staticLayout.getLineCount() > maxLine) {
            String suffix = content + "    " + "收起";
            notElipseString = new SpannableString(suffix);
            notElipseString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FE7370)), suffix.length() - 2, suffix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This is one character before the first character of the line after the limit.
            // Example: if line index 3 starts at char 90, lastIndex is 89 and head keeps chars 0
            // to 84, leaving room for the "..." and the four-character link.
            lastIndex = staticLayout.getLineStart(maxLine) - 1;
            String head = content.substring(0, lastIndex - 4);
            String str = head + "..." + "查看全部";
            elipseString = new SpannableString(str);
            // Only the last four characters, the "查看全部" link, are coloured.
            elipseString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FE7370)), str.length() - 4, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(elipseString);
            tv.setOnClickListener(this);
            // Selected means collapsed; onClick reads this flag to decide which span to show next.
            tv.setSelected(true);
        } else {
            tv.setText(content);
            tv.setOnClickListener(null);
        }
    }

    /**
     * Rounds to the nearest pixel; for example, 40dp at density 1.5 gives 60 + 0.5, which
     * truncates to 60.
     */
    public static int dip2px(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The title bar and background close the page with a slide-down animation. The ad cover works
     * regardless of isPrepared, and the other actions wait for it.
     */
    @OnClick({R.id.rl_title, R.id.iv_share, R.id.tv_read, R.id.tv_join_self, R.id.tv_lastTime, R.id.iv_ad_cover, R.id.tv_t_bg})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.rl_title:
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            case R.id.tv_t_bg:
                finish();
                overridePendingTransition(0, R.anim.push_bottom_out);
                break;
            case R.id.iv_share:
                if (isPrepared) {
                    if (comeform == AppUtils.COMEFORM_SELP) {
                        MobclickAgent.onEvent(this, "1013");
                    }
                    MobclickAgent.onEvent(this, "1043");
                    new ShareDialog(this, bookResponse, 0);
                }
                break;
            case R.id.tv_read:
                if (isPrepared) {
                    // Only books already on the shelf are written to the database before reading.
                    // The shelf state travels to ReadActivity as an extra.
                    if (isCollected) {
                        insertDB(bookResponse);
                    }
                    if (comeform == AppUtils.COMEFORM_SELP) {
                        MobclickAgent.onEvent(this, "1011");
                    }
                    MobclickAgent.onEvent(this, "1041");
                    Bundle data = new Bundle();
                    data.putBoolean("extra_is_collected", isCollected);
                    data.putSerializable("extra_coll_book", bookResponse);
                    // Request code 1 is matched in onActivityResult.
                    goActivityForResult(ReadActivity.class, data, 1);
                }
                break;
            case R.id.tv_join_self:
                if (isPrepared) {
                    insertDB(bookResponse);
                    isCollected = true;
                    tvJoinSelf.setText("已加入书架");
                    tvJoinSelf.setEnabled(false);
                    // Status 1 is kept; any other status becomes 2 on the in-memory book.
                    if (bookResponse.getStatus() != 1) {
                        bookResponse.setStatus(2);
                    }
                    if (bookResponse != null) {
                        // Other screens receive only the book id, under the join-shelf code.
                        RxBus.get().send(RxBusCode.RX_BUS_CODE_JOIN_SELF, bookResponse.getBookId());
                    }
                    if (comeform == AppUtils.COMEFORM_SELP) {
                        MobclickAgent.onEvent(this, "1012");
                    }
                    MobclickAgent.onEvent(this, "1042");
                }
                break;
            case R.id.tv_lastTime:
                if (isPrepared) {
                    Bundle data = new Bundle();
                    data.putString("bookId", String.valueOf(bookResponse.getBookId()));
                    // The chapter list is always told the book is collected, whatever isCollected
                    // holds.
                    data.putBoolean("extra_is_collected", true);
                    data.putSerializable("extra_coll_book", bookResponse);
                    goActivity(ChapterListActivity.class, data);
                    if (comeform == AppUtils.COMEFORM_SELP) {
                        MobclickAgent.onEvent(this, "1014");
                    }
                    MobclickAgent.onEvent(this, "1044");
                }

                break;
            case R.id.iv_ad_cover:
                // Target type 0 opens the welfare center. Any other type is passed with its target
                // to AppUtils.linkActive, labelled with this screen as the source.
                if (bookResponse.getTargetType() == 0) {
                    goActivity(WelfareCenterActivity.class);
                } else {
                    MobclickAgent.onEvent(this, "1051");
                    AppUtils.linkActive(this, bookResponse.getTargetType(), bookResponse.getTarget(), "书籍详情-广告");
                }
                break;
        }
    }

    /**
     * Inserts on an io thread and observes on the main thread; both the result and any error are
     * ignored.
     */
    private void insertDB(final BookResponse bookResponse) {
        CompositeDisposable cd = new CompositeDisposable();
        cd.add(MyApp.getApplication().mDataManager.insertBook(bookResponse).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_introduce) {
            // A selected view is collapsed, so the full text is shown and the flag is cleared; the
            // next tap reverses this.
            if (v.isSelected()) {
                tvIntroduce.setText(notElipseString);
                tvIntroduce.setSelected(false);
            } else {
                tvIntroduce.setText(elipseString);
                tvIntroduce.setSelected(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Adds the same slide-down exit animation used by the close buttons.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onScroll(int scrollY, int oldY) {
        changeAphla(scrollY, oldY);
    }

    private boolean titlecanT = true;

    /**
     * Fades the title bar with scroll position. At 45dp or more (with oldY non-zero) the title is
     * fully opaque and pull-to-back is off. Below that, alpha uses the smaller of the two
     * positions: scrollY when scrolling up, oldY when scrolling down. Example: 45dp is 135 px at
     * density 3, so scrollY 54 with oldY 60 gives alpha 0.4. Equal positions leave the alpha
     * unchanged.
     */
    private void changeAphla(int scrollY, int oldY) {
        int imageHeight = UiUtil.dip2px(45);
        if (scrollY >= imageHeight && oldY != 0) {
            titlecanT = false;
            rlTitle.setAlpha(1);
            swipeBackLayout.setEnablePullToBack(false);
        } else {
            float alpha = 0.0f;
            if (oldY > scrollY) {
                alpha = (float) scrollY / imageHeight;
                rlTitle.setAlpha(alpha);
            } else if (oldY < scrollY) {
                alpha = (float) oldY / imageHeight;
                rlTitle.setAlpha(alpha);
            }
            swipeBackLayout.setEnablePullToBack(true);
            if (alpha > 0.5f) {
                titlecanT = true;
            } else {
                titlecanT = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the base teardown, then the share API is released.
        mPresenter.onDetach();
        super.onDestroy();
        //umeng 退出
        UMShareAPI.get(this).release();
    }

    @Override
    public void loadSucc(BookInfoResponse bookInfoResponse) {
        isPrepared = true;
        bookResponse = bookInfoResponse.getData().getBookInfo();
        List<AdResponse> adList = bookInfoResponse.getData().getAdList();
        if (adList.size() > 0) {
            String picUrl = adList.get(0).getPicUrl();
            String target = adList.get(0).getTarget();
            int targetType = adList.get(0).getTargetType();
            bookResponse.setTargetType(targetType);
            bookResponse.setTarget(target);
            bookResponse.setPicUrl(picUrl);
        }
        if (bookInfoResponse.getData().getComTypeList().size() > 0) {
            ChannelInfoResponse.DataBean.SectionListBean sectionListBean = new ChannelInfoResponse.DataBean.SectionListBean();
            sectionListBean.setName("同类热门书");
            sectionListBean.setType(12);
            sectionListBean.setShowMore(3);
            sectionListBean.setBookList(bookInfoResponse.getData().getComTypeList());
            sectionListBeanList.add(sectionListBean);
        }
        if (bookInfoResponse.getData().getRecommendList().size() > 0) {
            ChannelInfoResponse.DataBean.SectionListBean sectionListBean = new ChannelInfoResponse.DataBean.SectionListBean();
            sectionListBean.setName("本书书友还在追这些书");
            sectionListBean.setType(3);
            sectionListBean.setShowMore(0);
            sectionListBean.setBookList(bookInfoResponse.getData().getRecommendList());
            sectionListBeanList.add(sectionListBean);
        }
        mAdapter.setNewData(sectionListBeanList);
        initView(bookInfoResponse.getData().getBookInfo(), type);
    }

    @Override
    public void onItemClick(BookResponse bookResponse, int itemType) {
        // Item types 30 to 34 and 9 are ignored here.
        if (itemType == 30 || itemType == 31 || itemType == 32 || itemType == 33 || itemType == 34 || itemType == 9) return;
        if (bookResponse != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("book", bookResponse);
            bundle.putInt("type", itemType);
            // Opens a fresh detail page carrying the tapped item's type and finishes this one, so
            // detail pages replace each other instead of stacking. comeform is not passed, so the
            // new page gets -1.
            Intent intent = new Intent(this, BookDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            try {
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                this.finish();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_change) {
            // The tapped section's position is sent along, and changeSucc uses it to find which
            // section to refresh.
            mPresenter.getBookComTypeList(bookResponse.getBookId(), bookResponse.getBookType(), position);
        }
    }

    @Override
    public void changeSucc(List<BookResponse> bookResponseList, int position) {
        // Position indexes the shared list, which matches the adapter rows because setNewData was
        // given that same list.
        sectionListBeanList.get(position).setBookList(bookResponseList);
        mAdapter.setData(position, sectionListBeanList.get(position));
    }

    @Override
    public void addBanner(AdvertType type, String codeId, String topOnId) {
        // The container is made visible first, then the advert for this type fills it.
        flBanner.setVisibility(View.VISIBLE);
        AdvertManager.getAdvert(type).getBanner(this, flBanner, codeId, topOnId, true);
    }

    @Override
    public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {
        // The shadow fades as the page is dragged away; for example, a fraction of 0.3 gives an
        // alpha of 0.7.
        ivShadow.setAlpha(1 - fractionScreen);
    }

    private View getContainer() {
        // Root layout: a full-size translucent shadow sits behind the swipe layout, which drags
        // from the top edge.
        RelativeLayout rootView = new RelativeLayout(this);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);
        swipeBackLayout.setOnSwipeBackListener(this);
        ivShadow = new ImageView(this);
        ivShadow.setBackgroundColor(Color.parseColor("#50000000"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(ivShadow, params);
        rootView.addView(swipeBackLayout);
        return rootView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share API first. Request 1 with result 2 then updates the
        // shelf state. A false value leaves the join button as it was.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == 2 && data != null) {
                isCollected = data.getBooleanExtra("extra_is_collected", false);
                if (isCollected) {
                    tvJoinSelf.setText("已加入书架");
                    tvJoinSelf.setTextColor(UiUtil.getColor(this, R.color.color_83838c));
                    tvJoinSelf.setEnabled(false);
                }
            }
        }
    }
}
