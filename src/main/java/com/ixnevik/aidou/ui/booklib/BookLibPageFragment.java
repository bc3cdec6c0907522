/*
 * Shows one library's categories as a two-column grid, loading them once when the fragment becomes
 * visible and opening a list screen when one is tapped. The library id comes in through the
 * arguments Bundle built by getInstance. initWidget binds the views and marks the fragment
 * prepared, lazyLoad starts the first request, and loadDatas appends the returned categories to
 * datas, which the adapter also holds. The status view shows errors and empty results, and its
 * refresh click reruns the request.
 */
package com.ixnevik.aidou.ui.booklib;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.error.ANError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookLibResponse;
import com.ixnevik.aidou.ui.base.BaseFragment;
import com.ixnevik.aidou.ui.booklib.adapter.BookLibPageAdapter;
import com.ixnevik.aidou.widget.StatusView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookLibPageFragment extends BaseFragment implements StatusView.ClickRefreshListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.statusView)
    StatusView mStatusView;

    /**
     * Set once the views are bound, and cleared as soon as lazyLoad starts a load, so that later
     * lazyLoad calls return early.
     */
    private boolean isPrepared;
    private int tcId;
    private static final String TCID = "tcId";//书库id
    /**
     * The same list is given to the adapter, so items added here are what the grid shows.
     */
    private List<BookLibResponse.DataBean> datas = new ArrayList<>();
    private BookLibPageAdapter mAdapter;

    /**
     * The id travels in the arguments Bundle so that lazyLoad can read it back under the TCID key.
     */
    public static BookLibPageFragment getInstance(int tcId) {
        BookLibPageFragment sf = new BookLibPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TCID, tcId);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_booklib_page;
    }

    @Override
    protected void initWidget(View view) {
        // The unbinder is stored so the bindings can be released later; the fields below are
        // usable only after this call.
        setUnBinder(ButterKnife.bind(this, view));
        isPrepared = true;
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new BookLibPageAdapter(datas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        mStatusView.setClickRefreshListener(this);
    }

    @Override
    protected void lazyLoad() {
        // Both conditions must hold: the views exist, and the page is on screen.
        if (!isPrepared || !isVisible) {
            return;
        }
        //防止重复加载数据
        if (datas.size() != 0)
            return;
        Bundle bundle = getArguments();
        // This is cleared before the id is checked, so a missing Bundle or an id of -1 leaves the
        // page without data and stops any later attempt.
        isPrepared = false;
        if (bundle != null) {
            tcId = bundle.getInt(TCID, -1);
            if (tcId != -1) {
                showLoading();
                loadDatas(tcId);
            }
        }
    }

    private void loadDatas(int tcId) {
        Map<String, String> map = new HashMap<>();
        map.put("tcId", String.valueOf(tcId));
        showLoading();
        mCompositeDisposable.add(MyApp.getApplication().mDataManager
                .doGetStackRoomListApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BookLibResponse>() {
                    @Override
                    public void accept(BookLibResponse bookLibResponse) throws Exception {
                        // A code of 0 means success; other codes show the error view only when
                        // nothing has been shown yet.
                        if (bookLibResponse.getCode() == 0) {
                            List<BookLibResponse.DataBean> bookLibResponseData = bookLibResponse.getData();
                            for (int i = 0; i < bookLibResponseData.size(); i++) {
                                // Categories whose count is not above zero are dropped, so a reply
                                // of three items with counts 5, 0 and 2 adds two.
                                if (bookLibResponseData.get(i).getCnt() > 0) {
                                    datas.add(bookLibResponseData.get(i));
                                }
                            }
                            // The no-data state reflects the whole accumulated list, not just this
                            // reply.
                            showNoDataStatusView(datas.size() == 0);
                            mAdapter.setNewData(datas);
                        } else {
                            if (datas.size() == 0){
                                mStatusView.setVisibility(View.VISIBLE);
                                mStatusView.showErrorView();
                            }
                        }
                        hideLoading();
                    }
                }, throwable -> {
                    hideLoading();
                    // This is guarded against null, since the view field may be unset when the
                    // error arrives.
                    if (mStatusView != null) {
                        mStatusView.setVisibility(View.VISIBLE);
                        mStatusView.showErrorView();
                    }
                    // Only network-library errors go to the activity's shared handler; other
                    // failures just show the error view.
                    if (throwable instanceof ANError) {
                        getBaseActivity().handleApiError((ANError) throwable);
                    }
                }));
    }

    @Override
    public void clickTorefresh() {
        // This reuses the id that lazyLoad read; new items are appended to datas.
        loadDatas(tcId);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("tcId", datas.get(position).getTc());
        bundle.putString("tcName", datas.get(position).getName());
        // The category's id, name and type list are passed on to the list screen.
        bundle.putIntegerArrayList("typeList", (ArrayList<Integer>) datas.get(position).getTypeList());
        goActivity(BookLibListActivity.class, bundle);
        //友盟
        if (tcId == 1) {
            MobclickAgent.onEvent(getContext(), "1061", (position + 1) + "");
        } else if (tcId == 2) {
            MobclickAgent.onEvent(getContext(), "1062", (position + 1) + "");
        } else {
            MobclickAgent.onEvent(getContext(), "1063", (position + 1) + "");
        }
    }
}
