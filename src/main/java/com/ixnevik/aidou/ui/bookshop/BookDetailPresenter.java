/*
 * Backs the book-detail screen by turning view requests into network calls and pushing the results
 * back to the view. The two data methods build a string parameter map and run the DataManager call
 * on an IO thread. They deliver the result on the Android main thread and register the
 * subscription with the shared CompositeDisposable. Only responses with code 0 reach the view, and
 * errors go to the base presenter's consumer. loadBanner makes no network call and reads its ad
 * settings from app constants.
 */
package com.ixnevik.aidou.ui.bookshop;

import android.text.TextUtils;

import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.advert.Advertising;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.ui.base.BasePresenter;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class BookDetailPresenter<V extends BookDetailMvpView> extends BasePresenter<V>
        implements BookDetailMvpPresenter<V> {

    @Inject
    public BookDetailPresenter(DataManager dataManager,
                                 CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public void getBookInfo(String bookId) {
        // A null or empty id sends no request and leaves the view untouched.
        if (!TextUtils.isEmpty(bookId)){
            Map<String, String> params = new HashMap<>();
            params.put("bookId", bookId);
            getCompositeDisposable().add(getDataManager()
                    .doGetBookInfoApiCall(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bookInfoResponse -> {
                        if (bookInfoResponse.getCode()==0){
                            getMvpView().loadSucc(bookInfoResponse);
                        }
                    }, getConsumer()));
        }
    }

    @Override
    public void getBookComTypeList(long bookId, int bookType, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        params.put("bookType", String.valueOf(bookType));
        getCompositeDisposable().add(getDataManager()
                .doGetBookComTypeListApiCall(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshSectionResponse -> {
                    // position is passed through unchanged, so the view can place the returned
                    // list where the request came from.
                    if (refreshSectionResponse.getCode()==0){
                        getMvpView().changeSucc(refreshSectionResponse.getData(),position);
                    }
                }, getConsumer()));
    }

    @Override
    public void loadBanner() {
        AdvertType advertType= AppUtils.getAdvertType(Advertising.BANNER);
        // With no banner type configured no banner is added; otherwise advertMap is expected to
        // hold an entry for that type.
        if (advertType!=null){
            getMvpView().addBanner(advertType,
                    AppConstants.advertMap.get(advertType).getAppId(),
                    AppConstants.advertMap.get(advertType).getBannerId());
        }
    }
}
