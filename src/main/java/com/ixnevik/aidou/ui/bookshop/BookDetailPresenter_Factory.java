package com.ixnevik.aidou.ui.bookshop;

import com.ixnevik.aidou.data.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class BookDetailPresenter_Factory<V extends BookDetailMvpView>
        implements Factory<BookDetailPresenter<V>> {
  private final MembersInjector<BookDetailPresenter<V>> bookDetailPresenterMembersInjector;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  public BookDetailPresenter_Factory(
      MembersInjector<BookDetailPresenter<V>> bookDetailPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider,
          Provider<CompositeDisposable> compositeDisposableProvider) {
    assert bookDetailPresenterMembersInjector != null;
    this.bookDetailPresenterMembersInjector = bookDetailPresenterMembersInjector;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert compositeDisposableProvider != null;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public BookDetailPresenter<V> get() {
    return MembersInjectors.injectMembers(
        bookDetailPresenterMembersInjector,
        new BookDetailPresenter<V>(dataManagerProvider.get(), compositeDisposableProvider.get()));
  }

  public static <V extends BookDetailMvpView> Factory<BookDetailPresenter<V>> create(
      MembersInjector<BookDetailPresenter<V>> bookDetailPresenterMembersInjector,
      Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new BookDetailPresenter_Factory<V>(
            bookDetailPresenterMembersInjector, dataManagerProvider, compositeDisposableProvider);
  }
}
