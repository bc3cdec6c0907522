/*
 * Binds each library category to a grid cell through BaseQuickAdapter's single item layout: the
 * name, the count with a 本 suffix, and a cover loaded by GlideUtils.
 */
package com.ixnevik.aidou.ui.booklib.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookLibResponse;
import com.ixnevik.aidou.utils.GlideUtils;

import java.util.List;

/**
 * 书库分类格子：分类名、书籍数量、封面
 */
public class BookLibPageAdapter extends BaseQuickAdapter<BookLibResponse.DataBean, BaseViewHolder> {

    public BookLibPageAdapter(@Nullable List<BookLibResponse.DataBean> data) {
        super(R.layout.item_book_lib_page, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookLibResponse.DataBean item) {
        helper.setText(R.id.tv_lib_name, item.getName());
        // Example: cnt 12 shows as 12本.
        helper.setText(R.id.tv_lib_count, item.getCnt() + "本");
        // The same drawable is passed for both fallback images.
        GlideUtils.loadImg(mContext, item.getImg(), helper.<ImageView>getView(R.id.iv_lib_cover),
                R.drawable.img_profile_logo, R.drawable.img_profile_logo);
    }
}
