/*
 * Binds the app's data interfaces to their App implementations for Dagger, each as a singleton,
 * and exposes the Application both as itself and as the qualified Context. Each implementation is
 * built by its own constructor, and every injection point in one component shares that instance.
 */
package com.ixnevik.aidou.di.module;

import android.app.Application;
import android.content.Context;

import com.ixnevik.aidou.data.AppDataManager;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.db.AppDbHelper;
import com.ixnevik.aidou.data.db.DbHelper;
import com.ixnevik.aidou.data.network.ApiHelper;
import com.ixnevik.aidou.data.network.AppApiHelper;
import com.ixnevik.aidou.data.prefs.AppPreferencesHelper;
import com.ixnevik.aidou.data.prefs.PreferencesHelper;
import com.ixnevik.aidou.di.ApplicationContext;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Application-wide bindings. ApiHeader and DbOpenHelper come from their own @Inject constructors.
 */
@Module
public class ApplicationModule {

    /**
     * Returned by both context providers, so the Context handed out here is the Application and
     * not an Activity.
     */
    private final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return mApplication;
    }

    /**
     * Unqualified and unscoped, yet always the same object, because it returns the stored field.
     */
    @Provides
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @Singleton
    DataManager provideDataManager(AppDataManager appDataManager) {
        return appDataManager;
    }

    @Provides
    @Singleton
    DbHelper provideDbHelper(AppDbHelper appDbHelper) {
        return appDbHelper;
    }

    @Provides
    @Singleton
    PreferencesHelper providePreferencesHelper(AppPreferencesHelper appPreferencesHelper) {
        return appPreferencesHelper;
    }

    @Provides
    @Singleton
    ApiHelper provideApiHelper(AppApiHelper appApiHelper) {
        return appApiHelper;
    }
}
