package com.ixnevik.aidou.data.network.model;

/** GetShareBookCode: Data is the share link, as in DataStringBean. */
public class ShareBookCodeResponse extends DataStringBean {
}
