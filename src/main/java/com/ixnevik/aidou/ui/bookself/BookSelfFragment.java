package com.ixnevik.aidou.ui.bookself;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookListBean;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.model.BookUpdataBean;
import com.ixnevik.aidou.data.network.model.ShelfHeartTipBean;
import com.ixnevik.aidou.data.network.model.SplashAdResponse;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.ui.base.BaseFragment;
import com.ixnevik.aidou.ui.bookself.adapter.BookSelfAdapter;
import com.ixnevik.aidou.ui.mine.WelfareCenterActivity;
import com.ixnevik.aidou.ui.read.ReadActivity;
import com.ixnevik.aidou.utils.AppLogger;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.SPUtils;
import com.ixnevik.aidou.utils.StringUtils;
import com.ixnevik.aidou.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shelf tab. It shows books from local storage, merges server updates into them, and shows the
 * daily tip, a month calendar and an ad. Network replies arrive in success2, keyed by request tag.
 */
public class BookSelfFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.rv)
    SwipeMenuRecyclerView mRecyclerView;


    private BookSelfAdapter mAdapter;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.scrollview)
    NestedScrollView scrollview;
    @BindView(R.id.refresh_view)
    SwipeRefreshLayout refreshView;
    @BindView(R.id.ll_day)
    LinearLayout llDay;

    private boolean fristShow=true;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookself;
    }

    /**
     * Shared with the adapter, so every change must be followed by a notify call before it shows.
     */
    private List<BookResponse> bookDataList = new ArrayList<>();


    @Override
    protected void initWidget(View view) {
        setUnBinder(ButterKnife.bind(this, view));
        mRecyclerView.setHasFixedSize(true);
        // The list never scrolls itself. The enclosing NestedScrollView scrolls it and drives the
        // title fade.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.requestFocus();
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mAdapter = new BookSelfAdapter(bookDataList);
        // The view parameter holds the empty-state layout from here on. The adapter shows it while
        // bookDataList is empty.
        view = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_bookself, null);
        TextView tvShop = view.findViewById(R.id.tv_toshop);
        tvShop.setOnClickListener(view1 -> RxBus.get().send(RxBusCode.RX_BUS_CODE_GO_BOOK_SHOP));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(view);
        mAdapter.setOnItemClickListener(this);
        loadHeartTip();
        try {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            tvDay.setText(day+"");
            // Calendar.MONTH is zero-based (0 = January), matching the order of the month array.
            int yue = Calendar.getInstance().get(Calendar.MONTH);
            llDay.setBackgroundResource(month[yue]);
        } catch (Exception e) {
        }
        scrollview.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> changeAphla(oldScrollY, scrollY));
        refreshView.setColorSchemeResources(R.color.c_satrt, R.color.color_FE7370, R.color.app_white);
        refreshView.setOnRefreshListener(() -> {
            // Re-arms the one-time update fetch in loadAllBooks.
            fristShow=true;
            loadAllBooks();
            loadHeartTip();
            loadAd();
        });
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * 加载所有书籍
     */
    private void loadAllBooks() {

        Consumer<List<BookResponse>> subscriber = new Consumer<List<BookResponse>>() {
            @Override
            public void accept(List<BookResponse> bookResponses) throws Exception {
                bookDataList.clear();
                bookDataList.addAll(bookResponses);

                mAdapter.notifyDataSetChanged();
                // The update request runs only once per show or pull-to-refresh, and its success2
                // or fail2 ends the spinner, so only the other branch stops it here. Later
                // onResume reloads skip the update fetch until a refresh sets fristShow again.
                if (bookResponses.size() > 0&&fristShow) {
                    fristShow=false;
                    loadBookUpdata();
                } else {
                    // no_fivebook starts true and turns false only after a non-empty saveAllBooks
                    // succeeds, so default books are fetched only while nothing has been saved.
                    if (bookResponses.size() == 0 && SPUtils.getInstance().getBoolean("no_fivebook", true))
                        loadBook(); // 书架为空时再取默认五本，免得空结果清掉它们
                    if (refreshView!=null&& refreshView.isRefreshing()) {
                        refreshView.setRefreshing(false);
                    }
                }
            }
        };

        mCompositeDisposable.add(MyApp.getApplication().mDataManager.queryAllBooks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));

    }


    /**
     * 加载书籍更新
     */
    private void loadBookUpdata() {
        String bookIds = "";
        // Joins ids with commas and no trailing comma, e.g. 12, 34, 56 gives "12,34,56". An empty
        // shelf gives an empty string.
        for (int i = 0; i < bookDataList.size(); i++) {
            bookIds += bookDataList.get(i).getBookId();
            if (i != bookDataList.size() - 1)
                bookIds += ",";
        }

        Map<String, String> map = new HashMap<>();
        map.put("bookIds", bookIds);
        // Tag 100016 routes the reply to the matching case in success2.
        NetWorkUtils.post(getActivity(), map, "https://api.bookshelf.example/BatchGetBooksUpdate", 100016, this);
    }


    /***加载心跳棒****/
    private void loadHeartTip() {
        ShelfHeartTipBean tipBean;
        try {
            String jsonString = MyApp.getApplication().mDataManager.getTip();
            tipBean = new Gson().fromJson(jsonString, ShelfHeartTipBean.class);
            if (tipBean.getData() != null) {
                String day1 = StringUtils.dateConvert(System.currentTimeMillis(), "yyyy-MM-dd");
                String day2 = StringUtils.dateConvert(tipBean.getData().getTime(), "yyyy-MM-dd");
                // A cached tip is reused only if it was stored on the same calendar day and has
                // text; otherwise a fresh one is requested.
                if (day1.equals(day2) && !TextUtils.isEmpty(tipBean.getData().getDesc())) {
                    this.desc = tipBean.getData().getDesc();
                    this.author = tipBean.getData().getAuth();
                    this.target = tipBean.getData().getTarget();
                    tipBean.getData().setTime(System.currentTimeMillis());
                    tvContent.setText(desc);
                    tvAuthor.setText("── " + author);
                } else {
                    Map<String, String> map = new HashMap<>();
                    NetWorkUtils.post(getActivity(), map, "https://api.bookshelf.example/GetShelfHeartTip", 100017, this);
                }
                return;
            }
        } catch (Exception e) {
        }
        // Reached when the cache has no data, or reading or parsing it throws.
        Map<String, String> map = new HashMap<>();
        NetWorkUtils.post(getActivity(), map, "https://api.bookshelf.example/GetShelfHeartTip", 100017, this);
    }

    /**
     * 默认加载五本好书
     */
    private void loadBook() {
        // Channel preference 1 asks for list type 9, and any other value asks for type 14. The
        // preference also goes out as tcId.
        int channel = SPUtils.getInstance().getInt("preference", 1);
        Map<String, String> map = new HashMap<>();
        map.put("tcId", channel + "");
        if (channel == 1) {
            map.put("type", "9");
        } else {
            map.put("type", "14");
        }
        NetWorkUtils.post(getActivity(), map, "https://api.bookshelf.example/GetTopFiveBookList", 100015, this);
    }

    @Override
    public void onResume() {
        super.onResume();
         // Every resume reloads the shelf from storage and re-requests the tip and ad.
         loadAllBooks();
        loadHeartTip();
        loadAd();
    }

    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            deleteItem.setBackgroundColor(getResources().getColor(R.color.bbl_ff0000));
            // Width is in pixels. Height -1 is MATCH_PARENT, so the button fills the row height.
            deleteItem.setWidth(130);
            deleteItem.setHeight(-1);
            deleteItem.setText("删除");
            deleteItem.setTextColor(getResources().getColor(R.color.white));
            rightMenu.addMenuItem(deleteItem);

        }
    };

    SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            try {
                // The id is read before removal. The book is deleted from storage, the list and
                // the adapter, then announced on RxBus. An out-of-range position throws and the
                // whole step is skipped.
                Long bookId = bookDataList.get(adapterPosition).getBookId();

                MyApp.getApplication().mDataManager.deleteBookByBookId(bookId);

                bookDataList.remove(bookDataList.get(adapterPosition));
                mAdapter.notifyItemRemoved(adapterPosition);
                RxBus.get().send(RxBusCode.RX_BUS_CODE_LEFT_SELF, bookId);
            } catch (Exception e) {
            }

        }
    };

    /**
     * 点击进入阅读
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            BookResponse bookResponse = bookDataList.get(position);
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_is_collected", true);
            bundle.putSerializable("extra_coll_book", bookResponse);
            goActivity(ReadActivity.class, bundle);

            // Marks an unread book as read locally (3). The merge in success2 keeps this 3 while
            // the server still reports 0 and the update time is unchanged.
            if (bookResponse.getStatus() == 0) {
                bookResponse.setStatus(3);
            }
            // Moves the opened book to the front and persists the whole list to keep that order.
            // The adapter is not notified here, so the new order shows on the next reload.
            bookDataList.remove(bookResponse);
            bookDataList.add(0, bookResponse);
            saveAllBooks();
        } catch (Exception e) {
        }
    }


    /**
     * 保存所有书籍
     */
    private void saveAllBooks() {
        // An empty list is never saved, so an empty shelf never changes no_fivebook.
        if (bookDataList.isEmpty()) {
            return;
        }
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        Consumer<Boolean> subscriber =
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        AppLogger.i("保存成功");
                        SPUtils.getInstance().putBoolean("no_fivebook", false);
                    }
                };
        // Save failures are ignored, and no_fivebook then stays as it was.
        Consumer<Throwable> errorConsumer =
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {

                    }
                };
        compositeDisposable.add(MyApp.getApplication().mDataManager.insertBookList(bookDataList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber, errorConsumer));

    }

    /**
     * 渐变化
     */
    private void changeAphla(int oldY, int scrollY) {
        // Fades the title over the first 45dp of scroll. At 3x density that is 135px, so scrollY
        // 45 gives alpha 0.33. Once the previous offset reaches 45dp, the title is set fully
        // opaque.
        final int totalY = UiUtil.dip2px(45);
        if (oldY < totalY) {
            if (scrollY > oldY) {
                float aphla = Math.min(1f, (float) scrollY / totalY);

                rlTitle.setAlpha(aphla);

            } else if (scrollY < oldY) {
                float aphla = (float) scrollY / totalY;

                rlTitle.setAlpha(aphla);
            }

        } else {
            rlTitle.setAlpha(1);

        }
    }


    @BindView(R.id.iv_cover_ad)
    ImageView ivAdCover;
    @BindView(R.id.ll_ad)
    LinearLayout llAd;
    private String desc,author,target;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_mon)
    TextView tvMon;
    @BindView(R.id.tv_day)
    TextView tvDay;

    private int[] month = new int[]{
            R.drawable.img_bookshelf_jan,
            R.drawable.img_bookshelf_feb,
            R.drawable.img_bookshelf_mar,
            R.drawable.img_bookshelf_apr,
            R.drawable.img_bookshelf_may,
            R.drawable.img_bookshelf_jun,
            R.drawable.img_bookshelf_jul,
            R.drawable.img_bookshelf_aug,
            R.drawable.img_bookshelf_sep,
            R.drawable.img_bookshelf_oct,
            R.drawable.img_bookshelf_nov,
            R.drawable.img_bookshelf_dec
    };


    @OnClick({R.id.rl_heart, R.id.tv_signin})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.rl_heart:
                // With no tip target, tapping the heart area does nothing.
                if(!TextUtils.isEmpty(target)){
                    MobclickAgent.onEvent(getContext(),"1010");
                    AppUtils.linkActive(getContext(),2,target,"书架-日历");
                }
                break;
            case R.id.tv_signin:
                MobclickAgent.onEvent(getContext(),"1018");
                goActivity(WelfareCenterActivity.class);
                break;
        }
    }

    @Override
    public void success2(int tag, String json) {
        super.success2(tag, json);
        // Every reply ends the pull-to-refresh spinner, whichever request it answers.
        if (refreshView!=null&& refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
        switch (tag){
            case 100015:
                BookListBean bookListBean = new Gson().fromJson(json, BookListBean.class);
                List<BookResponse> datalist = bookListBean.getData().getList();
                if (datalist.size() > 5) {
                    // Keeps at most five, appended to the shelf list. loadBookUpdata then fetches
                    // their details, and its reply saves them, which clears no_fivebook.
                    bookDataList.addAll(datalist.subList(0, 5));
                } else {
                    bookDataList.addAll(datalist);
                }
                 mAdapter.notifyDataSetChanged();
                loadBookUpdata();
                break;
            case 100016:
                BookUpdataBean bookUpdataBean = new Gson().fromJson(json, BookUpdataBean.class);
                HashMap<String, BookResponse> data = bookUpdataBean.getData();
                for (int i = 0; i < bookDataList.size(); i++) {
                    BookResponse bookResponse = bookDataList.get(i);
                    String bookId = bookResponse.getBookId() + "";
                    long upTime = bookResponse.getLastUpTime(); // compared below, before it takes the server's
                    if (data.get(bookId) == null) continue; // a book the server no longer lists keeps what the shelf has
                    bookResponse.setLastChapterName(data.get(bookId).getLastChapterName());
                    bookResponse.setLastUpTime(data.get(bookId).getLastUpTime());
                    bookResponse.setLastChapter(data.get(bookId).getLastChapter());
                    //服务端状态为0时保留本地的已读状态3
                    if (upTime == data.get(bookId).getLastUpTime()
                            && data.get(bookId).getStatus() == 0 && bookResponse.getStatus() == 3) {
                        bookResponse.setStatus(3);
                    } else {
                        // When the update time has changed, the server status replaces even a
                        // local 3, so a book with a newer update loses its read mark.
                        bookResponse.setStatus(data.get(bookId).getStatus());
                    }

                    bookResponse.setBookName(data.get(bookId).getBookName());
                    bookResponse.setBookAuthor(data.get(bookId).getBookAuthor());
                    bookResponse.setBookCover(data.get(bookId).getBookCover());
                }
                mAdapter.notifyDataSetChanged();
                saveAllBooks();
                break;
            case 100017:
                ShelfHeartTipBean shelfHeartTipBean = new Gson().fromJson(json, ShelfHeartTipBean.class);
                if (shelfHeartTipBean.getData() == null) break;
                this.desc = shelfHeartTipBean.getData().getDesc();
                this.author = shelfHeartTipBean.getData().getAuth();
                this.target = shelfHeartTipBean.getData().getTarget();
                // Stamping the current time lets loadHeartTip reuse this saved tip for the rest of
                // the day.
                shelfHeartTipBean.getData().setTime(System.currentTimeMillis());
                tvContent.setText(desc);
                tvAuthor.setText("── " + author);
                MyApp.getApplication().mDataManager.saveTipData(new Gson().toJson(shelfHeartTipBean));
                break;
            case 100030:
                SplashAdResponse splashAdResponse = new Gson().fromJson(json, SplashAdResponse.class);

                if (splashAdResponse.getCode() == 0) {
                    // Only the first ad is shown. With no ads or a non-zero code, the ad row keeps
                    // its current visibility.
                    if (splashAdResponse.getData().size() > 0) {
                        llAd.setVisibility(View.VISIBLE);
                        GlideUtils.loadImg(getContext(), splashAdResponse.getData().get(0).getPicUrl(), ivAdCover);
                        ivAdCover.setOnClickListener(view -> {
                            RxBus.get().send(RxBusCode.RX_BUS_CODE_START_CLICK_AD);
                            AppUtils.linkActive(getContext(), splashAdResponse.getData().get(0).getTargetType(), splashAdResponse.getData().get(0).getTarget(), "");
                        });
                    }
                }

                break;
        }
    }

    @Override
    public void fail2(Throwable throwable, int tag) {
        if ( refreshView!=null&& refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
    }


    /**
     * 广告
     */
    private void loadAd() {
        Map<String, String> map = new HashMap<>();
        map.put("place", "10");
        // TId carries the same channel preference that loadBook uses.
        map.put("TId", SPUtils.getInstance().getInt("preference", 1) + "");

        NetWorkUtils.post(getActivity(), map, "https://api.bookshelf.example/GetAdListByPlace", 100030, this);
    }
}
