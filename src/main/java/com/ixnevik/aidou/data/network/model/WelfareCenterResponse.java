/*
 * Groups four pieces of data into one object: a list of SignDataBean, two separate lists of
 * TaskDataBean, and one UserSignBean. Unlike the other models here, it does not extend
 * BaseResponse, so it carries none of that class's members.
 */
package com.ixnevik.aidou.data.network.model;

import com.ixnevik.aidou.data.network.model.welfareCenter.SignDataBean;
import com.ixnevik.aidou.data.network.model.welfareCenter.TaskDataBean;
import com.ixnevik.aidou.data.network.model.welfareCenter.UserSignBean;

import java.util.List;

public class WelfareCenterResponse {
    /**
     * Each field stays null until its setter runs, and the getters return the stored references
     * without copying.
     */
    private List<SignDataBean> signDataBeans;
    private List<TaskDataBean> taskDataBeans;
    /**
     * Uses the same TaskDataBean type as taskDataBeans but is kept in its own field, so callers
     * must choose which list they read.
     */
    private List<TaskDataBean> dailyTaskDataBeans;
    private UserSignBean userSignBean;

    public List<TaskDataBean> getDailyTaskDataBeans() {
        return dailyTaskDataBeans;
    }

    public void setDailyTaskDataBeans(List<TaskDataBean> dailyTaskDataBeans) {
        this.dailyTaskDataBeans = dailyTaskDataBeans;
    }

    public List<SignDataBean> getSignDataBeans() {
        return signDataBeans;
    }

    public void setSignDataBeans(List<SignDataBean> signDataBeans) {
        this.signDataBeans = signDataBeans;
    }

    public List<TaskDataBean> getTaskDataBeans() {
        return taskDataBeans;
    }

    public void setTaskDataBeans(List<TaskDataBean> taskDataBeans) {
        this.taskDataBeans = taskDataBeans;
    }

    public UserSignBean getUserSignBean() {
        return userSignBean;
    }

    public void setUserSignBean(UserSignBean userSignBean) {
        this.userSignBean = userSignBean;
    }
}
