package com.ixnevik.aidou.ui.bookshop;

import com.ixnevik.aidou.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class BookShopPresenter_Factory<V extends BookShopMvpView> implements Factory<BookShopPresenter<V>> {
  private final MembersInjector<BookShopPresenter<V>> bookShopPresenterMembersInjector;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public BookShopPresenter_Factory(
      MembersInjector<BookShopPresenter<V>> bookShopPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    assert bookShopPresenterMembersInjector != null;
    this.bookShopPresenterMembersInjector = bookShopPresenterMembersInjector;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert compositeDisposableProvider != null;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public BookShopPresenter<V> get() {
    return MembersInjectors.injectMembers(
        bookShopPresenterMembersInjector,
        new BookShopPresenter<V>(dataManagerProvider.get(), compositeDisposableProvider.get()));
  }

  public static <V extends BookShopMvpView> Factory<BookShopPresenter<V>> create(
      MembersInjector<BookShopPresenter<V>> bookShopPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new BookShopPresenter_Factory<V>(
        bookShopPresenterMembersInjector, dataManagerProvider, compositeDisposableProvider);
  }
}
