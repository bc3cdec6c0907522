/*
 * Lets the user convert score into book currency. initWidget reads the cached user, shows the
 * score divided by 10000, and lists four fixed options in a two-column grid. onItemClick keeps
 * exactly one option checked and records its amount in value, which onClickViewed sends to the
 * exchange API. A successful reply updates the cached user's score and gold, saves it and
 * refreshes the balance text.
 */
package com.ixnevik.aidou.ui.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.error.ANError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.UserData;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.mine.adapter.ExchangeBookCurrencyAdapter;
import com.ixnevik.aidou.utils.QuUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换书币
 */

public class ExchangeBookCurrencyActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    private ExchangeBookCurrencyAdapter mAdapter;

    private UserData.DataBean userData;
    private List<ExchangeBookCurrencyResponse> dataList = new ArrayList<>();
    /**
     * Holds one of the option amounts (100, 500, 1000 or 2000), since it is set only here and in
     * onItemClick; 100 matches the first option, which is created checked.
     */
    private int value = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_book_currenry;
    }


    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        userData = MyApp.getApplication().mDataManager.getUserData();
        // The raw score is divided by 10000 before formatting, so a score of 25000 is passed to
        // parseIntTwoPoint as 2.5.
        tvMoney.setText(QuUtils.parseIntTwoPoint(userData.getScoreValue() / 10000d));
        dataList.add(new ExchangeBookCurrencyResponse(100, 1, true));
        dataList.add(new ExchangeBookCurrencyResponse(500, 5, false));
        dataList.add(new ExchangeBookCurrencyResponse(1000, 10, false));
        dataList.add(new ExchangeBookCurrencyResponse(2000, 20, false));
        mRecyclerView.setHasFixedSize(true);
        // Vertical scrolling is turned off so the four options lay out as two fixed rows inside
        // the page.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new ExchangeBookCurrencyAdapter(dataList);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Unchecks every option before checking the clicked one, so exactly one stays selected;
     * setNewData with the same list makes the adapter redraw the check marks.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setChecked(false);

        }

        value = dataList.get(position).getBookCurrency();
        dataList.get(position).setChecked(true);

        mAdapter.setNewData(dataList);


    }

    @OnClick({R.id.tv_exchange})
    public void onClickViewed(View view) {
        Map<String, String> map = new HashMap<>();
        map.put("value", String.valueOf(value));
        showLoading();
        // Runs the request on the IO scheduler and handles the reply on the main thread, with the
        // subscription kept in mCompositeDisposable. Loading is hidden on both the success and the
        // error path.
        mCompositeDisposable.add(MyApp.getApplication().mDataManager.doGetScoreExchangeGoldApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(exchangeBookResponse -> {
                    hideLoading();
                    // Code 0 counts as success; any other code only shows a failure toast and
                    // leaves the cached user unchanged.
                    if (exchangeBookResponse.getCode() == 0) {
                        onToast("兑换成功");
                        userData.setScoreValue(exchangeBookResponse.getData().getScoreValue());
                        userData.setGoldValue(exchangeBookResponse.getData().getGoldValue());
                        tvMoney.setText(QuUtils.parseIntTwoPoint(exchangeBookResponse.getData().getScoreValue() / 10000d));
                        MyApp.getApplication().mDataManager.saveUserData(userData);
                    } else {
                        onToast("兑换失败");
                    }
                }, throwable -> {
                    hideLoading();
                    // Only ANError failures are passed to handleApiError; other errors just hide
                    // the loading view.
                    if (throwable instanceof ANError) {
                        ANError anError = (ANError) throwable;
                        handleApiError(anError);
                    }
                }));

    }


    /**
     * Plain holder for one exchange option, built locally in initWidget rather than parsed from a
     * reply; isChecked is its only mutable field.
     */
    public static class ExchangeBookCurrencyResponse {

        private int bookCurrency;
        private int money;
        private boolean isChecked;

        public int getBookCurrency() {
            return bookCurrency;
        }

        public int getMoney() {
            return money;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public ExchangeBookCurrencyResponse(int bookCurrency, int money, boolean isChecked) {
            this.bookCurrency = bookCurrency;
            this.money = money;
            this.isChecked = isChecked;
        }
    }
}
