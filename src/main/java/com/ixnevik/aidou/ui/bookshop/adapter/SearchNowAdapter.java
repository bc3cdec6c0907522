/*
 * Suggestion rows shown while the user types, reusing the search-history row handling with its own
 * row layout and click type 2.
 */
package com.ixnevik.aidou.ui.bookshop.adapter;

import android.content.Context;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.SearchNowBean;

import java.util.List;

/**
 * 输入时的联想词，点击回调 type 2
 */
public class SearchNowAdapter extends SearchHistoryAdapter {

    public SearchNowAdapter(Context context, List<SearchNowBean.DataBean.ListBean> list) {
        super(context, list, R.layout.item_search_now, 2);
    }

    /**
     * The superclass hands items over as Object, so every list entry must be a SearchNowBean list
     * bean; its name is the row text.
     */
    @Override
    String word(Object item) {
        return ((SearchNowBean.DataBean.ListBean) item).getName();
    }
}
