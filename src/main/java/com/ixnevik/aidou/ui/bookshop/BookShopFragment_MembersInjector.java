package com.ixnevik.aidou.ui.bookshop;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookShopFragment_MembersInjector implements MembersInjector<BookShopFragment> {
  private final Provider<BookShopMvpPresenter<BookShopMvpView>> mPresenterProvider;

  public BookShopFragment_MembersInjector(
      Provider<BookShopMvpPresenter<BookShopMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BookShopFragment> create(
      Provider<BookShopMvpPresenter<BookShopMvpView>> mPresenterProvider) {
    return new BookShopFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BookShopFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      BookShopFragment instance, Provider<BookShopMvpPresenter<BookShopMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
