/*
 * Receives WeChat SDK callback intents. onCreate and onNewIntent hand each incoming intent to the
 * IWXAPI, which calls back onReq or onResp with this activity as the handler. onResp turns a pay
 * response into a success flag and a message, broadcasts them inside the app and then finishes. An
 * intent the SDK does not accept closes the screen at once.
 */
package com.yst.education.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果: WeChat opens this screen with the pay result. The result goes out as a broadcast
 * to this app only, action = this class's name, extras "isSuccess" (boolean) and "tips" (String),
 * and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest callback when the activity is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK counts as success. A user cancel gets its own message, and any other
            // error code gets the generic failure text.
            boolean isSuccess = resp.errCode == BaseResp.ErrCode.ERR_OK;
            String tips;
            if (isSuccess) {
                tips = "支付成功";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                tips = "您取消了支付";
            } else {
                tips = "支付失败";
            }
            Intent intent = new Intent(WXPayEntryActivity.class.getName());
            // Limits delivery to this package. Receivers must register for the action string equal
            // to this class's fully qualified name.
            intent.setPackage(getPackageName());
            intent.putExtra("isSuccess", isSuccess);
            intent.putExtra("tips", tips);
            sendBroadcast(intent);
        }
        // Runs for every response type, so a non-pay response also closes the screen, without any
        // broadcast.
        finish();
    }
}
