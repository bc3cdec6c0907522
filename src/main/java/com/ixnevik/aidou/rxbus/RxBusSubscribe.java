/*
 * Marks a method as an event-bus subscriber; runtime retention lets reflection read the annotation
 * while the app runs.
 */
package com.ixnevik.aidou.rxbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件订阅注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface RxBusSubscribe {
    /**
     * The default of -1 matches no RxBusCode constant.
     */
    int code() default -1;

    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
