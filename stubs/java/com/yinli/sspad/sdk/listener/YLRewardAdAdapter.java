package com.yinli.sspad.sdk.listener;

import com.yinli.sspad.sdk.bean.AdInfo;

import java.util.Map;

/**
 * Stand-in for the ad SDK's reward listener (the SDK is not served here). Callers override
 * onReward and call super first; the base does nothing.
 */
public class YLRewardAdAdapter {
    public void onReward(AdInfo adInfo, boolean isReward, Map<String, Object> map) {
    }
}
