package com.ixnevik.aidou.di.module;

import com.ixnevik.aidou.ui.mine.WelfareCenterMvpPresenter;
import com.ixnevik.aidou.ui.mine.WelfareCenterMvpView;
import com.ixnevik.aidou.ui.mine.WelfareCenterPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideWelfareCenterPresenterFactory
    implements Factory<WelfareCenterMvpPresenter<WelfareCenterMvpView>> {
  private final ActivityModule module;

  private final Provider<WelfareCenterPresenter<WelfareCenterMvpView>> presenterProvider;

  public ActivityModule_ProvideWelfareCenterPresenterFactory(
      ActivityModule module,
      Provider<WelfareCenterPresenter<WelfareCenterMvpView>> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public WelfareCenterMvpPresenter<WelfareCenterMvpView> get() {
    return Preconditions.checkNotNull(
        module.provideWelfareCenterPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WelfareCenterMvpPresenter<WelfareCenterMvpView>> create(
      ActivityModule module,
      Provider<WelfareCenterPresenter<WelfareCenterMvpView>> presenterProvider) {
    return new ActivityModule_ProvideWelfareCenterPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideWelfareCenterPresenter} */
  public static WelfareCenterMvpPresenter<WelfareCenterMvpView> proxyProvideWelfareCenterPresenter(
      ActivityModule instance, WelfareCenterPresenter<WelfareCenterMvpView> presenter) {
    return instance.provideWelfareCenterPresenter(presenter);
  }
}
