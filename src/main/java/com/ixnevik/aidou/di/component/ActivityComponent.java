/*
 * Dagger component in the PerActivity scope that fills the injected fields of the listed screens,
 * using ActivityModule plus whatever ApplicationComponent exposes. A screen that needs injection
 * must have its own inject method here, because Dagger matches on the exact parameter type.
 */
package com.ixnevik.aidou.di.component;

import com.ixnevik.aidou.di.PerActivity;
import com.ixnevik.aidou.di.module.ActivityModule;
import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.ui.bookshop.BookDetailActivity;
import com.ixnevik.aidou.ui.bookshop.BookShopFragment;
import com.ixnevik.aidou.ui.login.LoginActivity;
import com.ixnevik.aidou.ui.mine.WelfareCenterActivity;
import com.ixnevik.aidou.ui.read.ReadActivity;
import com.ixnevik.aidou.ui.splash.SplashActivity;
import com.ixnevik.aidou.ui.welfare_center.WelfareCenterFragment;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {

    void inject(MainActivity activity);

    void inject(SplashActivity activity);

    void inject(LoginActivity activity);

    void inject(BookDetailActivity activity);

    void inject(WelfareCenterActivity activity);

    void inject(ReadActivity activity);

    /**
     * Fragments are injected through this same component, just like the activities.
     */
    void inject(BookShopFragment fragment);

    void inject(WelfareCenterFragment fragment);
}
