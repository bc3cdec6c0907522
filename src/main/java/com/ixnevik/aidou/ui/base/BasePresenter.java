/*
 * Base presenter that holds the DataManager and the CompositeDisposable given to its constructor,
 * plus the view between onAttach and onDetach. Subclasses add their requests to the disposable,
 * and onDetach clears it before dropping the view. getConsumer and handleError route failures:
 * network-library errors become toast text through apiErrorMessage, which
 * BaseActivity.handleApiError also uses, and any other error is logged.
 */
package com.ixnevik.aidou.ui.base;

import android.text.TextUtils;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.network.model.UserData;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    private final DataManager mDataManager;
    /**
     * Cleared rather than disposed in onDetach, so the same container still accepts new
     * subscriptions after a later onAttach.
     */
    private final CompositeDisposable mCompositeDisposable;

    /**
     * Null before onAttach and after onDetach; getConsumer and handleApiError check for null
     * before using it.
     */
    private V mMvpView;

    public BasePresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        this.mDataManager = dataManager;
        this.mCompositeDisposable = compositeDisposable;
    }

    @Override
    public void onAttach(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void onDetach() {
        // Clearing first disposes pending requests, so none of their callbacks run against the
        // nulled view.
        mCompositeDisposable.clear();
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    @Override
    public boolean isGuestUser() {
        // A missing or empty api key counts as a guest.
        return TextUtils.isEmpty(mDataManager.getApiKey());
    }

    @Override
    public UserData.DataBean getUserData() {
        return mDataManager.getUserData();
    }

    /**
     * subscribe 的 onError: 关闭加载框并处理错误
     */
    public Consumer<Throwable> getConsumer() {
        // Hides the dialog only if a view is attached; handleError runs either way.
        return throwable -> {
            if (mMvpView != null) mMvpView.hideLoading();
            handleError(throwable);
        };
    }

    public void handleError(Throwable throwable) {
        if (throwable instanceof ANError) {
            handleApiError((ANError) throwable);
        } else {
            Log.e("BasePresenter", "request failed", throwable);
        }
    }

    public void handleApiError(ANError error) {
        String message = apiErrorMessage(error);
        if (message != null && mMvpView != null) mMvpView.onToast(message);
    }

    /**
     * 401 表示登录过期: 发 RxBus 1004 (由订阅方提示并退出登录), 返回 null; 其它返回要提示的文字
     */
    static String apiErrorMessage(ANError error) {
        // A null error gets the generic network message.
        if (error == null) return "网络异常，请稍后重试";
        // A 401 is the session-expired case. For example, error code 401 sends
        // RX_BUS_CODE_TOKEN_ERROR and returns null, so no toast is shown.
        if (error.getErrorCode() == 401) {
            RxBus.get().send(RxBusCode.RX_BUS_CODE_TOKEN_ERROR);
            return null;
        }
        // Code 0 gets the connection-failure text; any other code, such as 500, gets the generic
        // text.
        return error.getErrorCode() == 0 ? "网络连接失败，请检查网络" : "网络异常，请稍后重试";
    }
}
