/*
 * Binds one shelf book per row: cover, title, author, a description line and a status badge, all
 * chosen from the book's status. Status 1 shows the total chapter count. Any other status shows
 * how long ago the latest chapter appeared, measured against the device clock in seconds shifted
 * by getTimeChaZhi. The description is hidden when chapter data is missing, and only status 0
 * shows the badge.
 */
package com.ixnevik.aidou.ui.bookself.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.QuUtils;

import java.util.List;

public class BookSelfAdapter extends BaseQuickAdapter<BookResponse, BaseViewHolder> {
    public BookSelfAdapter(@Nullable List<BookResponse> data) {
        super(R.layout.item_book_self, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookResponse item) {
        // The same drawable serves as both the loading placeholder and the failure image.
        GlideUtils.loadImg(mContext, item.getBookCover(), helper.getView(R.id.iv_cover), R.drawable.img_profile_logo, R.drawable.img_profile_logo);
        helper.setText(R.id.tv_book_name, item.getBookName());

        // Status 1 needs no time: the line reads "共N章" with N from getLastChapter, followed by the
        // chapter name.
        if (item.getStatus() == 1) {
            helper.setText(R.id.tv_book_desc, "共" + item.getLastChapter() + "章 " + item.getLastChapterName());
            helper.setVisible(R.id.tv_book_desc, true);
        } else {
            // Example: device clock 1000 s, getTimeChaZhi 20, getLastUpTime 900, so elapsed is
            // 1000 + 20 - 900 = 120 s.
            long newTime = System.currentTimeMillis() / 1000 + MyApp.getApplication().mDataManager.getTimeChaZhi();
            long elapsed = newTime - item.getLastUpTime();
            // Both the chapter number and its name must be non-empty; otherwise the description
            // line is hidden entirely.
            if (!TextUtils.isEmpty(item.getLastChapterName()) && !TextUtils.isEmpty(item.getLastChapter())) {
                helper.setVisible(R.id.tv_book_desc, true);
                // A negative elapsed value means the update stamp is ahead of the adjusted clock,
                // so the "time ago" prefix is left out.
                if (elapsed < 0) {
                    helper.setText(R.id.tv_book_desc, "更新：第" + item.getLastChapter() + "章 " + item.getLastChapterName());
                } else {
                    helper.setText(R.id.tv_book_desc, QuUtils.parseSecondsToTime(elapsed) + "前更新：第" + item.getLastChapter() + "章 " + item.getLastChapterName());
                }
            } else {
                helper.setVisible(R.id.tv_book_desc, false);
            }
        }
        helper.setText(R.id.tv_book_author, item.getBookAuthor());
        // Only status 0 shows the badge. Statuses 1 to 3 hide it, and any other value leaves its
        // visibility as the bound view already had it.
        switch (item.getStatus()) {
            case 0:
                helper.setVisible(R.id.tv_status, true);
                helper.setText(R.id.tv_status, "更新");
                helper.setBackgroundRes(R.id.tv_status, R.drawable.shape_book_self_status);
                break;
            case 1:
                helper.setVisible(R.id.tv_status, false);
                break;
            case 2:
                helper.setVisible(R.id.tv_status, false);
                break;
            case 3:
                helper.setVisible(R.id.tv_status, false);
                break;
            default:
                break;
        }
    }
}
