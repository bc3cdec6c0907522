/*
 * Fetches channel info and section refreshes through the DataManager as RxJava streams, running
 * each request on the io scheduler and delivering the result on the Android main thread before
 * reporting to the attached view. Each subscription is added to the shared CompositeDisposable
 * from BasePresenter, so disposing that container also disposes pending calls. The channel call
 * reports failure to the view both for a nonzero response code and for a thrown error. The section
 * call only reports success and hands errors to the consumer returned by getConsumer().
 */
package com.ixnevik.aidou.ui.bookshop;

import com.androidnetworking.error.ANError;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.network.model.ChannelInfoResponse;
import com.ixnevik.aidou.ui.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class BookShopPresenter<V extends BookShopMvpView> extends BasePresenter<V> implements BookShopMvpPresenter<V> {
    @Inject
    public BookShopPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public void getTCChannelInfo(int channelid) {
        Map<String, String> params = new HashMap<>();
        // The id is sent as a string under "Id", so channel 5 gives the map {Id=5}.
        params.put("Id", String.valueOf(channelid));

        getCompositeDisposable().add(getDataManager()
                .doGetTChannelInfoApiCall(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelInfoResponse>() {
                    @Override
                    public void accept(ChannelInfoResponse channelInfoResponse) throws Exception {
                        // Loading is hidden before the code is checked, so it clears on both
                        // outcomes; code 0 means success and any other value goes to fail().
                        getMvpView().hideLoading();

                        if (channelInfoResponse.getCode() == 0) {
                            getMvpView().success(channelInfoResponse);
                        }else {
                            getMvpView().fail();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getMvpView().hideLoading();
                        getMvpView().fail();
                        // handleApiError takes an ANError, so only that type is cast and
                        // forwarded; any other throwable gets just the hideLoading and fail calls
                        // above.
                        if (throwable instanceof ANError) {
                            ANError anError = (ANError) throwable;
                            handleApiError(anError);
                        }
                    }
                }));
    }

    @Override
    public void refreshSection(int sectionid,int nowIndex,int sourcePos) {
        Map<String, String> params = new HashMap<>();
        params.put("Id", String.valueOf(sectionid));
        // nowIndex is both sent and echoed back to the view. sourcePos is never sent; the lambda
        // captures it and passes it to refreshSucc, so the view gets back the position it asked
        // about.
        params.put("nowIndex", String.valueOf(nowIndex));
        getCompositeDisposable().add(getDataManager()
                .doGetRrefreshSectionApiCall(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshSectionResponse -> {
                    // A nonzero code produces no view callback at all.
                    if(refreshSectionResponse.getCode()==0){
                        getMvpView().refreshSucc(refreshSectionResponse.getData(),sourcePos,nowIndex);
                    }
                }, getConsumer()));
    }


}
