package com.ixnevik.aidou.data.network.model;

/** GetSearchList: the same paged book list as BookLibListBean. */
public class SearchInfoBean extends BookLibListBean {
}
