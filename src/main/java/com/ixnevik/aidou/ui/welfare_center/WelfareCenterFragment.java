/*
 * Shows a rewards page with a five-slot daily sign-in strip, a capped ad-watching entry and two
 * task lists, and routes user actions to an injected presenter. The presenter is attached in
 * initWidget, and page data is reloaded on every onResume. The presenter answers through showSucc,
 * showFail, signSucc and receiveSucc, which redraw the views. The fragment owns both task lists
 * and hands them to the adapters, so the click handlers index into the same lists the adapters
 * display. The sign-in slot labels and coin amounts come from two tier tables keyed by the sign-in
 * day count. An RxBus event triggers a video ad, and a fully watched video is reported to the
 * server for signed-in users.
 */
package com.ixnevik.aidou.ui.welfare_center;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.advert.AdvertManager;
import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.advert.VideoListener;
import com.ixnevik.aidou.data.network.model.WelfareCenterResponse;
import com.ixnevik.aidou.data.network.model.welfareCenter.SignDataBean;
import com.ixnevik.aidou.data.network.model.welfareCenter.TaskDataBean;
import com.ixnevik.aidou.data.network.model.welfareCenter.UserSignBean;
import com.ixnevik.aidou.data.network.network2.NetWorkListenter;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.rxbus.RxBusSubscribe;
import com.ixnevik.aidou.rxbus.ThreadMode;
import com.ixnevik.aidou.ui.base.BaseFragment;
import com.ixnevik.aidou.ui.login.LoginActivity;
import com.ixnevik.aidou.ui.mine.WelfareCenterMvpPresenter;
import com.ixnevik.aidou.ui.mine.WelfareCenterMvpView;
import com.ixnevik.aidou.ui.mine.adapter.TaskAdapter;
import com.ixnevik.aidou.ui.mine.adapter.TaskAdapter2;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.widget.StatusView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Acts as the presenter's view, as the child-click listener of the system task list and as the
 * retry listener of the error status view. The daily list gets its own anonymous listener in
 * initWidget.
 */
public class WelfareCenterFragment extends BaseFragment implements WelfareCenterMvpView, BaseQuickAdapter.OnItemChildClickListener, StatusView.ClickRefreshListener {

