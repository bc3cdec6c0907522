/*
 * Callback for a tapped list item, passing its BookResponse and its position.
 */
package com.ixnevik.aidou.listener;

import com.ixnevik.aidou.data.network.model.BookResponse;

public interface OnItemViewClickListener {
    void onItemClick(BookResponse bookResponse, int position);
}
