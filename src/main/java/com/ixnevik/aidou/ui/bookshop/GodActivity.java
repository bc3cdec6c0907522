/*
 * Shows an author's profile, with name, avatar, description and book list, fetched by the author
 * id passed in the launching intent's extras. initWidget binds the views, reads the extras, sets
 * up a list that does not scroll on its own inside a custom scroll view whose scrolling fades in
 * the title bar, and then calls loadData to post the request. The response arrives in success2
 * under request code 100009. The description is cut to three lines with a tappable "查看全部"/"收起"
 * toggle. The toggle's state is the TextView's selected flag plus two prebuilt span strings.
 */
package com.ixnevik.aidou.ui.bookshop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookAuthBean;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.bookshop.adapter.BookListAdapter;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.UiUtil;
import com.ixnevik.aidou.widget.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GodActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.im_god_head)
    ImageView imGodHead;
    @BindView(R.id.tv_god_name)
    TextView tvGodName;
    @BindView(R.id.tv_god_introduce)
    TextView tvGodIntroduce;
    @BindView(R.id.god_head)
    LinearLayout godHead;
    @BindView(R.id.tv_book_num)
    TextView tvBookNum;
    @BindView(R.id.god_rv)
    RecyclerView godRv;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.god_scr)
    MyScrollView godScr;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    /**
     * Full text with the collapse label, and cut text with the expand label; both are built by
     * getLastIndexForLimit and swapped in by onClick.
     */
    private SpannableString notElipseString;
    private SpannableString elipseString;
    private int maxLine=3;
    private List<BookResponse> list;
    private BookListAdapter adapter;
    /**
     * Read from the extras; it stays 0 when there are no extras and is sent as is.
     */
    private int authId=0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_god;
    }


    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            String authName = bundle.getString("name");
             authId=bundle.getInt("authId",0);
            setNavTitle(authName);
            tvGodName.setText(authName);
        }
        godRv.setHasFixedSize(true);
        // Vertical scrolling is turned off so the list does not scroll by itself inside godScr.
        godRv.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        list=new ArrayList<>();
        // The adapter holds this same list instance, so success2 refills it in place and calls
        // notifyDataSetChanged.
        adapter=new BookListAdapter(this,list,-1);
        godRv.setAdapter(adapter);

        godScr.setOnScrollistener(new MyScrollView.OnScrollistener() {
            @Override
            public void onScroll(int scrollY, int orignY) {
                // 在标题栏高度范围内按滚动位置渐变标题栏透明度
                int realTitleH = UiUtil.dip2px(45);
                // If realTitleH is 135px, scrolling up to scrollY 60 sets alpha to 60/135≈0.44.
                // Scrolling down uses the previous position orignY instead, equal values leave
                // alpha unchanged, and at or beyond realTitleH the bar is fully opaque.
                if (scrollY < realTitleH) {
                    if(orignY>scrollY){
                        float scale=(float) scrollY / realTitleH;
                        rlTitle.setAlpha(scale);

                    }else if(orignY<scrollY){
                        float scale=(float)orignY / realTitleH;
                        rlTitle.setAlpha(scale);
                    }
                } else {
                    rlTitle.setAlpha(1);

                }
            }
        });


        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("authId",authId+"");
        // Request code 100009 is the value success2 switches on to recognise this response.
        NetWorkUtils.post(this, map, "https://api.bookshop.example/GetAuthDetail", 100009, this);
        showLoading();
    }


    @Override
    public void success2(int code, String json) {
        super.success2(code, json);
        switch (code){
            case 100009:
                BookAuthBean bookAuthBean = new Gson().fromJson(json, BookAuthBean.class);
                BookAuthBean.DataBean data = bookAuthBean.getData();
                // Without a data object the screen keeps its current content.
                if (data == null) break;
                List<BookAuthBean.DataBean.AuthBookListBean> authbooklist = data.getAuthBookList();
                tvGodName.setText(data.getAuthName());
                tvGodIntroduce.setText(data.getAuthDesc());
                // Replaces the plain text set just above with the three-line version; a null
                // description is measured as an empty string.
                getLastIndexForLimit(tvGodIntroduce,maxLine,data.getAuthDesc() == null ? "" : data.getAuthDesc());
                // Marks the collapsed state that onClick reads; when the text fits, no click
                // listener is set, so the flag has no effect.
                tvGodIntroduce.setSelected(true);
                // For example, 12 books show 共12本.
                tvBookNum.setText("共"+authbooklist.size()+"本");
                GlideUtils.loadCircleImg(this,data.getAuthAvatar(),imGodHead,R.drawable.banner_defalut,R.drawable.img_profile_logo);
                list.clear();
                list.addAll(authbooklist);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void fail2(Throwable anError, int code) {
        super.fail2(anError, code);
    }



    /**
     * @describe TextView 文本超过最大行数时截断并显示"查看全部",点击可展开/收起
     * view   TextView
     * maxLine 要显示的最大行数
     * longStr 文本内容
     */

    private void getLastIndexForLimit(TextView view, int maxLine, String longStr) {

        TextPaint paint = view.getPaint();
        // The measure width is the screen width minus 40dp, so the line count is only right when
        // the TextView really has that width.
        int width = getResources().getDisplayMetrics().widthPixels - BookDetailActivity.dip2px(this,40);
        
        // Lays the text out with no extra spacing or padding, only to count lines at this width.
        StaticLayout staticLayout = new StaticLayout(
                longStr, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);

        if (staticLayout.getLineCount() > maxLine) {
            String tName=longStr+"    收起";
            notElipseString = new SpannableString(tName);
            // The colour span covers the last two characters, 收起.
            notElipseString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FE7370)),tName.length()-2,tName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );


            // getLineStart(3) is the first offset of the fourth line, so lastIndex is the last
            // character of line three. Four more are dropped to make room for the suffix. If line
            // four starts at 90, the first 85 characters are kept, and Math.max stops very short
            // lines from giving a negative end.
            int lastIndex = staticLayout.getLineStart(maxLine) - 1;
            String name = longStr.substring(0,Math.max(0, lastIndex-4))+"...查看全部";
            elipseString = new SpannableString(name);
            // Only the last four characters, 查看全部, are coloured; the dots keep the normal colour.
            elipseString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FE7370)),name.length()-4,name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            view.setText(elipseString);
            view.setOnClickListener(this);

            view.setSelected(true);

        } else {
            view.setText(longStr);
            // Removes any listener from an earlier call, so text that fits cannot be toggled.
            view.setOnClickListener(null);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_god_introduce:
                // Selected means the cut text is showing, so a tap shows the full text and clears
                // the flag; otherwise the cut text comes back.
                if(v.isSelected()){
                    tvGodIntroduce.setText(notElipseString);
                    tvGodIntroduce.setSelected(false);
                }else {
                    tvGodIntroduce.setText(elipseString);
                    tvGodIntroduce.setSelected(true);

                }
                break;
        }
    }
}