    /**
     * Coin amounts for the five sign-in slots, left to right, filled from indexes 0 to 4 of
     * getSignGold.
     */
    @BindView(R.id.tv_gold1)
    TextView tvGold1;
    @BindView(R.id.tv_gold2)
    TextView tvGold2;
    @BindView(R.id.tv_gold3)
    TextView tvGold3;
    @BindView(R.id.tv_gold4)
    TextView tvGold4;
    @BindView(R.id.tv_gold5)
    TextView tvGold5;
    /**
     * Labels for the same five slots, filled from getSignDayName.
     */
    @BindView(R.id.tv_name1)
    TextView tvName1;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.tv_name3)
    TextView tvName3;
    @BindView(R.id.tv_name4)
    TextView tvName4;
    @BindView(R.id.tv_name5)
    TextView tvName5;

    /**
     * Shows the watched-ad count as count/4. The whole rlAdvert entry is hidden once
     * AppConstants.readAdvCount reaches 4.
     */
    @BindView(R.id.tv_advert)
    TextView tvAdvert;
    @BindView(R.id.rl_advert)
    RelativeLayout rlAdvert;


    /**
     * Injected at the start of initWidget, before any listener or lifecycle callback here can use
     * it.
     */
    @Inject
    WelfareCenterMvpPresenter<WelfareCenterMvpView> mPresenter;

    /**
     * rv_2 shows the daily tasks through taskAdapter2, and rv_3 shows the system tasks through
     * taskAdapter.
     */
    @BindView(R.id.rv_2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.rv_3)
    RecyclerView mRecyclerView3;

    /**
     * taskAdapter is built on taskDataBeanList and taskAdapter2 on dailyTaskDataBeansList. The
     * fragment changes these lists in place and then notifies the adapters.
     */
    private TaskAdapter taskAdapter;
    private TaskAdapter2 taskAdapter2;

    @BindView(R.id.tv_sign_day)
    TextView tvSignDay;
    @BindView(R.id.iv_sign)
    ImageView ivSign;

    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_new_task)
    TextView tvNewTask;
    @BindView(R.id.statusView)
    StatusView mStatusView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView scrollView;


    /**
     * Last response shown. signSucc writes the new sign-in state back into it, so it expects
     * showSucc to have run first.
     */
    private WelfareCenterResponse mWelfareCenterResponse;
    /**
     * Only read by initWidget, so the first draw uses day count 0 until showSucc redraws with the
     * server value.
     */
    private int haveSign = 0;
    /**
     * Both lists are created once and reused. showSucc clears and refills them, so the adapters
     * keep the same list instances.
     */
    private List<TaskDataBean> taskDataBeanList = new ArrayList<>();
    private List<TaskDataBean> dailyTaskDataBeansList = new ArrayList<>();

    /**
     * Set to false once the first response has been shown.
     */
    private boolean isPrepared = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welfare_center;
    }


    @Override
    protected void initWidget(View view) {
        // Injection and attach come first so that mPresenter is ready for the listeners set up
        // below.
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);

        // Views must be bound before rlAdvert and the other bound fields are touched below.
        setUnBinder(ButterKnife.bind(this, view));

        // Records an analytics event for opening this page.
        MobclickAgent.onEvent(getContext(), "1020");

        QuUtils.restartAdvert();
        //隐藏广告观看
        if (AppConstants.readAdvCount >= 4) {
            rlAdvert.setVisibility(View.GONE);
        }

        tvAdvert.setText(AppConstants.readAdvCount + "/4");

        mRecyclerView3.setHasFixedSize(true);
        // Vertical scrolling is turned off in both lists so that scrolling is left to the outer
        // NestedScrollView.
        mRecyclerView3.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mRecyclerView2.setHasFixedSize(true);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        taskAdapter = new TaskAdapter(taskDataBeanList);
        taskAdapter2 = new TaskAdapter2(dailyTaskDataBeansList);
        mRecyclerView2.setAdapter(taskAdapter2);
        mRecyclerView3.setAdapter(taskAdapter);

        taskAdapter.setOnItemChildClickListener(this);
        // Daily tasks: status 0 opens the task's path to complete it. Status 1 asks the presenter
        // for the reward with type DailyTask and the position, which comes back in receiveSucc.
        // Any other status, such as the 2 set after claiming, does nothing.
        taskAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, String> map = new HashMap<>();
                // The task name is sent as the analytics report id for both the complete event and
                // the claim event.
                map.put("reportId", dailyTaskDataBeansList.get(position).getName());

