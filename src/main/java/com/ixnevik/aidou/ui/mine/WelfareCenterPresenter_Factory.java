package com.ixnevik.aidou.ui.mine;

import com.ixnevik.aidou.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class WelfareCenterPresenter_Factory<V extends WelfareCenterMvpView>
  implements Factory<WelfareCenterPresenter<V>> {
  private final MembersInjector<WelfareCenterPresenter<V>> welfareCenterPresenterMembersInjector;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public WelfareCenterPresenter_Factory(
      MembersInjector<WelfareCenterPresenter<V>> welfareCenterPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    assert welfareCenterPresenterMembersInjector != null;
    this.welfareCenterPresenterMembersInjector = welfareCenterPresenterMembersInjector;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert compositeDisposableProvider != null;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public WelfareCenterPresenter<V> get() {
    return MembersInjectors.injectMembers(
        welfareCenterPresenterMembersInjector,
        new WelfareCenterPresenter<V>(dataManagerProvider.get(), compositeDisposableProvider.get()));
  }

  public static <V extends WelfareCenterMvpView> Factory<WelfareCenterPresenter<V>> create(
      MembersInjector<WelfareCenterPresenter<V>> welfareCenterPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new WelfareCenterPresenter_Factory<V>(
        welfareCenterPresenterMembersInjector, dataManagerProvider, compositeDisposableProvider);
  }
}
