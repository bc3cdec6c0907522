/*
 * Dagger module constructed with one Service, which it keeps in a final field.
 */
package com.ixnevik.aidou.di.module;

import android.app.Service;

@dagger.Module
public class ServiceModule {
    private final Service mService;

    public ServiceModule(Service service) {
        mService = service;
    }

}
