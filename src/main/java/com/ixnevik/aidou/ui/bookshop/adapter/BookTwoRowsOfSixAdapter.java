/*
 * Binds each BookResponse in the list to one row of the item_book_two_of_six layout. Each row
 * shows the book's name, author, popularity count and cover image. BaseQuickAdapter calls convert
 * once per item being bound. The haveBg flag, chosen at construction, picks one of two fixed
 * colour sets for the three text views, so one layout serves both placements.
 */
package com.ixnevik.aidou.ui.bookshop.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.UiUtil;

import java.util.List;

public class BookTwoRowsOfSixAdapter extends BaseQuickAdapter<BookResponse, BaseViewHolder> {
    /**
     * Set only by the two-argument constructor and never changed afterwards, so every row of one
     * adapter uses the same colour set. The default false selects the darker text colours.
     */
    private boolean haveBg = false;

    public BookTwoRowsOfSixAdapter(@Nullable List<BookResponse> data) {
        super(R.layout.item_book_two_of_six, data);
    }

    public BookTwoRowsOfSixAdapter(@Nullable List<BookResponse> data, boolean haveBg) {
        super(R.layout.item_book_two_of_six, data);
        this.haveBg = haveBg;
    }


    @Override
    protected void convert(BaseViewHolder helper, BookResponse item) {

        helper.setText(R.id.tv_book_name, item.getBookName());
        helper.setText(R.id.tv_book_author, item.getBookAuthor());
        helper.setText(R.id.tv_popular, String.valueOf(item.getPopular()));

        // With haveBg true, the name is app_white and the other two texts are color_E2E6EB.
        // Otherwise they are color_3C3D3E and color_83838c. The colours are set on every bind
        // because a recycled holder keeps whatever colour the previous item gave it.
        helper.setTextColor(R.id.tv_book_name, haveBg ? UiUtil.getColor(mContext, R.color.app_white) : UiUtil.getColor(mContext, R.color.color_3C3D3E));
        helper.setTextColor(R.id.tv_book_author, haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));
        helper.setTextColor(R.id.tv_popular, haveBg ? UiUtil.getColor(mContext, R.color.color_E2E6EB) : UiUtil.getColor(mContext, R.color.color_83838c));

        // The same drawable is passed as both placeholder and error image.
        GlideUtils.loadImg(mContext, item.getBookCover(), helper.getView(R.id.iv_cover), R.drawable.img_profile_logo, R.drawable.img_profile_logo);
    }
}
