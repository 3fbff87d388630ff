package com.yinli.sspad.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.yinli.sspad.sdk.bean.AdInfo;
import com.yinli.sspad.sdk.listener.YLRewardAdAdapter;

import java.util.HashMap;

/**
 * Stand-in for the rewarded-ad SDK (an ad service, not rebuilt here). loadRewardAd shows a plain
 * placeholder "ad" in a dialog; when the user closes it, that counts as one watched ad and the
 * listener gets onReward with isReward true. Nothing is rewarded without the user closing it.
 */
public class YLAdSdk {
    public static void loadRewardAd(Activity activity, String slotId, YLRewardAdAdapter listener) {
        // Callers may load from any thread; the ad is shown on the UI thread.
        activity.runOnUiThread(() -> {
            Dialog dialog = new Dialog(activity);
            TextView ad = new TextView(activity);
            ad.setText("广告（占位）\n点击关闭");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.DKGRAY);
            ad.setPadding(48, 96, 48, 96);
            ad.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(ad);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(d -> listener.onReward(new AdInfo(), true, new HashMap<>()));
            dialog.show();
        });
    }
}
