/*
 * Thread choices for RxBusSubscribe.threadMode, whose default is CURRENT_THREAD.
 */
package com.ixnevik.aidou.rxbus;

/**
 * 线程类型
 */

public enum ThreadMode {
    CURRENT_THREAD,
    MAIN,
    NEW_THREAD
}
