/*
 * Dagger module built around one AppCompatActivity, supplying that activity, per-request helpers
 * and the presenter for each screen. The activity passed to the constructor is returned both as a
 * plain activity and as the @ActivityContext Context, and the layout manager provider receives it
 * back through the graph. Each presenter provider binds a concrete presenter, which Dagger
 * constructs itself, to its MVP interface under @PerActivity scope.
 */
package com.ixnevik.aidou.di.module;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;

import com.ixnevik.aidou.di.ActivityContext;
import com.ixnevik.aidou.di.PerActivity;
import com.ixnevik.aidou.ui.MainMvpPresenter;
import com.ixnevik.aidou.ui.MainMvpView;
import com.ixnevik.aidou.ui.MainPresenter;
import com.ixnevik.aidou.ui.bookshop.BookDetailMvpPresenter;
import com.ixnevik.aidou.ui.bookshop.BookDetailMvpView;
import com.ixnevik.aidou.ui.bookshop.BookDetailPresenter;
import com.ixnevik.aidou.ui.bookshop.BookShopMvpPresenter;
import com.ixnevik.aidou.ui.bookshop.BookShopMvpView;
import com.ixnevik.aidou.ui.bookshop.BookShopPresenter;
import com.ixnevik.aidou.ui.login.LoginMvpPresenter;
import com.ixnevik.aidou.ui.login.LoginMvpView;
import com.ixnevik.aidou.ui.login.LoginPresenter;
import com.ixnevik.aidou.ui.mine.WelfareCenterMvpPresenter;
import com.ixnevik.aidou.ui.mine.WelfareCenterMvpView;
import com.ixnevik.aidou.ui.mine.WelfareCenterPresenter;
import com.ixnevik.aidou.ui.read.ReadMvpPresenter;
import com.ixnevik.aidou.ui.read.ReadMvpView;
import com.ixnevik.aidou.ui.read.ReadPresenter;
import com.ixnevik.aidou.ui.splash.SplashMvpPresenter;
import com.ixnevik.aidou.ui.splash.SplashMvpView;
import com.ixnevik.aidou.ui.splash.SplashPresenter;

import dagger.Provides;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Provide your activity based variables. These are used by Dagger to pass in needed variables.
 */

@dagger.Module
public class ActivityModule {

    /**
     * The single activity this module serves; every activity-bound binding here resolves to this
     * instance.
     */
    private AppCompatActivity mActivity;

    public ActivityModule(AppCompatActivity activity) {
        mActivity = activity;
    }

    @Provides
    @ActivityContext
    Context provideContext() {
        return mActivity;
    }

    @Provides
    AppCompatActivity provideActivity() {
        return mActivity;
    }

    /**
     * Unscoped, so every injection point gets its own new CompositeDisposable rather than a shared
     * one.
     */
    @Provides
    CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }

    @PerActivity
    @Provides
    SplashMvpPresenter<SplashMvpView> provideSplashPresenter(
            SplashPresenter<SplashMvpView> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    MainMvpPresenter<MainMvpView> provideMainPresenter(
            MainPresenter<MainMvpView> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    LoginMvpPresenter<LoginMvpView> provideLoginPresenter(
            LoginPresenter<LoginMvpView> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    BookShopMvpPresenter<BookShopMvpView> provideBookShopPresenter(
            BookShopPresenter<BookShopMvpView> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    BookDetailMvpPresenter<BookDetailMvpView> provideBookDetailPresenter(
            BookDetailPresenter<BookDetailMvpView> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    ReadMvpPresenter<ReadMvpView> provideReadPresenter(
            ReadPresenter<ReadMvpView> presenter) {
        return presenter;
    }

    @PerActivity
    @Provides
    WelfareCenterMvpPresenter<WelfareCenterMvpView> provideWelfareCenterPresenter(
            WelfareCenterPresenter<WelfareCenterMvpView> presenter) {
        return presenter;
    }

    /**
     * Unscoped and built from the activity provided above, so each injection gets a fresh manager;
     * a layout manager can be attached to only one RecyclerView at a time.
     */
    @Provides
    LinearLayoutManager provideLinearLayoutManager(AppCompatActivity activity) {
        return new LinearLayoutManager(activity);
    }

}
