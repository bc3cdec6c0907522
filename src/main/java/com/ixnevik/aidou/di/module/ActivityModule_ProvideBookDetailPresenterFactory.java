package com.ixnevik.aidou.di.module;

import com.ixnevik.aidou.ui.bookshop.BookDetailMvpPresenter;
import com.ixnevik.aidou.ui.bookshop.BookDetailMvpView;
import com.ixnevik.aidou.ui.bookshop.BookDetailPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideBookDetailPresenterFactory
    implements Factory<BookDetailMvpPresenter<BookDetailMvpView>> {
  private final ActivityModule module;

  private final Provider<BookDetailPresenter<BookDetailMvpView>> presenterProvider;

  public ActivityModule_ProvideBookDetailPresenterFactory(
      ActivityModule module, Provider<BookDetailPresenter<BookDetailMvpView>> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public BookDetailMvpPresenter<BookDetailMvpView> get() {
    return Preconditions.checkNotNull(
        module.provideBookDetailPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BookDetailMvpPresenter<BookDetailMvpView>> create(
      ActivityModule module, Provider<BookDetailPresenter<BookDetailMvpView>> presenterProvider) {
    return new ActivityModule_ProvideBookDetailPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideBookDetailPresenter} */
  public static BookDetailMvpPresenter<BookDetailMvpView> proxyProvideBookDetailPresenter(
      ActivityModule instance, BookDetailPresenter<BookDetailMvpView> presenter) {
    return instance.provideBookDetailPresenter(presenter);
  }
}
