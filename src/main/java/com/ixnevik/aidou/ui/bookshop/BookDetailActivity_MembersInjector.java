package com.ixnevik.aidou.ui.bookshop;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookDetailActivity_MembersInjector implements MembersInjector<BookDetailActivity> {
  private final Provider<BookDetailMvpPresenter<BookDetailMvpView>> mPresenterProvider;

  public BookDetailActivity_MembersInjector(
      Provider<BookDetailMvpPresenter<BookDetailMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BookDetailActivity> create(
      Provider<BookDetailMvpPresenter<BookDetailMvpView>> mPresenterProvider) {
    return new BookDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BookDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      BookDetailActivity instance,
      Provider<BookDetailMvpPresenter<BookDetailMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
