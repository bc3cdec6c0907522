/*
 * Binds a list of book classes to checkboxes and lets the user select exactly one of them. A click
 * clears every item's check flag, sets it on the clicked item, and sends that item's type id over
 * RxBus. The list is then redrawn from the flags.
 */
package com.ixnevik.aidou.ui.booklib.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookClassBean;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;

import java.util.List;

public class BookLibClassAdapter extends RecyclerView.Adapter<BookLibClassAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The list is held directly, not copied, so the check flags set on click change the caller's
     * objects.
     */
    private List<BookClassBean> bookResponseList;
    private String ordeby;
    private String type;

    public BookLibClassAdapter(Context mContext, List<BookClassBean> bookResponseList) {
        this.mContext = mContext;
        this.bookResponseList = bookResponseList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return bookResponseList == null ? 0 : bookResponseList.size();
    }

    @NonNull
    @Override
    public BookLibClassAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_bookclass, parent, false);
        return new BookLibClassAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BookLibClassAdapter.ViewHolder viewHolder,  int position) {

        final BookClassBean bookClassBean = bookResponseList.get(position);
        viewHolder.cbClass.setText(bookClassBean.getTypeName());
        // The checked state comes from the model on every bind, so a reused view never keeps a
        // stale tick.
        viewHolder.cbClass.setChecked(bookClassBean.isCheck());

        // The lambda captures this position's bean, so each recycled holder gets a fresh listener
        // for its current item.
        viewHolder.cbClass.setOnClickListener(v -> {
            if(bookClassBean != null){
                // With three classes and the second clicked, the flags end up false, true, false.
                for (int i = 0; i < bookResponseList.size(); i++){
                    bookResponseList.get(i).setCheck(false);
                }
                bookClassBean.setCheck(true);
                //通知选中的分类已变更
                RxBus.get().send(RxBusCode.RX_BUS_CODE_BOOKCLASS, Long.valueOf(bookClassBean.getTypeId()));
                // The whole list is rebound so the previously ticked box is unchecked on screen.
                notifyDataSetChanged();
            }

        });


    }





    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cb_class)
        CheckBox cbClass;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
