package com.ixnevik.aidou.ui.mine;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelfareCenterActivity_MembersInjector implements MembersInjector<WelfareCenterActivity> {
  private final Provider<WelfareCenterMvpPresenter<WelfareCenterMvpView>>
      mPresenterProvider;

  public WelfareCenterActivity_MembersInjector(
      Provider<WelfareCenterMvpPresenter<WelfareCenterMvpView>> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WelfareCenterActivity> create(
      Provider<WelfareCenterMvpPresenter<WelfareCenterMvpView>> mPresenterProvider) {
    return new WelfareCenterActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WelfareCenterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      WelfareCenterActivity instance,
      Provider<WelfareCenterMvpPresenter<WelfareCenterMvpView>> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
