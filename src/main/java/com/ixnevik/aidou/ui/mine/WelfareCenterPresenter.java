/*
 * Drives the welfare center screen by running three network calls through the DataManager and
 * turning their answers into view callbacks. Each call shows the loading indicator, subscribes on
 * the IO scheduler, delivers on the Android main thread and is added to the shared
 * CompositeDisposable. The data load parses a raw JSON string by hand into a WelfareCenterResponse
 * of sign rewards, system tasks, daily tasks and the user's sign state. The sign call parses only
 * the new sign state, while receviceTaskAward posts a task type and id and reports the list
 * position back. A nonzero Code turns into showFail or a toast instead of a result.
 */
package com.ixnevik.aidou.ui.mine;

import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.network.model.WelfareCenterResponse;
import com.ixnevik.aidou.data.network.model.welfareCenter.SignDataBean;
import com.ixnevik.aidou.data.network.model.welfareCenter.TaskDataBean;
import com.ixnevik.aidou.data.network.model.welfareCenter.UserSignBean;
import com.ixnevik.aidou.ui.base.BasePresenter;
import com.ixnevik.aidou.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Generic over the view type, so any WelfareCenterMvpView implementation can be attached; every
 * view access below goes through getMvpView().
 */
public class WelfareCenterPresenter<V extends WelfareCenterMvpView> extends BasePresenter<V>
        implements WelfareCenterMvpPresenter<V> {
    /**
     * Built by the injector; the DataManager and CompositeDisposable are handed to BasePresenter
     * and read back through getDataManager() and getCompositeDisposable().
     */
    @Inject
    public WelfareCenterPresenter(DataManager dataManager, CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public void loadWelfareCenterData() {
        // Loading is shown before the request, and the success callback hides it before any
        // parsing, so a later parse failure still leaves it hidden.
        getMvpView().showLoading();
        // Registering the subscription in the composite lets it be disposed together with the
        // presenter's other requests.
        getCompositeDisposable().add(
                getDataManager().doGetWelfareCenterDataApiCall()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<String>() {
                                    @Override
                                    public void accept(String string) throws Exception {
                                        getMvpView().hideLoading();
                                        // The body arrives as a raw string and is parsed on the
                                        // main thread; a JSONException thrown inside accept is
                                        // routed by RxJava to the error consumer below, giving
                                        // showFail plus handleError.
                                        JSONObject jsonObject = new JSONObject(string);

                                        int code = JsonUtils.getInt(jsonObject, "Code");
                                        // Only Code 0 counts as success; every other value goes to
                                        // showFail without reading Data.
                                        if (code == 0) {
                                            WelfareCenterResponse response = new WelfareCenterResponse();
                                            // Data holds a SignData array and five objects;
                                            // UserTask and UserDailyTask map a task Id, written as
                                            // a string key, to the user's status for that task.
                                            JSONObject jsonData = JsonUtils.getJSONObject(jsonObject, "Data");
                                            JSONArray jsonSignData = JsonUtils.getJSONArray(jsonData, "SignData");
                                            JSONObject jsonSysTaskData = JsonUtils.getJSONObject(jsonData, "SysTaskData");
                                            JSONObject jsonDailyTaskData = JsonUtils.getJSONObject(jsonData, "SysDailyTaskData");
                                            JSONObject jsonUserSign = JsonUtils.getJSONObject(jsonData, "UserSign");
                                            JSONObject jsonUserTask = JsonUtils.getJSONObject(jsonData, "UserTask");
                                            JSONObject jsonUserDailyTask = JsonUtils.getJSONObject(jsonData, "UserDailyTask");
                                            List<SignDataBean> signDataBeans = new ArrayList<>();
                                            List<TaskDataBean> taskDataBeans = new ArrayList<>();
                                            List<TaskDataBean> dailyTaskDataBeans = new ArrayList<>();
                                            // Each SignData entry becomes one SignDataBean in
                                            // array order; for example [{"Day":1,"Amount":10}]
                                            // gives one bean with day 1 and amount 10.
                                            for (int i = 0; i < jsonSignData.length(); i++) {
                                                SignDataBean bean = new SignDataBean();
                                                bean.setDay(JsonUtils.getInt(jsonSignData.getJSONObject(i), "Day"));
                                                bean.setAmount(JsonUtils.getInt(jsonSignData.getJSONObject(i), "Amount"));
                                                signDataBeans.add(bean);
                                            }
                                            response.setSignDataBeans(signDataBeans);
                                            // An empty JSON object prints as {} with no colon, so
                                            // this test skips the loop when there are no system
                                            // tasks; any key/value pair puts a colon in the text.
                                            if (jsonSysTaskData.toString().contains(":")) {
                                                Iterator<String> jsonSysTaskDataKeys = jsonSysTaskData.keys();
                                                while (jsonSysTaskDataKeys.hasNext()) {
                                                    // The key is used only to fetch the task object; the
                                                    // status lookup uses the task's own Id field
                                                    // instead.
                                                    String key = jsonSysTaskDataKeys.next().toString();
                                                    JSONObject value = jsonSysTaskData.getJSONObject(key);
                                                    TaskDataBean bean = new TaskDataBean();
                                                    // System tasks whose user status is 2 are left out;
                                                    // for example UserTask {"7":2} drops the task with
                                                    // Id 7, while {"7":1} keeps it with status 1.
                                                    if (JsonUtils.getInt(jsonUserTask,
                                                            JsonUtils.getInt(value, "Id") + "") != 2) {
                                                        bean.setStatus(JsonUtils.getInt(jsonUserTask,
                                                                JsonUtils.getInt(value, "Id") + ""));
                                                        bean.setId(JsonUtils.getInt(value, "Id"));
                                                        bean.setName(JsonUtils.getString(value, "Name"));
                                                        bean.setImg(JsonUtils.getString(value, "Img"));
                                                        bean.setDesc(JsonUtils.getString(value, "Desc"));
                                                        bean.setBtnName(JsonUtils.getString(value, "BtnName"));
                                                        bean.setPath(JsonUtils.getString(value, "Path"));
                                                        bean.setSort(JsonUtils.getInt(value, "Sort"));
                                                        // Type 1 marks beans built from SysTaskData, type 2
                                                        // those built from SysDailyTaskData.
                                                        bean.setTaskType(1);
                                                        taskDataBeans.add(bean);
                                                    }
                                                }
                                                // Key iteration order carries no meaning, so the
                                                // list is put in TaskDataBean's natural order.
                                                Collections.sort(taskDataBeans);
                                            }
                                                // Daily tasks use the same empty-object test but no
                                                // status filter, so entries with status 2 are kept
                                                // here.
                                                if (jsonDailyTaskData.toString().contains(":")) {
                                                    Iterator<String> jsonDailyTaskDataKeys = jsonDailyTaskData.keys();
                                                    while (jsonDailyTaskDataKeys.hasNext()) {
                                                        String key = jsonDailyTaskDataKeys.next().toString();
                                                        JSONObject value = jsonDailyTaskData.getJSONObject(key);
                                                        TaskDataBean bean = new TaskDataBean();
                                                        // Status comes from UserDailyTask, keyed by the task
                                                        // Id as a string.
                                                        bean.setStatus(JsonUtils.getInt(jsonUserDailyTask,
                                                                JsonUtils.getInt(value, "Id") + ""));
                                                        bean.setId(JsonUtils.getInt(value, "Id"));
                                                        bean.setName(JsonUtils.getString(value, "Name"));
                                                        bean.setImg(JsonUtils.getString(value, "Img"));
                                                        bean.setDesc(JsonUtils.getString(value, "Desc"));
                                                        bean.setBtnName(JsonUtils.getString(value, "BtnName"));
                                                        bean.setPath(JsonUtils.getString(value, "Path"));
                                                        bean.setSort(JsonUtils.getInt(value, "Sort"));
                                                        bean.setTaskType(2);
                                                        dailyTaskDataBeans.add(bean);
                                                    }
                                                }
                                                // SignDay is read as an int and SignTime as a long
                                                // from UserSign.
                                                UserSignBean bean = new UserSignBean();
                                                bean.setSignDay(JsonUtils.getInt(jsonUserSign, "SignDay"));
                                                bean.setSignTime(JsonUtils.getLong(jsonUserSign, "SignTime"));
                                                response.setUserSignBean(bean);
                                                // Daily tasks are sorted the same way as system
                                                // tasks before both lists go into the response.
                                                Collections.sort(dailyTaskDataBeans);
                                                response.setTaskDataBeans(taskDataBeans);
                                                response.setDailyTaskDataBeans(dailyTaskDataBeans);
                                                // The view receives one fully built response, so
                                                // nothing reaches it until every part has been
                                                // parsed.
                                                getMvpView().showSucc(response);
                                        } else {
                                            getMvpView().showFail();
                                        }
                                    }
                                },
                                throwable -> {
                                    // On a network or parse error the view gets showFail before
                                    // handleError processes the throwable.
                                    getMvpView().showFail();
                                    handleError(throwable);
                                }
                        ));
    }

    @Override
    public void sign() {
        // Sign and award requests reuse the loading pattern but route errors to the getConsumer()
        // handler instead of showFail.
        getMvpView().showLoading();
        getCompositeDisposable().add(
                getDataManager().doGetSignDataNowApiCall()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<String>() {
                                    @Override
                                    public void accept(String string) throws Exception {
                                        getMvpView().hideLoading();
                                        // Parsed the same way as the data load, but only SignDay
                                        // and SignTime are read from Data.
                                        JSONObject jsonObject = new JSONObject(string);

                                        int code = JsonUtils.getInt(jsonObject, "Code");
                                        if (code == 0) {
                                            JSONObject data = JsonUtils.getJSONObject(jsonObject, "Data");
                                            UserSignBean bean = new UserSignBean();
                                            bean.setSignDay(JsonUtils.getInt(data,"SignDay"));
                                            bean.setSignTime(JsonUtils.getLong(data,"SignTime"));
                                            // The view gets the new sign state directly, without
                                            // reloading the whole welfare data.
                                            getMvpView().signSucc(bean);
                                        } else {
                                            // A nonzero Code shows a fixed toast text; unlike the
                                            // award call, no server message is used here.
                                            getMvpView().onToast("签到失败");
                                        }
                                    }
                                },
                                getConsumer()
                        ));
    }

    @Override
    public void receviceTaskAward(String taskType, int taskId, int position) {
        getMvpView().showLoading();
        // The params map holds only strings, so the task id is converted while taskType is passed
        // through unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("TaskType", taskType);
        params.put("TaskId", String.valueOf(taskId));
        getCompositeDisposable().add(
                getDataManager().doGetReceiveTaskAwardApiCall(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                baseResponse -> {
                                    getMvpView().hideLoading();
                                    if (baseResponse.getCode() == 0) {
                                        // taskType and position are captured from the method's
                                        // arguments and passed back unchanged, so the view can
                                        // locate the item that was claimed.
                                        getMvpView().receiveSucc(taskType, position);
                                    } else {
                                        // On failure the server's ErrMsg is shown as a toast.
                                        getMvpView().onToast(baseResponse.getErrMsg());
                                    }
                                },
                                getConsumer()
                        )
        );
    }
}
