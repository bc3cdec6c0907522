/*
 * Activity screen showing a sign-in streak, a five-slot strip of reward day labels with coin
 * amounts, a list of one-time tasks, a list of daily tasks and a rewarded-video entry. initWidget
 * injects and attaches the presenter, binds views, wires both task lists and their click handlers,
 * and draws the strip for day 0. onResume refreshes the video counter and asks the presenter to
 * load data. The presenter then calls back showSucc or showFail, signSucc after a sign-in, and
 * receiveSucc after a task award is claimed. Those callbacks copy results into the shared lists
 * and views; signSucc writes into the response stored by showSucc, so a successful load must come
 * first.
 */
package com.ixnevik.aidou.ui.mine;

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
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.login.LoginActivity;
import com.ixnevik.aidou.ui.mine.adapter.TaskAdapter;
import com.ixnevik.aidou.ui.mine.adapter.TaskAdapter2;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.widget.ActivityTitle;
import com.ixnevik.aidou.widget.StatusView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Also serves as the StatusView refresh listener and as the child-click listener for the one-time
 * task list; the daily list gets its own anonymous listener in initWidget.
 */
public class WelfareCenterActivity extends BaseActivity implements WelfareCenterMvpView, StatusView.ClickRefreshListener,BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Filled by the activity component in initWidget; it must be injected before onAttach is
     * called on it.
     */
    @Inject
    WelfareCenterMvpPresenter<WelfareCenterMvpView> mPresenter;

    @BindView(R.id.welfare_title)
    ActivityTitle title;
    @BindView(R.id.tv_sign_day)
    TextView tvSignDay;
    @BindView(R.id.tv_advert)
    TextView tvAdvert;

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
    @BindView(R.id.tv_new_task)
    TextView tvNewTask;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.iv_sign)
    ImageView ivSign;

    @BindView(R.id.rv_3)
    RecyclerView mRecyclerView3;
    @BindView(R.id.rv_2)
    RecyclerView mRecyclerView2;
    @BindView(R.id.statusView)
    StatusView mStatusView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView scrollView;
    @BindView(R.id.rl_advert)
    RelativeLayout rlAdvert;

    /**
     * Passed to setSignNameAndGold once in initWidget to draw the strip before any data arrives;
     * the code here never changes it.
     */
    private int haveSign = 0;

    private TaskAdapter taskAdapter;
    private TaskAdapter2 taskAdapter2;
    /**
     * This list and the next are the backing lists given to the two adapters, both at construction
     * and again through setNewData; click positions index straight into them.
     */
    private List<TaskDataBean> taskDataBeanList = new ArrayList<>();
    private List<TaskDataBean> dailyTaskDataBeansList = new ArrayList<>();
    private boolean isPrepared = true;
    /**
     * Last successful load result; signSucc replaces its sign bean in place.
     */
    private WelfareCenterResponse mWelfareCenterResponse;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_welfare_center;
    }

    @Override
    protected void initWidget() {
        // Injection must precede onAttach, and ButterKnife must bind before any view field below
        // is touched.
        getActivityComponent().inject(this);
        mPresenter.onAttach(this);
        setUnBinder(ButterKnife.bind(this));
        MobclickAgent.onEvent(this,"1020");

        QuUtils.restartAdvert();
        // The counter reads readAdvCount out of 4, e.g. 2 shows "2/4"; at 4 or more the video
        // entry is hidden and nothing here shows it again.
        if (AppConstants.readAdvCount >= 4)
            rlAdvert.setVisibility(View.GONE);
        tvAdvert.setText(AppConstants.readAdvCount + "/4");
        mRecyclerView3.setHasFixedSize(true);
        // Vertical scrolling is turned off so the list lays out at full height and the enclosing
        // NestedScrollView does all scrolling.
        mRecyclerView3.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRecyclerView2.setHasFixedSize(true);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this) {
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
        // Status 0 logs event 1025 and opens the task's path; status 1 logs event 1026 and asks
        // the presenter to claim with type "DailyTask"; any other status, such as the 2 set after
        // a claim, does nothing.
        taskAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String,String> map=new HashMap<>();
                map.put("reportId",dailyTaskDataBeansList.get(position).getName());
                if (dailyTaskDataBeansList.get(position).getStatus() == 0) {
                    MobclickAgent.onEvent(WelfareCenterActivity.this,"1025",map);
                    AppUtils.linkActive(WelfareCenterActivity.this, 2, dailyTaskDataBeansList.get(position).getPath(),"我的-任务");
                } else if (dailyTaskDataBeansList.get(position).getStatus() == 1) {
                    MobclickAgent.onEvent(WelfareCenterActivity.this,"1026",map);
                    mPresenter.receviceTaskAward("DailyTask",dailyTaskDataBeansList.get(position).getId(), position);
                }
            }
        });
        rlAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuUtils.playVideo(WelfareCenterActivity.this);
            }
        });
        // With day 0 and unsigned, the strip shows golds 88, 108, 588, 888 and 18888.
        setSignNameAndGold(haveSign,false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The global counter is re-read on every resume, so a change made while the screen was
        // away is shown; data is also reloaded each time, including right after initWidget.
        tvAdvert.setText(AppConstants.readAdvCount + "/4");
        if (AppConstants.readAdvCount >= 4)
            rlAdvert.setVisibility(View.GONE);
        mPresenter.loadWelfareCenterData();
    }

    @Override
    protected void eventOnClick() {
    }

    /**
     * Writes the five labels and five coin amounts from two parallel arrays, so index i of each
     * array describes the same slot, then picks the claimed or unclaimed sign icon.
     */
    private void setSignNameAndGold(int signDay,boolean signEd) {
        String[] names = getSignDayName(signDay,signEd);
        int[] golds = getSignGold(signDay,signEd);
        tvName1.setText(names[0]);
        tvName2.setText(names[1]);
        tvName3.setText(names[2]);
        tvName4.setText(names[3]);
        tvName5.setText(names[4]);

        tvGold1.setText(golds[0] + "金币");
        tvGold2.setText(golds[1] + "金币");
        tvGold3.setText(golds[2] + "金币");
        tvGold4.setText(golds[3] + "金币");
        tvGold5.setText(golds[4] + "金币");
        if(signEd)
            ivSign.setImageResource(R.drawable.icon_sign_have);
        else
            ivSign.setImageResource(R.drawable.icon_sign);
    }

    /**
     * Picks labels by signDay bracket: slot 0 is today (claimed or claimable), slot 1 tomorrow,
     * the rest upcoming milestones, and from day 119 onward passed milestones shift to the front
     * as claimed. Example: signDay 20 falls in the 28 bracket, giving today, tomorrow, 30-day,
     * 60-day, 180-day; signDay 150 falls in the 178 bracket, giving 120 and 150 claimed, today,
     * tomorrow, 180-day.
     */
    private String[] getSignDayName(int signDay,boolean signEd) {
        String []names=null;
        if (signDay <= 13) {
            names=new String[]{signEd ? "今日已领" : "今日可领", "明日可领", "15日可领", "30日可领", "180日可领"};
        }else if(signDay<=28){
            names=new String[]{signEd ? "今日已领" : "今日可领", "明日可领", "30日可领", "60日可领", "180日可领"};
        }else if(signDay<=58){
            names=new String[]{signEd ? "今日已领" : "今日可领", "明日可领", "60日可领", "90日可领", "180日可领"};
        }else if(signDay<=88){
            names=new String[]{signEd ? "今日已领" : "今日可领", "明日可领", "90日可领", "120日可领", "180日可领"};
        }else if(signDay<=118){
            names=new String[]{signEd ? "今日已领" : "今日可领", "明日可领", "120日可领", "150日可领", "180日可领"};
        }else if(signDay<=120){
            names=new String[]{ "90日已领",signEd ? "今日已领" : "今日可领","明日可领" , "150日可领", "180日可领"};
        }else if(signDay<=148){
            names=new String[]{ "120日已领",signEd ? "今日已领" : "今日可领","明日可领" , "150日可领", "180日可领"};
        }else if(signDay<=178){
            names=new String[]{"120日已领", "150日已领",signEd ? "今日已领" : "今日可领","明日可领" , "180日可领"};
        }else if(signDay<=180){
            names=new String[]{ "90日已领","120日已领", "150日已领",signEd ? "今日已领" : "今日可领","明日可领" };
        }else{
            names=new String[]{"120日已领", "150日已领", "180日已领",signEd ? "今日已领" : "今日可领","明日可领" };
        }
        return names;
    }

    /**
     * Amounts line up with the slots from getSignDayName. Through day 10, today and tomorrow grow
     * by 20 per day from 88; once signed, signDay already counts today, so both shift back one
     * step. Example: signDay 3 unsigned gives 3*20+88=148 and 168, signed gives 128 and 148. From
     * day 11 both daily slots are 288.
     */
    private int[] getSignGold(int signDay,boolean signEd) {
        int[] golds = null;

        if (signDay <=10) {
            if(signEd)
                golds=new int[]{(signDay-1)*20+88,signDay*20+88,588,888,18888};
            else
                golds=new int[]{signDay*20+88,(signDay+1)*20+88,588,888,18888};
        }else if(signDay<=13){
            golds=new int[]{288,288,588,888,18888};
        }else if(signDay<=28){
            golds=new int[]{288,288,888,1088,18888};
        }else if(signDay<=58){
            golds=new int[]{288,288,1088,1888,18888};
        }else if(signDay<=88){
            golds=new int[]{288,288,1888,2888,18888};
        }else if(signDay<=118){
            golds=new int[]{288,288,2888,3888,18888};
        }else if(signDay<=120){
            golds=new int[]{1888,288,288,3888,18888};
        }else if(signDay<=148){
            golds=new int[]{2888,288,288,3888,18888};
        }else if(signDay<=178){
            golds=new int[]{2888,3888,288,288,18888};
        }else if(signDay<=180){
            golds=new int[]{1888,2888,3888,288,288};
        }else{
            golds=new int[]{2888,3888,18888,288,288};
        }
        return golds;

    }

    /**
     * Builds a rule dialog from a custom layout and style; the dialog is final so the cancel
     * listener can dismiss it.
     */
    private void showRule() {
        AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(this,R.style.Custom_Progress);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rule_invite, null);
        alterDiaglog.setView(view);//自定义dialog
        final AlertDialog dialog = alterDiaglog.create();
        View tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvHtml = view.findViewById(R.id.tv_html);
        // Html.fromHtml turns the font tags into colored spans, so the middle phrase renders in a
        // different color from the text around it.
        String textInfo="<font color=\"#3C3D3E\">"+"4.从2020年6月1日起，每个月10号签到天数大于180天的用户可参与每月10台"+"</font>"+"<font color=\"#FAAD1E\">"+"最新版iPhone"+"</font>"+"<font color=\"#3C3D3E\">"+"手机抽奖活动，大奖花落谁家，心动不如行动，快来参与吧！"+"</font>";
        tvHtml.setText(Html.fromHtml(textInfo));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before the base teardown so later presenter callbacks do not
        // reach this view.
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showSucc(WelfareCenterResponse welfareCenterResponse) {
        // Swaps the error view for the content; the strip drawn on the next lines is then redrawn
        // by initSignView using the real signed-today state.
        scrollView.setVisibility(View.VISIBLE);
        mStatusView.setVisibility(View.GONE);
        mWelfareCenterResponse=welfareCenterResponse;
        tvSignDay.setText(""+mWelfareCenterResponse.getUserSignBean().getSignDay());
        setSignNameAndGold(mWelfareCenterResponse.getUserSignBean().getSignDay(),false);
        initSignView(mWelfareCenterResponse.getUserSignBean(), mWelfareCenterResponse.getSignDataBeans());
        isPrepared = false;
        // Both lists are cleared before refilling so a reload replaces rather than appends; the
        // same list objects then go to setNewData.
        taskDataBeanList.clear();
        dailyTaskDataBeansList.clear();
        taskDataBeanList.addAll(mWelfareCenterResponse.getTaskDataBeans());
        dailyTaskDataBeansList.addAll(mWelfareCenterResponse.getDailyTaskDataBeans());
        // The one-time task header is hidden when that list is empty.
        if (taskDataBeanList.size() == 0) {
            tvNewTask.setVisibility(View.GONE);
        } else {
            tvNewTask.setVisibility(View.VISIBLE);
        }
        taskAdapter.setNewData(taskDataBeanList);
        taskAdapter2.setNewData(dailyTaskDataBeansList);

    }

    /**
     * Signed state is whether signTime falls on today per QuUtils.isToday. If it does, the button
     * is disabled and greyed and the strip is drawn as claimed; otherwise the button is enabled
     * and the strip shows today as claimable. signSucc passes null for the list argument.
     */
    private void initSignView(UserSignBean userSignBean, List<SignDataBean> signDataBeans) {
        if (QuUtils.isToday(userSignBean.getSignTime())) {
            tvSign.setText("已签到");
            tvSign.setEnabled(false);
            tvSign.setTextColor(getResources().getColor(R.color.color_C7BCB6));
            setSignNameAndGold(userSignBean.getSignDay(),true);
        }else{
            tvSign.setText("签到领取奖励");
            tvSign.setEnabled(true);
            tvSign.setTextColor(getResources().getColor(R.color.app_white));
            setSignNameAndGold(userSignBean.getSignDay(),false);
        }
    }

    @Override
    public void showFail() {
        // Registering this activity as the refresh listener routes a tap on the error view to
        // clickTorefresh, which reloads.
        scrollView.setVisibility(View.GONE);
        mStatusView.setVisibility(View.VISIBLE);
        mStatusView.showErrorView();
        mStatusView.setClickRefreshListener(this);
    }

    @Override
    public void signSucc(UserSignBean userSignBean) {
        // Relies on mWelfareCenterResponse from an earlier showSucc; it updates the stored bean,
        // the day count and the button state without a full reload.
        mWelfareCenterResponse.setUserSignBean(userSignBean);
        tvSignDay.setText("" + userSignBean.getSignDay());
        initSignView(userSignBean,null);
    }

    @OnClick({R.id.tv_sign, R.id.tv_rule})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.tv_money:
                MobclickAgent.onEvent(this,"1027");
                AppUtils.linkActive(this, 2, "shareget","我的-任务");
                break;
            case R.id.tv_sign:
                // Guest users are sent to login instead of signing in; everyone else logs event
                // 1021 and asks the presenter to sign.
                if (mPresenter.isGuestUser()) {
                    goActivity(LoginActivity.class);
                } else {
                    //点击签到
                    MobclickAgent.onEvent(this,"1021");
                    mPresenter.sign();

                }
                break;
            case R.id.tv_rule:
                showRule();
                break;
        }

    }

    @Override
    public void clickTorefresh() {
        mPresenter.loadWelfareCenterData();
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        Map<String,String> map=new HashMap<>();
        map.put("reportId",taskDataBeanList.get(position).getName());

        if (taskDataBeanList.get(position).getStatus() == 0) {
            MobclickAgent.onEvent(this,"1025",map);
            AppUtils.linkActive(this, 2, taskDataBeanList.get(position).getPath(),"我的-任务");
        } else if (taskDataBeanList.get(position).getStatus() == 1) {
            MobclickAgent.onEvent(this,"1026",map);
            mPresenter.receviceTaskAward("SysTask",taskDataBeanList.get(position).getId(),position);
        }
    }

    @Override
    public void receiveSucc(String taskType,int position) {
        // A claimed item is set to status 2, so later taps neither open nor claim it. Any type
        // other than "SysTask" updates the daily list.
        if(taskType.equals("SysTask")){
            taskDataBeanList.get(position).setStatus(2);
            taskAdapter.notifyDataSetChanged();
        }else{
            dailyTaskDataBeansList.get(position).setStatus(2);
            taskAdapter2.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the main thread when the RxBus see-video code is posted. It plays a rewarded video
     * with the app and video ids stored for the CSJ entry in advertMap, and shows a failure toast
     * if the map is null or has no such entry.
     */
    @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_SEE_VIDEO, threadMode = ThreadMode.MAIN)
    public void receiveSeeVideoComplete() {

        try {
            if (AppConstants.advertMap != null && AppConstants.advertMap.containsKey(AdvertType.CSJ)) {
                AdvertManager.getAdvert(AdvertType.CSJ).playVideo(this, AppConstants.advertMap.get(AdvertType.CSJ).getAppId(), AppConstants.advertMap.get(AdvertType.CSJ).getVideoId(), new VideoListener() {
                    @Override
                    public void onClose(boolean success) {
                        // Only a successful close counts. Guests go to login; otherwise a report
                        // is posted with tag 100032, and both of its callbacks are empty, so the
                        // reply is ignored.
                        if (success) {
                            if (mPresenter.isGuestUser()) {
                                goActivity(LoginActivity.class);
                            } else {
                                NetWorkUtils.post(WelfareCenterActivity.this, "https://api.service.example/ReportAdVideo", 100032, new NetWorkListenter() {
                                    @Override
                                    public void success2(int tag, String json) {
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
                        QuUtils.showToast(WelfareCenterActivity.this, "视频获取失败，请稍后再试");
                    }
                });
            } else {
                QuUtils.showToast(this, "视频获取失败，请稍后再试");
            }
        }catch (Exception e){}
    }
}
