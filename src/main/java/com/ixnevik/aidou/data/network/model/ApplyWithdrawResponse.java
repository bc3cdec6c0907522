package com.ixnevik.aidou.data.network.model;

/**
 * @Class : 申请提现
 */

public class ApplyWithdrawResponse extends BaseResponse {
}
