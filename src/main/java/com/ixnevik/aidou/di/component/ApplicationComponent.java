/*
 * Dagger singleton component built from ApplicationModule. It injects MyApp and exposes the
 * application context, the Application and the DataManager to code that holds the component.
 */
package com.ixnevik.aidou.di.component;

import android.app.Application;
import android.content.Context;

import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.di.ApplicationContext;
import com.ixnevik.aidou.di.module.ApplicationModule;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(MyApp app);

    @ApplicationContext
    Context context();

    Application application();

    DataManager getDataManager();
}
