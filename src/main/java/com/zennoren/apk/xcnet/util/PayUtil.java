package com.zennoren.apk.xcnet.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;

import java.util.Map;

/**
 * Pays an order through WeChat ("WX_APP": IPay.getData is the JSON of the WeChat pay request) or
 * Alipay ("ALI_APP": IPay.getData is the Alipay order string). Without the paying app installed the
 * payment fails with a message; nothing is ever reported paid that the pay SDK did not confirm.
 * Java, so that callers read an IPay's data, type and orderId as properties.
 */
public final class PayUtil {

    public interface IPay {
        String getData();

        String getType();

        String getOrderId();
    }

    public interface OnPayCallback {
        void onStart(String type);

        void onSuccess(String type, String id, JSONObject json);

        void onError(String type, String errorMsg);

        void onCancel(String type);

        void onFinish(String type);
    }

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /** The WeChat payment waiting for its PayResp. */
    private static OnPayCallback sWXCallback;
    private static String sWXOrderId = "";

    private PayUtil() {
    }

    public static void pay(Activity activity, IPay data, OnPayCallback callback) {
        if (data == null) {
            callback.onError(null, "支付信息错误");
            callback.onFinish(null);
            return;
        }
        String type = data.getType();
        callback.onStart(type);
        if ("WX_APP".equals(type)) {
            IWXAPIUtil api = IWXAPIUtil.Companion.getIWXAPI(activity);
            if (!api.checkWXAPI()) {
                finish(callback, type, "请先安装微信");
                return;
            }
            try {
                sWXCallback = callback;
                sWXOrderId = data.getOrderId();
                api.wxPay(data.getData());
            } catch (Exception e) {
                sWXCallback = null;
                finish(callback, type, "微信支付信息错误");
            }
        } else if ("ALI_APP".equals(type)) {
            if (!isInstalled(activity, ALIPAY_PACKAGE)) {
                finish(callback, type, "请先安装支付宝");
                return;
            }
            new Thread(() -> {
                Map<String, String> result = new PayTask(activity).payV2(data.getData(), true);
                HANDLER.post(() -> onAliResult(callback, type, data.getOrderId(), result));
            }).start();
        } else {
            finish(callback, type, "不支持的支付方式");
        }
    }

    /** WXPayEntryActivity hands WeChat's answer here: errCode 0 paid, -2 cancelled, else failed. */
    public static void onWXResp(PayResp resp) {
        OnPayCallback callback = sWXCallback;
        sWXCallback = null;
        if (callback == null) return;
        if (resp.errCode == 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("prepayId", resp.prepayId);
                json.put("extData", resp.extData);
            } catch (Exception ignored) {
            }
            callback.onSuccess("WX_APP", sWXOrderId, json);
        } else if (resp.errCode == -2) {
            callback.onCancel("WX_APP");
        } else {
            callback.onError("WX_APP", resp.errStr == null ? "微信支付失败" : resp.errStr);
        }
        callback.onFinish("WX_APP");
    }

    /** resultStatus 9000 is paid, 6001 cancelled, anything else failed. */
    private static void onAliResult(OnPayCallback callback, String type, String orderId, Map<String, String> result) {
        String status = result == null ? null : result.get("resultStatus");
        if ("9000".equals(status)) {
            callback.onSuccess(type, orderId, new JSONObject(result));
        } else if ("6001".equals(status)) {
            callback.onCancel(type);
        } else {
            String memo = result == null ? null : result.get("memo");
            callback.onError(type, memo == null || memo.isEmpty() ? "支付宝支付失败" : memo);
        }
        callback.onFinish(type);
    }

    private static void finish(OnPayCallback callback, String type, String error) {
        callback.onError(type, error);
        callback.onFinish(type);
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