//                完成任务
                if (dailyTaskDataBeansList.get(position).getStatus() == 0) {
                    MobclickAgent.onEvent(getContext(), "1025", map);
                    AppUtils.linkActive(getContext(), 2, dailyTaskDataBeansList.get(position).getPath(), "我的-任务");
//                    领取奖励
                } else if (dailyTaskDataBeansList.get(position).getStatus() == 1) {
                    MobclickAgent.onEvent(getContext(), "1026", map);
                    mPresenter.receviceTaskAward("DailyTask", dailyTaskDataBeansList.get(position).getId(), position);
                }
            }
        });

        // Tapping the ad entry starts video playback through QuUtils.
        rlAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                QuUtils.playVideo(getBaseActivity());
            }
        });

        // Draws the strip with day count 0 and not-signed values before any data is loaded.
        setSignNameAndGold(haveSign, false);

    }

    /**
     * Fills the five slots from the two tier tables and swaps the sign icon. isToadySign selects
     * both the claimed wording and the coin offset for the first days, so both tables get the same
     * arguments.
     */
    private void setSignNameAndGold(int haveSign, boolean isToadySign) {
        String[] dayName = getSignDayName(haveSign, isToadySign);
        int[] dayGold = getSignGold(haveSign, isToadySign);
        tvName1.setText(dayName[0]);
        tvName2.setText(dayName[1]);
        tvName3.setText(dayName[2]);
        tvName4.setText(dayName[3]);
        tvName5.setText(dayName[4]);
        tvGold1.setText(dayGold[0] + "金币");
        tvGold2.setText(dayGold[1] + "金币");
        tvGold3.setText(dayGold[2] + "金币");
        tvGold4.setText(dayGold[3] + "金币");
        tvGold5.setText(dayGold[4] + "金币");
        if (isToadySign) {
            ivSign.setImageResource(R.drawable.icon_sign_have);
        } else {
            ivSign.setImageResource(R.drawable.icon_sign);
        }
    }


    /**
     * Empty; page data is loaded from onResume instead.
     */
    @Override
    protected void lazyLoad() {


    }


    @Override
    public void onResume() {
        super.onResume();
        // The ad count may change while another screen is shown, so the label and visibility are
        // refreshed on every resume before the page data is reloaded.
        tvAdvert.setText(AppConstants.readAdvCount + "/4");
        if (AppConstants.readAdvCount >= 4) {
            rlAdvert.setVisibility(View.GONE);
        }
        // Results arrive later through showSucc or showFail.
        mPresenter.loadWelfareCenterData();
    }


    /**
     * Picks one of ten tiers by sign-in day count, and the first matching upper bound wins. For
     * example, 20 days falls in the 28 tier and lists the 30, 60 and 180 day milestones after
     * today and tomorrow. In the later tiers the today and tomorrow slots move right, and
     * milestones already reached fill the left slots. Counts above 180 use the last branch.
     */
    private String[] getSignDayName(int haveSign, boolean isToadySign) {
        String[] dayName = new String[5];
        if (haveSign <= 13) {
            dayName[0] = isToadySign ? "今日已领" : "今日可领";
            dayName[1] = "明日可领";
            dayName[2] = "15日可领";
            dayName[3] = "30日可领";
            dayName[4] = "180日可领";
        } else if (haveSign <= 28) {
            dayName[0] = isToadySign ? "今日已领" : "今日可领";
            dayName[1] = "明日可领";
            dayName[2] = "30日可领";
            dayName[3] = "60日可领";
            dayName[4] = "180日可领";
        } else if (haveSign <= 58) {
            dayName[0] = isToadySign ? "今日已领" : "今日可领";
            dayName[1] = "明日可领";
            dayName[2] = "60日可领";
            dayName[3] = "90日可领";
            dayName[4] = "180日可领";
        } else if (haveSign <= 88) {
            dayName[0] = isToadySign ? "今日已领" : "今日可领";
            dayName[1] = "明日可领";
            dayName[2] = "90日可领";
            dayName[3] = "120日可领";
            dayName[4] = "180日可领";
        } else if (haveSign <= 118) {
            dayName[0] = isToadySign ? "今日已领" : "今日可领";
            dayName[1] = "明日可领";
            dayName[2] = "120日可领";
            dayName[3] = "150日可领";
            dayName[4] = "180日可领";
        } else if (haveSign <= 120) {
            dayName[0] = "90日已领";
            dayName[1] = isToadySign ? "今日已领" : "今日可领";
            dayName[2] = "明日可领";
            dayName[3] = "150日可领";
            dayName[4] = "180日可领";
        } else if (haveSign <= 148) {
            dayName[0] = "120日已领";
            dayName[1] = isToadySign ? "今日已领" : "今日可领";
            dayName[2] = "明日可领";
            dayName[3] = "150日可领";
            dayName[4] = "180日可领";
        } else if (haveSign <= 178) {
            dayName[0] = "120日已领";
            dayName[1] = "150日已领";
            dayName[2] = isToadySign ? "今日已领" : "今日可领";
            dayName[3] = "明日可领";
            dayName[4] = "180日可领";
        } else if (haveSign <= 180) {
            dayName[0] = "90日已领";
            dayName[1] = "120日已领";
            dayName[2] = "150日已领";
            dayName[3] = isToadySign ? "今日已领" : "今日可领";
            dayName[4] = "明日可领";
        } else {
            dayName[0] = "120日已领";
            dayName[1] = "150日已领";
            dayName[2] = "180日已领";
            dayName[3] = isToadySign ? "今日已领" : "今日可领";
            dayName[4] = "明日可领";
        }

        return dayName;
    }

    /**
     * Uses the same tier bounds as getSignDayName, except that the first tier is split at 10. Up
     * to 10 days, the first two slots grow by 20 coins per day from 88. For 3 days not signed
     * today, that gives 88+3*20=148 and 168. If already signed today, the count is shifted back
     * one day, giving 128 and 148. Index i of this array and of the label array describe the same
     * slot.
     */
    private int[] getSignGold(int haveSign, boolean isToadySign) {
        int[] dayGold = new int[5];
        if (haveSign <= 10) {
            if (isToadySign) {
                dayGold[0] = 88 + (haveSign - 1) * 20;
                dayGold[1] = 88 + haveSign * 20;
            } else {
                dayGold[0] = 88 + haveSign * 20;
                dayGold[1] = 88 + (haveSign + 1) * 20;
            }
            dayGold[2] = 588;
            dayGold[3] = 888;
            dayGold[4] = 18888;
        } else if (haveSign <= 13) {
            dayGold[0] = 288;
            dayGold[1] = 288;
            dayGold[2] = 588;
            dayGold[3] = 888;
            dayGold[4] = 18888;
        } else if (haveSign <= 28) {
            dayGold[0] = 288;
            dayGold[1] = 288;
            dayGold[2] = 888;
            dayGold[3] = 1088;
            dayGold[4] = 18888;
        } else if (haveSign <= 58) {
            dayGold[0] = 288;
            dayGold[1] = 288;
            dayGold[2] = 1088;
            dayGold[3] = 1888;
            dayGold[4] = 18888;
        } else if (haveSign <= 88) {
            dayGold[0] = 288;
            dayGold[1] = 288;
            dayGold[2] = 1888;
            dayGold[3] = 2888;
            dayGold[4] = 18888;
        } else if (haveSign <= 118) {
            dayGold[0] = 288;
            dayGold[1] = 288;
            dayGold[2] = 2888;
            dayGold[3] = 3888;
            dayGold[4] = 18888;
        } else if (haveSign <= 120) {
            dayGold[0] = 1888;
            dayGold[1] = 288;
            dayGold[2] = 288;
            dayGold[3] = 3888;
            dayGold[4] = 18888;
        } else if (haveSign <= 148) {
            dayGold[0] = 2888;
            dayGold[1] = 288;
            dayGold[2] = 288;
            dayGold[3] = 3888;
            dayGold[4] = 18888;
        } else if (haveSign <= 178) {
            dayGold[0] = 2888;
            dayGold[1] = 3888;
            dayGold[2] = 288;
            dayGold[3] = 288;
            dayGold[4] = 18888;
        } else if (haveSign <= 180) {
            dayGold[0] = 1888;
            dayGold[1] = 2888;
            dayGold[2] = 3888;
            dayGold[3] = 288;
            dayGold[4] = 288;
        } else {
            dayGold[0] = 2888;
            dayGold[1] = 3888;
            dayGold[2] = 18888;
            dayGold[3] = 288;
            dayGold[4] = 288;
        }
        return dayGold;
    }


    /**
     * Shows the content, stores the response and redraws the strip and both task lists. The
     * system-task header is hidden when that list is empty.
     */
    @Override
    public void showSucc(WelfareCenterResponse welfareCenterResponse) {
        scrollView.setVisibility(View.VISIBLE);
        mStatusView.setVisibility(View.GONE);

        mWelfareCenterResponse = welfareCenterResponse;
        tvSignDay.setText(mWelfareCenterResponse.getUserSignBean().getSignDay() + "");
        // initSignView below redraws the strip again with the real signed-today flag, replacing
        // what this call drew.
        setSignNameAndGold(mWelfareCenterResponse.getUserSignBean().getSignDay(), false);

        initSignView(mWelfareCenterResponse.getUserSignBean(), mWelfareCenterResponse.getSignDataBeans());
        isPrepared = false;
        taskDataBeanList.clear();
        dailyTaskDataBeansList.clear();
        taskDataBeanList.addAll(mWelfareCenterResponse.getTaskDataBeans());
        dailyTaskDataBeansList.addAll(mWelfareCenterResponse.getDailyTaskDataBeans());
        if (taskDataBeanList.size() == 0) {
            tvNewTask.setVisibility(View.GONE);
        } else {
            tvNewTask.setVisibility(View.VISIBLE);
        }
        // The adapters receive the same list instances they already hold, refilled above.
        taskAdapter.setNewData(taskDataBeanList);
        taskAdapter2.setNewData(dailyTaskDataBeansList);

    }

    /**
     * Builds a dialog from a custom layout with HTML-coloured rule text, and the cancel view
     * dismisses it.
     */
    private void showRule() {
        final AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(getContext(), R.style.Custom_Progress);//AlertDialog.Builder构造方法
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rule_invite, null);
        alterDiaglog.setView(inflate);

        AlertDialog dialog = alterDiaglog.create();
        final View tvCancel = inflate.findViewById(R.id.tv_cancel);
        TextView tvHtml = inflate.findViewById(R.id.tv_html);

        String textInfo = "<font color=\"#3C3D3E\">" + "4.从2020年6月1日起，每个月10号签到天数大于180天的用户可参与每月10台" + "</font>" +
                "<font color=\"#FAAD1E\">" + "最新版iPhone" + "</font>" + "<font color=\"#3C3D3E\">" + "手机抽奖活动，大奖花落谁家，心动不如行动，快来参与吧！" + "</font>";


        // Html.fromHtml turns the font tags into coloured text spans.
        tvHtml.setText(Html.fromHtml(textInfo));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Signed state depends only on whether signTime falls on today according to QuUtils.isToday.
     * If it does, the button is disabled and greyed and the strip shows the claimed wording.
     * Otherwise the button is enabled again with white text.
     */
    private void initSignView(UserSignBean userSignBean, List<SignDataBean> signDataBeans) {
        if (QuUtils.isToday(userSignBean.getSignTime())) {
            tvSign.setText("已签到");
            tvSign.setEnabled(false);
            tvSign.setTextColor(getResources().getColor(R.color.color_C7BCB6));
            setSignNameAndGold(userSignBean.getSignDay(), true);
        } else {
            tvSign.setText("签到领取奖励");
            tvSign.setEnabled(true);
            tvSign.setTextColor(getResources().getColor(R.color.app_white));
            setSignNameAndGold(userSignBean.getSignDay(), false);

        }


    }


    /**
     * Swaps the content for an error view. Its refresh tap calls clickTorefresh, which reloads the
     * page data.
     */
    @Override
    public void showFail() {
        scrollView.setVisibility(View.GONE);
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.showErrorView();
        mStatusView.setClickRefreshListener(this);
    }

    /**
     * Answer to a sign-in request. Copies the new state into the stored response and redraws the
     * day count, the button and the strip.
     */
    @Override
    public void signSucc(UserSignBean userSignBean) {
        mWelfareCenterResponse.setUserSignBean(userSignBean);
        tvSignDay.setText(userSignBean.getSignDay() + "");
        initSignView(userSignBean, null);
    }

    /**
     * Marks the claimed task with status 2 so that its click handler ignores it afterwards. The
     * position is the one sent with receviceTaskAward, and any type other than SysTask is treated
     * as a daily task.
     */
    @Override
    public void receiveSucc(String taskType, int position) {
        if (taskType.equals("SysTask")) {
            taskDataBeanList.get(position).setStatus(2);
            taskAdapter.notifyDataSetChanged();
        } else {
            dailyTaskDataBeansList.get(position).setStatus(2);
            taskAdapter2.notifyDataSetChanged();
        }

    }

    /**
     * System task list: same status handling as the daily listener in initWidget, but the claim is
     * sent with type SysTask.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("reportId", taskDataBeanList.get(position).getName());

//                完成任务
        if (taskDataBeanList.get(position).getStatus() == 0) {
            MobclickAgent.onEvent(getContext(), "1025", map);
            AppUtils.linkActive(getContext(), 2, taskDataBeanList.get(position).getPath(), "我的-任务");
//                    领取奖励
        } else if (taskDataBeanList.get(position).getStatus() == 1) {
            MobclickAgent.onEvent(getContext(), "1026", map);
            mPresenter.receviceTaskAward("SysTask", taskDataBeanList.get(position).getId(), position);
        }
    }

    @Override
    public void clickTorefresh() {
        mPresenter.loadWelfareCenterData();
    }

    /**
     * The rule link opens the dialog. The sign button sends guests to login; otherwise it asks the
     * presenter to sign, which is answered by signSucc.
     */
    @OnClick({R.id.tv_sign, R.id.tv_rule})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.tv_rule:
                showRule();
                break;
            case R.id.tv_sign:
                if (mPresenter.isGuestUser()) {
                    goActivity(LoginActivity.class);
                } else {
                    MobclickAgent.onEvent(getContext(), "1021");
                    mPresenter.sign();
                }
                break;
        }
    }

    //    看广告执行
    @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_SEE_VIDEO, threadMode = ThreadMode.MAIN)
    public void receiveSeeVideoComplete() {
        // Runs on the main thread when the see-video bus event arrives. The video plays only when
        // advertMap holds an entry for AdvertType.CSJ, whose app and video ids are passed on. A
        // missing entry, a player error or any exception shows the same failure toast.
        try {
            if (AppConstants.advertMap != null && AppConstants.advertMap.containsKey(AdvertType.CSJ)) {
                AdvertManager.getAdvert(AdvertType.CSJ).playVideo(getBaseActivity(), AppConstants.advertMap.get(AdvertType.CSJ).getAppId(), AppConstants.advertMap.get(AdvertType.CSJ).getVideoId(), new VideoListener() {
                    @Override
                    public void onClose(boolean isPlayComplete) {
                        // Only a fully played video counts; closing it early does nothing.
                        if (isPlayComplete) {
//                            观看广告完成打点
                            if (mPresenter.isGuestUser()) {
                                goActivity(LoginActivity.class);
                            } else {
                                // Guests are sent to login instead. For signed-in users the
                                // completion is posted with request tag 100032, and both callbacks
                                // ignore the result.
                                NetWorkUtils.post(getBaseActivity(), "https://api.sample-rewards.example/ReportAdVideo",
                                        100032, new NetWorkListenter() {
                                            @Override
                                            public void success2(int tag, String response) {
                                            }

                                            @Override
                                            public void fail2(Throwable throwable, int tag) {
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        QuUtils.showToast(getContext(), "视频获取失败，请稍后再试");

                    }
                });
            } else {
                QuUtils.showToast(getContext(), "视频获取失败，请稍后再试");
            }
        } catch (Exception e) {
            QuUtils.showToast(getContext(), "视频获取失败，请稍后再试");
        }
    }
}
