package com.ixnevik.aidou.di.module;

import com.ixnevik.aidou.ui.read.ReadMvpPresenter;
import com.ixnevik.aidou.ui.read.ReadMvpView;
import com.ixnevik.aidou.ui.read.ReadPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideReadPresenterFactory
    implements Factory<ReadMvpPresenter<ReadMvpView>> {
  private final ActivityModule module;

  private final Provider<ReadPresenter<ReadMvpView>> presenterProvider;

  public ActivityModule_ProvideReadPresenterFactory(
      ActivityModule module, Provider<ReadPresenter<ReadMvpView>> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ReadMvpPresenter<ReadMvpView> get() {
    return Preconditions.checkNotNull(
        module.provideReadPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReadMvpPresenter<ReadMvpView>> create(
      ActivityModule module, Provider<ReadPresenter<ReadMvpView>> presenterProvider) {
    return new ActivityModule_ProvideReadPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideReadPresenter} */
  public static ReadMvpPresenter<ReadMvpView> proxyProvideReadPresenter(
      ActivityModule instance, ReadPresenter<ReadMvpView> presenter) {
    return instance.provideReadPresenter(presenter);
  }
}
