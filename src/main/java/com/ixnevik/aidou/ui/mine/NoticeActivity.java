/*
 * Shows system notices, first from a locally cached JSON file and then from the server.
 * getLocalData reads the cache on an IO thread and, on the main thread, seeds both lists and
 * nextId before calling loadData, which it also does when the read fails. loadData posts nextId,
 * and success2 appends the returned notices to tempList and rebuilds the displayed list as its
 * reverse. It then advances nextId to the last received notice's id and writes the merged notices
 * and nextId back to the cache, the adapter and the app's data manager. Refresh clears tempList
 * and nextId so the next reply rebuilds everything.
 */
package com.ixnevik.aidou.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.NoticeBean;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.mine.adapter.NoticekListAdapter;
import com.ixnevik.aidou.utils.FileUtils;
import com.ixnevik.aidou.widget.StatusView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity implements StatusView.ClickRefreshListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_sea)
    ImageView ivSea;
    @BindView(R.id.rl_bookshop)
    RelativeLayout rlBookshop;
    @BindView(R.id.status_rv)
    RecyclerView statusRv;
    private NoticekListAdapter adapter;
    @BindView(R.id.statusView)
    StatusView statusView;
    /**
     * Id of the last notice received, sent as "NextId"; it is 0 before anything is loaded, and the
     * cache or each non-empty reply updates it.
     */
    private int nextId = 0;
    /**
     * Displayed list, shared by reference with the adapter; success2 sets it to the reverse of
     * tempList.
     */
    private List list;
    /**
     * All notices in the order they were received; it is the source for both the display and the
     * cache file.
     */
    private List tempList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));

        setNavTitle("公告通知");

        statusRv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        statusRv.setLayoutManager(layoutManager);

        list = new ArrayList();
        tempList = new ArrayList();

        // The adapter keeps this list, so later changes only need notifyDataSetChanged.
        adapter = new NoticekListAdapter(this, list);
        statusRv.setAdapter(adapter);
        statusView.setClickRefreshListener(this);

        // The network fetch is started from inside the cache read, so it always runs after the
        // cache has been applied.
        getLocalData();
    }

    // Shows the cached notices first, then fetches newer ones from the server
    private void getLocalData() {
        showLoading();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Runs on an IO thread because of subscribeOn, keeping the file read off the main
                // thread.
                String noticeJson = FileUtils.getFileFromSD("aidou_notice");
                e.onNext(noticeJson);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        NoticeBean noticeBean = new Gson().fromJson(s, NoticeBean.class);
                        if (noticeBean.getData() != null) {
                            list.addAll(noticeBean.getData());
                            tempList.addAll(noticeBean.getData());
                            // Only list is reversed; tempList keeps the received order, so a cache
                            // of [a, b, c] displays as c, b, a.
                            Collections.reverse(list);
                            adapter.notifyDataSetChanged();
                            nextId = noticeBean.getNextId();
                        }
                        // The server is asked for notices after nextId whether or not the cache
                        // held any.
                        loadData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed cache read still falls through to the network fetch, starting
                        // from nextId 0.
                        loadData();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadData() {

        Map<String, String> map = new HashMap<>();
        map.put("NextId", nextId + "");
        NetWorkUtils.post(this, map, "https://api.reader.example/GetSysNoticeList", 100010, this);
        showLoading();

    }


    @Override
    public void success2(int tag, String s) {
        super.success2(tag, s);
        switch (tag) {
            case 100010:
                NoticeBean noticeBean = new Gson().fromJson(s, NoticeBean.class);
                if (noticeBean != null) {
                    List<NoticeBean.DataBean> data = noticeBean.getData();
                    // New notices extend tempList, then list is rebuilt from it and reversed;
                    // tempList [a, b] plus reply [c] displays as c, b, a.
                    tempList.addAll(data);
                    list.clear();
                    list.addAll(tempList);
                    Collections.reverse(list);
                    adapter.notifyDataSetChanged();

                    // nextId still holds its value from before this reply here, so the empty view
                    // shows only when nothing was cached or loaded and the list is empty.
                    if (nextId == 0 && list.size() == 0) {
                        showNoDataStatusView(true);
                    } else {
                        showNoDataStatusView(false);
                    }
                    // Advances only when the reply has items; ids 10, 11, 12 in that order make
                    // nextId 12, while an empty reply keeps the old value.
                    if(data.size()>0){
                        nextId = data.get(data.size() - 1).getId();
                    }
                    // The bean's data is replaced by the whole tempList, so the file holds every
                    // notice, not just this page. Any exception while saving is caught and
                    // ignored, and the display updated above stays as it is.
                    try{
                        noticeBean.getData().clear();
                        noticeBean.getData().addAll(tempList);
                        noticeBean.setNextId(nextId);
                        adapter.setNextId(nextId);
                        FileUtils.saveToSD(new Gson().toJson(noticeBean), "aidou_notice");
                        MyApp.getApplication().mDataManager.saveNextId(nextId);
                    }catch (Exception e){

                    }

                }

                break;

            default:
                break;
        }
    }

    @Override
    public void fail2(Throwable throwable, int tag) {
        // No handling beyond the base class; the list keeps whatever the cache supplied.
        super.fail2(throwable, tag);
    }


    @Override
    public void clickTorefresh() {
        // Clearing tempList makes the next reply replace the list, and success2 then overwrites
        // the cache with it.
        nextId = 0;
        tempList.clear();
        loadData();
    }
}
