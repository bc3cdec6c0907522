/*
 * Selectable book list for sharing, built on BaseQuickAdapter with the item_share_book layout.
 * convert fills one row: it loads the cover, sets the name, and shows the check mark only when the
 * bean reports checked. The mark follows isChecked at bind time, so a change to the bean shows
 * only after that row is bound again.
 */
package com.ixnevik.aidou.ui.mine.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.ShareBookResponse;
import com.ixnevik.aidou.utils.GlideUtils;

import java.util.List;

/**
 * 分享书籍：封面、书名、选中标记
 */
public class ShareBookAdapter extends BaseQuickAdapter<ShareBookResponse.DataBean, BaseViewHolder> {

    public ShareBookAdapter(@Nullable List<ShareBookResponse.DataBean> data) {
        super(R.layout.item_share_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBookResponse.DataBean item) {
        // The same logo serves as both placeholder and error image.
        GlideUtils.loadImg(mContext, item.getBookCover(), helper.<ImageView>getView(R.id.iv_cover),
                R.drawable.img_profile_logo, R.drawable.img_profile_logo);
        helper.setText(R.id.tv_book_name, item.getBookName());
        helper.setVisible(R.id.iv_check, item.isChecked());
    }
}
