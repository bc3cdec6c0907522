/*
 * Fills a list of ranking cards from BookRankBean entries, one card per ranking. Each card shows
 * the ranking name, a quoted subtitle, the first child book's cover and up to three child books.
 * getView reuses convertView through a tagged holder bound by ButterKnife, so each bind first
 * hides all three book slots and then shows the ones the child list can fill. Taps on the cover or
 * a book slot open BookDetailActivity for that child book, debounced by one lastClickTime for the
 * whole adapter. A tap on the ranking name opens BookListActivity with a classType derived from
 * the title.
 */
package com.ixnevik.aidou.ui.bookshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookRankBean;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.bookshop.BookDetailActivity;
import com.ixnevik.aidou.ui.bookshop.BookListActivity;
import com.ixnevik.aidou.utils.GlideUtils;

import java.util.Calendar;
import java.util.List;

public class BookRankAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Outer list of rankings; each element's getChildList supplies the books shown on its card.
     */
    private List<BookRankBean.DataBean.ListBean> bookResponseList;
    /**
     * Five card backgrounds, used in turn by row position.
     */
    private int[] bg = new int[]{R.drawable.bg_ranking_1, R.drawable.bg_ranking_2,
            R.drawable.bg_ranking_3, R.drawable.bg_ranking_4, R.drawable.bg_ranking_5};
    /**
     * Sent as type to the detail screen with every book tap.
     */
    private int mType;


    public BookRankAdapter(Context mContext, List<BookRankBean.DataBean.ListBean> response, int type) {
        this.mContext = mContext;
        this.bookResponseList = response;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return null == bookResponseList ? 0 : bookResponseList.size();
    }

    @Override
    public Object getItem(int position) {
        return bookResponseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an id stays with the slot and not with the ranking if the
        // list changes order.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row, so it is inflated and the holder is stored as its
        // tag. Otherwise the tag returns the holder created when that view was first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_type_rank, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hiding every slot first matters on reuse. A view last bound to a ranking with three
        // books would otherwise still show its third entry when rebound to a ranking with one
        // book.
        viewHolder.llRank1.setVisibility(View.GONE);
        viewHolder.llRank2.setVisibility(View.GONE);
        viewHolder.llRank3.setVisibility(View.GONE);
        // Backgrounds cycle by position: rows 0 to 4 get bg_ranking_1 to bg_ranking_5, and row 7
        // gets index 7 % 5 = 2, which is bg_ranking_3.
        viewHolder.llBg.setBackgroundResource(bg[position % 5]);
        BookRankBean.DataBean.ListBean item = bookResponseList.get(position);
        // Slot n becomes visible only when the child list holds at least n books. For example, two
        // children show slots 1 and 2 and leave slot 3 hidden.
        if (item.getChildList().size() >= 1) {
            viewHolder.llRank1.setVisibility(View.VISIBLE);
            viewHolder.tvBookauthor1.setText(item.getChildList().get(0).getBookAuthor());
            viewHolder.tvBookname1.setText(item.getChildList().get(0).getBookName());
        }

        if (item.getChildList().size() >= 2) {
            viewHolder.llRank2.setVisibility(View.VISIBLE);
            viewHolder.tvBookauthor2.setText(item.getChildList().get(1).getBookAuthor());
            viewHolder.tvBookname2.setText(item.getChildList().get(1).getBookName());
        }
        if (item.getChildList().size() >= 3) {
            viewHolder.llRank3.setVisibility(View.VISIBLE);
            viewHolder.tvBookauthor3.setText(item.getChildList().get(2).getBookAuthor());
            viewHolder.tvBookname3.setText(item.getChildList().get(2).getBookName());
        }

        // 榜单为空时没有封面可加载
        if (!item.getChildList().isEmpty()) {
            GlideUtils.loadImg(mContext, item.getChildList().get(0).getBookCover(), viewHolder.im1,
                    R.drawable.img_profile_logo, R.drawable.img_profile_logo);
        } else {
            // Resetting to the logo also replaces a cover left in this reused view by an earlier
            // bind.
            viewHolder.im1.setImageResource(R.drawable.img_profile_logo);
        }

        viewHolder.tvRankName.setText(item.getName());
        // The subtitle is shown wrapped in literal double-quote characters.
        viewHolder.tvRankInfo.setText("\"" + item.getSubTitle() + "\"");

        // The cover opens the first child, the same book as slot 1. With an empty child list,
        // get(0) throws and the catch drops the tap without any notice.
        viewHolder.im1.setOnClickListener(v -> {
            long curClickTime = Calendar.getInstance().getTimeInMillis();
            // This check compares against the last accepted tap on any card, because lastClickTime
            // belongs to the adapter. The name link further down skips the check.
            if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                return;
            }
            lastClickTime = curClickTime;
            if (bookResponseList.get(position) == null) {
                return;
            }
            try {
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("book", bookResponseList.get(position).getChildList().get(0));
                bundle.putInt("type", mType);
                intent.putExtras(bundle);
                // As in the other listeners, the BaseActivity cast runs after startActivity. A
                // context of another type still opens the screen, but the slide transition is
                // lost.
                mContext.startActivity(intent);
                ((BaseActivity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            } catch (Exception ignored) {
            }
        });
        // The three slot listeners differ only in the child index they send: 0, 1 or 2. A slot is
        // visible, and so clickable, only when its index exists.
        viewHolder.llRank1.setOnClickListener(v -> {
            long curClickTime = Calendar.getInstance().getTimeInMillis();
            if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                return;
            }
            lastClickTime = curClickTime;
            if (bookResponseList.get(position) == null) {
                return;
            }
            try {
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("book", bookResponseList.get(position).getChildList().get(0));
                bundle.putInt("type", mType);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((BaseActivity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            } catch (Exception ignored) {
            }
        });

        viewHolder.llRank2.setOnClickListener(v -> {
            long curClickTime = Calendar.getInstance().getTimeInMillis();
            if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                return;
            }
            lastClickTime = curClickTime;
            if (bookResponseList.get(position) == null) {
                return;
            }
            try {
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("book", bookResponseList.get(position).getChildList().get(1));
                bundle.putInt("type", mType);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((BaseActivity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            } catch (Exception ignored) {
            }
        });

        viewHolder.llRank3.setOnClickListener(v -> {
            long curClickTime = Calendar.getInstance().getTimeInMillis();
            if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                return;
            }
            lastClickTime = curClickTime;
            if (bookResponseList.get(position) == null) {
                return;
            }
            try {
                Intent intent = new Intent(mContext, BookDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("book", bookResponseList.get(position).getChildList().get(2));
                bundle.putInt("type", mType);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                ((BaseActivity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            } catch (Exception ignored) {
            }
        });

        // Opens the full list for this ranking. classType starts at -1 and only five exact titles
        // change it.
        viewHolder.tvRankName.setOnClickListener(v -> {
            if (bookResponseList.get(position) == null) {
                return;
            }
            String title=bookResponseList.get(position).getName();
            try {
                Intent intent = new Intent(mContext, BookListActivity.class);
                Bundle bundle = new Bundle();
                int classType=-1;
                // Title mapping: 人气榜 gives classType 1 with no tcId; 男榜 gives 1 with tcId 1; 女榜
                // gives 1 with tcId 2; 完本榜 gives 2; 新书榜 gives 3. Any other title sends -1.
                if(title.equals("人气榜")){
                    classType=1;
                }
                if(title.equals("男榜")){
                    classType=1;
                    bundle.putInt("tcId",1);
                }
                if(title.equals("女榜")){
                    classType=1;
                    bundle.putInt("tcId",2);
                }
                if(title.equals("完本榜")){
                    classType=2;
                }
                if(title.equals("新书榜")){
                    classType=3;
                }
                bundle.putInt("classType",classType);
                // The raw ranking name travels alongside classType under key title.
                bundle.putString("title",bookResponseList.get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } catch (Exception ignored) {}
        });
        return convertView;
    }

    /**
     * 快速点击间隔
     */
    public final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time in milliseconds of the last accepted book tap. It starts at 0, so the first tap always
     * passes.
     */
    private long lastClickTime = 0;


    /**
     * Static holder whose fields ButterKnife fills from the annotated ids when the constructor
     * runs. One instance lives in the tag of each inflated row.
     */
    static class ViewHolder {
        @BindView(R.id.tv_rank_name)
        TextView tvRankName;
        @BindView(R.id.tv_rank_info)
        TextView tvRankInfo;
        @BindView(R.id.im_1)
        ImageView im1;
        @BindView(R.id.tv_bookname1)
        TextView tvBookname1;
        @BindView(R.id.tv_bookauthor1)
        TextView tvBookauthor1;
        @BindView(R.id.ll_rank_1)
        LinearLayout llRank1;
        @BindView(R.id.tv_bookname2)
        TextView tvBookname2;
        @BindView(R.id.tv_bookauthor2)
        TextView tvBookauthor2;
        @BindView(R.id.ll_rank_2)
        LinearLayout llRank2;
        @BindView(R.id.tv_bookname3)
        TextView tvBookname3;
        @BindView(R.id.tv_bookauthor3)
        TextView tvBookauthor3;
        @BindView(R.id.ll_rank_3)
        LinearLayout llRank3;
        @BindView(R.id.ll_bg)
        LinearLayout llBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
