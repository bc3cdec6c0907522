/*
 * Lists the names of the given FilterWord items in a plain ListView. A tap closes the dialog and
 * hands the FilterWord at the tapped row to the registered OnDislikeItemClick. Row labels and the
 * click lookup both read mList, so row position N always maps to mList.get(N).
 */
package com.ixnevik.aidou.advert;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲模板广告的自定义"不感兴趣"弹窗：列出原因，点选后回调所选原因并关闭。
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    private final List<FilterWord> mList;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> list) {
        super(context);
        // A null list becomes an empty one, so the loop in onCreate and the position lookup never
        // meet null. An empty list shows a dialog with no rows.
        mList = list == null ? new ArrayList<FilterWord>() : list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (FilterWord word : mList) {
            names.add(word.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed. With no listener set, a tap only closes the dialog.
            dismiss();
            if (mOnDislikeItemClick != null) {
                mOnDislikeItemClick.onItemClick(mList.get(position));
            }
        });
        setContentView(listView);
    }

    /**
     * The listener is read at tap time, so it may be set before or after the dialog is shown.
     */
    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
