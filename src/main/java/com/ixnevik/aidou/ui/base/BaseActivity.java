/*
 * Base activity for the app's screens. onCreate builds a Dagger ActivityComponent from the
 * application's component, registers the activity with the app and with RxBus, and then runs the
 * subclass hooks. Subclasses get navigation helpers, one shared progress dialog, toast and
 * status-view helpers, and a CompositeDisposable for their own requests. onDestroy reverses the
 * setup: it unregisters from RxBus, clears the disposables, dismisses the dialog and unbinds the
 * views that a subclass handed over through setUnBinder.
 */
package com.ixnevik.aidou.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.network2.NetWorkListenter;
import com.ixnevik.aidou.di.component.ActivityComponent;
import com.ixnevik.aidou.di.component.DaggerActivityComponent;
import com.ixnevik.aidou.di.module.ActivityModule;
import com.ixnevik.aidou.rxbus.RxBus;

import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 所有 Activity 的基类: beforeSet() -> setContentView(getLayoutId()) (为 0 时不设置) -> initWidget() -> eventOnClick()
 */
public abstract class BaseActivity extends AppCompatActivity implements MvpView, NetWorkListenter {

    /**
     * Built in onCreate before any hook runs, so a subclass can inject itself from it inside
     * initWidget, as ReadActivity does.
     */
    private ActivityComponent mActivityComponent;
    /**
     * Set by subclasses right after ButterKnife.bind. It is unbound and nulled in onDestroy, after
     * the subscriptions are cleared.
     */
    private Unbinder mUnBinder;
    /**
     * Created on the first showLoading and reused afterwards, so repeated loading calls share one
     * dialog.
     */
    private ProgressDialog mProgressDialog;
    /** The screen's own requests: cleared at destroy, so no answer reaches unbound views */
    protected final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built first so that getActivityComponent is already non-null when beforeSet and
        // initWidget run.
        mActivityComponent = DaggerActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .applicationComponent(((MyApp) getApplication()).getComponent())
                .build();
        MyApp.getApplication().addActivity(this);
        // Runs before any layout is set, so findViewById calls made here find nothing.
        beforeSet();
        // A layout id of 0 means the subclass sets its own content, and the iv_back wiring is then
        // skipped as well.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // Layouts that contain iv_back route it through onBackPressed, so a subclass that
            // overrides onBackPressed (ReadActivity does) also handles this button.
            View back = findViewById(R.id.iv_back);
            if (back != null) {
                back.setOnClickListener(v -> onBackPressed());
            }
        }
        // Paired with the unregister call at the start of onDestroy; every activity registered
        // here must go through that path.
        RxBus.get().register(this);
        initWidget();
        eventOnClick();
    }

    protected abstract int getLayoutId();

    protected abstract void initWidget();

    protected void beforeSet() {
    }

    protected void eventOnClick() {
    }

    public ActivityComponent getActivityComponent() {
        return mActivityComponent;
    }

    public void setUnBinder(Unbinder unBinder) {
        mUnBinder = unBinder;
    }

    public void goActivity(Class<?> cls) {
        goActivity(cls, null);
    }

    public void goActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public void goActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    public void setNavTitle(String title) {
        View view = findViewById(R.id.tv_title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        } else {
            setTitle(title);
        }
    }

    public void showNoDataStatusView(boolean show) {
        View statusView = findViewById(R.id.statusView);
        if (statusView != null) statusView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // Skips the dialog on a finishing activity, because its window is going away and showing a
        // dialog there can fail.
        if (isFinishing()) return;
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // The isShowing check makes a second showLoading a no-op instead of showing the dialog
        // again.
        if (!mProgressDialog.isShowing()) mProgressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if no dialog was ever created or if it is already dismissed, so calling it
        // unconditionally from error paths is fine.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    @Override
    public void onToast(String message) {
        // Null or empty messages are dropped. This is how a 401, for which apiErrorMessage returns
        // null, ends up with no toast.
        if (!TextUtils.isEmpty(message)) Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void handleApiError(ANError error) {
        hideLoading();
        // For a 401, apiErrorMessage has already sent the token-error RxBus event, and the null it
        // returns shows nothing here.
        onToast(BasePresenter.apiErrorMessage(error));
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void success2(int tag, String json) {
        // The NetWorkListenter callbacks here only close the dialog; subclasses override them to
        // use the tag and the JSON.
        hideLoading();
    }

    @Override
    public void fail2(Throwable throwable, int tag) {
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy. It clears subscriptions so that pending results
        // cannot reach views, hides the dialog, and only then unbinds the views.
        RxBus.get().unregister(this);
        mCompositeDisposable.clear();
        hideLoading();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
        super.onDestroy();
    }
}
