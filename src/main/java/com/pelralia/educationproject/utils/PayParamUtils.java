package com.pelralia.educationproject.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.bean.PayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import common.log.core.Logger;

/**
 * 支付参数 from the data of a charge request (Order/ChargStart): the Alipay order string for
 * PayTask.payV2, and for WeChat the trade number and the PayReq for IWXAPI.sendReq. The WeChat
 * data is one object (or an array holding it) with WeChat's keys appid, partnerid, prepayid,
 * package, noncestr, timestamp, sign and the trade number out_trade_no.
 */
public class PayParamUtils {

    /**
     * Alipay order string: every field of the bean as key=value (value URL-encoded), joined by "&",
     * in the bean's field order.
     */
    public static String buildAlipayOrderInfo(PayBean payBean) {
        if (payBean == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        JsonObject json = new Gson().toJsonTree(payBean).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry.getValue().isJsonNull()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString();
            sb.append(entry.getKey()).append('=').append(urlEncode(value));
        }
        return sb.toString();
    }

    public static String getAlipayOrderInfo(PayBean payBean) {
        return buildAlipayOrderInfo(payBean);
    }

    /**
     * 微信支付的商户订单号 (out_trade_no), used to poll the order; "" when missing.
     */
    public static String getOutTradeNo(String data) {
        JSONObject json = firstObject(data);
        return json == null ? "" : json.optString("out_trade_no");
    }

    public static String buildWechatPayUrl(String data) {
        return getOutTradeNo(data);
    }

    public static String getWechatPayPara(String data) {
        return getOutTradeNo(data);
    }

    /**
     * 微信支付请求
     */
    public static PayReq buildWxPayReq(String data) {
        PayReq req = new PayReq();
        JSONObject json = firstObject(data);
        if (json != null) {
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
        }
        return req;
    }

    public static PayReq buildWechatPayReq(String data) {
        return buildWxPayReq(data);
    }

    public static PayReq getWechatPayReq(String data) {
        return buildWxPayReq(data);
    }

    private static JSONObject firstObject(String data) {
        String s = AppUtils.toStringSafe(data).trim();
        try {
            if (s.startsWith("[")) {
                JSONArray array = new JSONArray(s);
                return array.length() > 0 ? array.getJSONObject(0) : null;
            }
            return s.startsWith("{") ? new JSONObject(s) : null;
        } catch (JSONException e) {
            Logger.d("pay data====" + e.toString());
            return null;
        }
    }

    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
