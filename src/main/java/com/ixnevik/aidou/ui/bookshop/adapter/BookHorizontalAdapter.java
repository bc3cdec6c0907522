/*
 * Shows books in a horizontal RecyclerView, one item_book_horizontal row each, with name, author,
 * popularity and cover, colored by the haveBg flag. Tapping a row opens BookDetailActivity with
 * the book and the adapter's type in the extras. A one-second debounce gates the tap through
 * lastClickTime, a single field that all rows of one adapter share. The list is stored as the
 * reference passed in, not copied.
 */
package com.ixnevik.aidou.ui.bookshop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.bookshop.BookDetailActivity;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.UiUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 书籍横向显示
 */
public class BookHorizontalAdapter extends RecyclerView.Adapter<BookHorizontalAdapter.ViewHolder> {

    private Context mContext;
    private List<BookResponse> bookResponseList;
    private boolean haveBg=false;
    /**
     * Forwarded unchanged to the detail screen under the key type; this adapter does not read it
     * otherwise.
     */
    private int mType;

    public BookHorizontalAdapter(Context mContext, List<BookResponse> response, int type ) {
        this.mContext = mContext;
        this.bookResponseList = response;
        this.mType=type;
    }

    public BookHorizontalAdapter(Context mContext, List<BookResponse> response, int type,boolean haveBg ) {
        this.mContext = mContext;
        this.bookResponseList = response;
        this.mType=type;
        this.haveBg=haveBg;
    }



    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set.
        return null == bookResponseList ? 0 : bookResponseList.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_book_horizontal, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvBookName.setText(bookResponseList.get(position).getBookName());
        holder.tvBookAuthor.setText(bookResponseList.get(position).getBookAuthor());
        // Appending an empty string turns the int into text; the int alone would make setText look
        // it up as a string resource.
        holder.tvPopular.setText(bookResponseList.get(position).getPopular() + "");
        // Every color is set in both branches, so a recycled holder does not keep the palette of
        // its previous bind.
        if(haveBg){
            holder.tvBookName.setTextColor(UiUtil.getColor(mContext, R.color.app_white));
            holder.tvBookAuthor.setTextColor(UiUtil.getColor(mContext,R.color.color_E2E6EB));
            holder.tvPopular.setTextColor(UiUtil.getColor(mContext,R.color.color_E2E6EB));
        }else{
            holder.tvBookName.setTextColor(UiUtil.getColor(mContext, R.color.color_3C3D3E));
            holder.tvBookAuthor.setTextColor(UiUtil.getColor(mContext,R.color.color_83838c));
            holder.tvPopular.setTextColor(UiUtil.getColor(mContext,R.color.color_83838c));
        }

        GlideUtils.loadImg(mContext, bookResponseList.get(position).getBookCover(), holder.ivCover,
                R.drawable.img_profile_logo, R.drawable.img_profile_logo);

        // A new listener is attached on every bind, replacing the one left from the view's earlier
        // position.
        holder.llBbookHorizontal.setOnClickListener(v -> {
            long curClickTime = Calendar.getInstance().getTimeInMillis();
            // Example with MIN_CLICK_DELAY_TIME at 1000: a tap at 5000 ms followed by one at 5800
            // ms is dropped (800 <= 1000), while one at 6001 ms goes through. The first tap always
            // passes because lastClickTime starts at 0.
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
                // The book is sent as a Serializable extra under key book, so BookResponse has to
                // be Serializable for this call to compile.
                bundle.putSerializable("book", bookResponseList.get(position));
                bundle.putInt("type",mType);
                intent.putExtras(bundle);
                // The cast to BaseActivity for the transition runs after startActivity. With a
                // context of another type the detail screen still opens, the cast throws, and the
                // catch drops only the slide animation.
                mContext.startActivity(intent);
                ((BaseActivity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            } catch (Exception ignored) {
            }
        });

    }


    /**
     * 快速点击间隔
     */
    public final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time in milliseconds of the last accepted tap, shared by every row of this adapter, so a tap
     * on one row also blocks taps on the others for a second.
     */
    private long lastClickTime = 0;

    /**
     * Looks up the row's views once per inflation, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBookName;
        private TextView tvBookAuthor;
        private TextView tvPopular;
        private ImageView ivCover;
        private LinearLayout llBbookHorizontal;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBookName = itemView.findViewById(R.id.tv_book_name);
            tvBookAuthor = itemView.findViewById(R.id.tv_book_author);
            tvPopular = itemView.findViewById(R.id.tv_popular);
            ivCover = itemView.findViewById(R.id.iv_cover);
            llBbookHorizontal=itemView.findViewById(R.id.ll_book_horizontal);
        }
    }


}
