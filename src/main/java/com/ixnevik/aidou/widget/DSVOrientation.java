/*
 * Two scroll axes; DiscreteRecyclerView.setOrientation maps each one to a LinearLayoutManager
 * orientation.
 */
package com.ixnevik.aidou.widget;

/**
 * DiscreteRecyclerView 的滚动方向
 */
public enum DSVOrientation {
    HORIZONTAL, VERTICAL
}
