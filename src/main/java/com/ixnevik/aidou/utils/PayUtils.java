/*
 * Starts a WeChat or Alipay payment from server-supplied order data and reports back only through
 * toasts.
 */
package com.ixnevik.aidou.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixnevik.aidou.data.network.model.PayOrderResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信 / 支付宝 支付: 只负责拉起支付, 到账以服务器为准
 */
public class PayUtils {

    public static void wxPay(PayOrderResponse order, Activity activity) {
        // Without an order or appid no request is sent; the user sees 支付失败.
        if (order == null || TextUtils.isEmpty(order.getAppid())) {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, order.getAppid());
        // Checked before registering so the user gets an install hint instead of a request that
        // can't be handled.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // The app is registered with the order's appid before sendReq.
        api.registerApp(order.getAppid());
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        // packageValue comes from getPackageX.
        req.packageValue = order.getPackageX();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        api.sendReq(req);
    }

    /**
     * 支付宝支付 (后台线程调用 PayTask.payV2), 结果 9000 为成功
     */
    public static void alipay(final String orderInfo, final Activity activity) {
        // payV2 blocks until the Alipay flow ends, so it cannot run on the UI thread; the toast is
        // posted back with runOnUiThread.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // A null result or any other status counts as failure.
            final boolean paid = result != null && "9000".equals(result.get("resultStatus"));
            activity.runOnUiThread(() -> Toast.makeText(activity, paid ? "支付成功" : "支付失败",
                    Toast.LENGTH_SHORT).show());
        }).start();
    }
}
