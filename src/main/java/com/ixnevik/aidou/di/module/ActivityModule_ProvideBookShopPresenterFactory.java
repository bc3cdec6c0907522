package com.ixnevik.aidou.di.module;

import com.ixnevik.aidou.ui.bookshop.BookShopMvpPresenter;
import com.ixnevik.aidou.ui.bookshop.BookShopMvpView;
import com.ixnevik.aidou.ui.bookshop.BookShopPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideBookShopPresenterFactory
    implements Factory<BookShopMvpPresenter<BookShopMvpView>> {
  private final ActivityModule module;

  private final Provider<BookShopPresenter<BookShopMvpView>> presenterProvider;

  public ActivityModule_ProvideBookShopPresenterFactory(
      ActivityModule module, Provider<BookShopPresenter<BookShopMvpView>> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public BookShopMvpPresenter<BookShopMvpView> get() {
    return Preconditions.checkNotNull(
        module.provideBookShopPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BookShopMvpPresenter<BookShopMvpView>> create(
      ActivityModule module, Provider<BookShopPresenter<BookShopMvpView>> presenterProvider) {
    return new ActivityModule_ProvideBookShopPresenterFactory(module, presenterProvider);
  }

  /** Proxies {@link ActivityModule#provideBookShopPresenter} */
  public static BookShopMvpPresenter<BookShopMvpView> proxyProvideBookShopPresenter(
      ActivityModule instance, BookShopPresenter<BookShopMvpView> presenter) {
    return instance.provideBookShopPresenter(presenter);
  }
}
