/*
 * Empty subclass of Glide's AppGlideModule; it adds no configuration of its own.
 */
package com.ixnevik.aidou.data.network.local;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {
}
