/*
 * Shows a vertical list of books with cover, name, description, author and popularity, and opens
 * BookDetailActivity when a row is tapped. The tapped book goes into a Bundle as a Serializable
 * under "book", together with the constructor's type under "type". Taps within one second of the
 * last accepted tap are dropped, and all rows of this adapter share that one clock.
 */
package com.ixnevik.aidou.ui.bookshop.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.ui.bookshop.BookDetailActivity;
import com.ixnevik.aidou.utils.GlideUtils;

import java.util.List;

/**
 * 书籍竖向列表，点击打开书籍详情
 */
public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to the list show after a notify.
     */
    private List<? extends BookResponse> bookResponseList;
    /**
     * Passed unchanged to the detail page as the type extra.
     */
    private int mType;

    /**
     * 快速点击间隔
     */
    public final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by every row, so a quick tap on a different row is also ignored.
     */
    private long lastClickTime = 0;

    public BookListAdapter(Context context, List<? extends BookResponse> response, int type) {
        this.mContext = context;
        this.bookResponseList = response;
        this.mType = type;
    }

    @Override
    public int getItemCount() {
        return bookResponseList == null ? 0 : bookResponseList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The list is non-null here, because getItemCount reports 0 for a null list and no row is
        // then bound.
        BookResponse book = bookResponseList.get(position);
        holder.tvBookName.setText(book.getBookName());
        holder.tvBookDesc.setText(book.getBookDesc());
        holder.tvBookAuthor.setText(book.getBookAuthor());
        holder.tvPopular.setText(String.valueOf(book.getPopular()));
        GlideUtils.loadImg(mContext, book.getBookCover(), holder.ivCover,
                R.drawable.img_profile_logo, R.drawable.img_profile_logo);
        // A fresh listener is set on each bind. It reads the position at click time, since the
        // bound position can be stale after inserts or removals.
        holder.itemView.setOnClickListener(v -> {
            long curClickTime = System.currentTimeMillis();
            int pos = holder.getAdapterPosition();
            // Example: after an accepted tap at 5000 ms, a tap at 5800 is only 800 ms later,
            // inside the 1000 ms window, and is ignored; a tap at 6100 opens the book. NO_POSITION
            // means the row is being removed.
            if (curClickTime - lastClickTime <= MIN_CLICK_DELAY_TIME || pos == RecyclerView.NO_POSITION) {
                return;
            }
            lastClickTime = curClickTime;
            Intent intent = new Intent(mContext, BookDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("book", bookResponseList.get(pos));
            bundle.putInt("type", mType);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            // overridePendingTransition exists only on Activity, so any other context keeps the
            // default animation.
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvBookName;
        TextView tvBookDesc;
        TextView tvBookAuthor;
        TextView tvPopular;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvBookName = itemView.findViewById(R.id.tv_book_name);
            tvBookDesc = itemView.findViewById(R.id.tv_book_desc);
            tvBookAuthor = itemView.findViewById(R.id.tv_book_author);
            tvPopular = itemView.findViewById(R.id.tv_popular);
        }
    }
}
