package com.ixnevik.aidou.data.network.model;

/**
 * 邀请明细: the same records as the bonus history (Value, TipText, ReceiveTime)
 */
public class InviteDetailResponse extends BonusHisBean {
}
