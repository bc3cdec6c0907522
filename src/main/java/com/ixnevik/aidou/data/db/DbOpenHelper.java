/*
 * An injected singleton greenDAO open helper that opens the database named AppConstants.DB_NAME
 * with the application context.
 */
package com.ixnevik.aidou.data.db;

import android.content.Context;

import com.ixnevik.aidou.data.db.model.DaoMaster;
import com.ixnevik.aidou.di.ApplicationContext;
import com.ixnevik.aidou.utils.AppConstants;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DbOpenHelper extends DaoMaster.OpenHelper {

    @Inject
    public DbOpenHelper(@ApplicationContext Context context) {
        super(context, AppConstants.DB_NAME);
    }

}
