/*
 * Binds each BookResponse to an item_book_column_child row showing cover, name, description,
 * author and popularity. The haveBg flag, fixed per adapter at construction, picks a light or dark
 * text palette. The quick-adapter base class inflates the layout, supplies mContext and calls
 * convert for every item it binds.
 */
package com.ixnevik.aidou.ui.bookshop.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.UiUtil;

import java.util.List;

public class BookColumnChildAdapter extends BaseQuickAdapter<BookResponse,BaseViewHolder> {

    /**
     * False by default, which selects the dark-text branch; only the two-argument constructor can
     * change it.
     */
    private boolean haveBg=false;
    public BookColumnChildAdapter(@Nullable List<BookResponse> data){
        super(R.layout.item_book_column_child,data);
    }
    public BookColumnChildAdapter(@Nullable List<BookResponse> data,boolean haveBg){
        super(R.layout.item_book_column_child,data);
        this.haveBg=haveBg;
    }
    @Override
    protected void convert(BaseViewHolder helper, BookResponse item) {
        // The logo drawable serves as both placeholder and error image, so a missing or failing
        // cover URL still shows a picture.
        GlideUtils.loadImg(mContext, item.getBookCover(),helper.<ImageView>getView(R.id.iv_cover),
                R.drawable.img_profile_logo, R.drawable.img_profile_logo);
        helper.setText(R.id.tv_book_name,item.getBookName());
        helper.setText(R.id.tv_book_desc,item.getBookDesc());
        helper.setText(R.id.tv_book_author,item.getBookAuthor());
        // The int is converted to text first, because passing it directly would make setText treat
        // it as a string resource id.
        helper.setText(R.id.tv_popular,String.valueOf(item.getPopular()));
        // Both branches set all four colors, so a reused row never keeps the palette from an
        // earlier bind.
        if(haveBg){
            helper.setTextColor(R.id.tv_book_name, UiUtil.getColor(mContext,R.color.app_white));
            helper.setTextColor(R.id.tv_book_desc,UiUtil.getColor(mContext,R.color.color_E2E6EB));
            helper.setTextColor(R.id.tv_book_author,UiUtil.getColor(mContext,R.color.color_E2E6EB));
            helper.setTextColor(R.id.tv_popular,UiUtil.getColor(mContext,R.color.color_E2E6EB));
        }else{
            helper.setTextColor(R.id.tv_book_name,UiUtil.getColor(mContext,R.color.color_3C3D3E));
            helper.setTextColor(R.id.tv_book_desc,UiUtil.getColor(mContext,R.color.color_83838c));
            helper.setTextColor(R.id.tv_book_author,UiUtil.getColor(mContext,R.color.color_83838c));
            helper.setTextColor(R.id.tv_popular,UiUtil.getColor(mContext,R.color.color_83838c));
        }

    }
}
