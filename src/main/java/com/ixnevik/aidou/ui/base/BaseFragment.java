/*
 * Base fragment for the app's screens. onCreateView inflates the layout, records whether the
 * fragment is visible, calls initWidget, registers with RxBus and calls lazyLoad. Later visibility
 * changes call lazyLoad again. Loading, toast and component access go through the host
 * BaseActivity and quietly do nothing when the host is not one. onDestroyView undoes the RxBus
 * registration, clears the disposables and unbinds the views, so these resources live with the
 * view, not with the fragment.
 */
package com.ixnevik.aidou.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.network2.NetWorkListenter;
import com.ixnevik.aidou.di.component.ActivityComponent;
import com.ixnevik.aidou.rxbus.RxBus;

import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 所有 Fragment 的基类: onCreateView 中 inflate(getLayoutId()) -> initWidget(root) -> lazyLoad();
 * isVisible 跟随 setUserVisibleHint / onHiddenChanged, 变为可见时再次 lazyLoad()
 */
public abstract class BaseFragment extends Fragment implements MvpView, NetWorkListenter {

    /**
     * True when the fragment is both user-visible and not hidden. lazyLoad is called on view
     * creation and on each change to visible, so implementations read this flag to decide whether
     * to load.
     */
    protected boolean isVisible;

    private Unbinder mUnBinder;
    /**
     * Kept only for showNoDataStatusView lookups; it is not cleared in onDestroyView.
     */
    private View mRootView;
    /** The fragment's own requests: cleared with its views, so no answer reaches unbound views */
    protected final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        mRootView = root;
        // Computed before initWidget so that both initWidget and the first lazyLoad see the
        // current state.
        isVisible = getUserVisibleHint() && !isHidden();
        initWidget(root);
        RxBus.get().register(this);
        // Called on every view creation, whatever the visibility, so lazyLoad has to check
        // isVisible and any loaded state itself.
        lazyLoad();
        return root;
    }

    protected abstract int getLayoutId();

    protected abstract void initWidget(View root);

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // setUserVisibleHint can arrive before onCreateView, for example from a pager, so lazyLoad
        // must cope with views that do not exist yet.
        if (isVisibleToUser) lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        if (!hidden) lazyLoad();
    }

    public BaseActivity getBaseActivity() {
        // Returns null both when the fragment is detached (getActivity is null) and when the host
        // is some other activity type.
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    public ActivityComponent getActivityComponent() {
        // A null from getBaseActivity propagates here, so callers must null-check before
        // injecting.
        return getBaseActivity() == null ? null : getBaseActivity().getActivityComponent();
    }

    public void setUnBinder(Unbinder unBinder) {
        mUnBinder = unBinder;
    }

    public void goActivity(Class<?> cls) {
        goActivity(cls, null);
    }

    public void goActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public void showNoDataStatusView(boolean show) {
        View statusView = mRootView == null ? null : mRootView.findViewById(R.id.statusView);
        if (statusView != null) statusView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // The dialog belongs to the host activity, so every fragment in it shares one dialog.
        if (getBaseActivity() != null) getBaseActivity().showLoading();
    }

    @Override
    public void hideLoading() {
        if (getBaseActivity() != null) getBaseActivity().hideLoading();
    }

    @Override
    public void onToast(String message) {
        // Inherits the host's rule that empty messages are dropped.
        if (getBaseActivity() != null) getBaseActivity().onToast(message);
    }

    @Override
    public void success2(int tag, String json) {
        hideLoading();
    }

    @Override
    public void fail2(Throwable throwable, int tag) {
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        // Runs at view destruction, so a fragment whose view is recreated registers again in
        // onCreateView without a double registration.
        RxBus.get().unregister(this);
        mCompositeDisposable.clear();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
        super.onDestroyView();
    }
}
