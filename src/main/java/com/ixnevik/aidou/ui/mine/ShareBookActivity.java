/*
 * Shows a four-column grid of recommended books to share, lets the user pick one, and opens a
 * share dialog for it. loadData fills shareBookList and resets clickPosition, onItemClick checks
 * one entry and records its index, and btnShare builds a BookResponse from that entry. changeBook
 * reloads with change set, so a failed reload keeps the current grid instead of the error view.
 * Activity results are forwarded to UMShareAPI so sharing can finish.
 */
package com.ixnevik.aidou.ui.mine;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.error.ANError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.model.ShareBookResponse;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.mine.adapter.ShareBookAdapter;
import com.ixnevik.aidou.widget.ShareDialog;
import com.ixnevik.aidou.widget.StatusView;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShareBookActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.statusView)
    StatusView statusView;
    @BindView(R.id.ll_view)
    LinearLayout llView;

    private ShareBookAdapter mAdapter;
    private List<ShareBookResponse.DataBean> shareBookList = new ArrayList<>();
    /**
     * Index of the picked book in shareBookList, or -1 when none is picked; btnShare does nothing
     * while it is -1.
     */
    private int clickPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_book;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        // Vertical scrolling is turned off so the grid does not scroll by itself inside its
        // parent.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new ShareBookAdapter(shareBookList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        showLoading();
        loadData(false);
    }

    public void btnShare(View view) {
        if (clickPosition != -1) {
            // Only id, name, cover and description are copied into the object given to
            // ShareDialog.
            BookResponse bookResponse = new BookResponse();
            bookResponse.setBookId(shareBookList.get(clickPosition).getBookId());
            bookResponse.setBookName(shareBookList.get(clickPosition).getBookName());
            bookResponse.setBookCover(shareBookList.get(clickPosition).getBookCover());
            bookResponse.setBookDesc(shareBookList.get(clickPosition).getBookDesc());
            new ShareDialog(this, bookResponse, 1);
        }
    }

    private void loadData(boolean change) {
        mCompositeDisposable.add(MyApp.getApplication().mDataManager.doGetShareBookRecommendListApiCall()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareBookResponse -> {
                    hideLoading();
                    if (shareBookResponse.getCode() == 0) {
                        // Reset on every successful load so an index from the old list never
                        // points into the new one.
                        clickPosition = -1;
                        llView.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.GONE);
                        shareBookList.clear();
                        shareBookList.addAll(shareBookResponse.getData());
                        mAdapter.setNewData(shareBookList);
                    } else {
                        // On a reload failure the existing grid stays visible; only the first load
                        // swaps in the error view.
                        if (!change){
                            llView.setVisibility(View.GONE);
                            statusView.setVisibility(View.VISIBLE);
                            statusView.showErrorView();
                        }
                    }
                }, throwable -> {
                    hideLoading();
                    if (!change){
                        llView.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.showErrorView();
                    }
                    if (throwable instanceof ANError) {
                        ANError anError = (ANError) throwable;
                        handleApiError(anError);
                    }
                }));
    }

    public void changeBook(View view) {
        loadData(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // All flags are cleared before the clicked one is set so exactly one book stays checked,
        // and its index is kept for btnShare.
        if (shareBookList.get(position) != null) {
            for (int i = 0; i < shareBookList.size(); i++) {
                shareBookList.get(i).setChecked(false);
            }
            clickPosition = position;
            shareBookList.get(position).setChecked(true);
            mAdapter.setNewData(shareBookList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share library receives the results of screens it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
