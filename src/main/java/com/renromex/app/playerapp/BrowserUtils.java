package com.renromex.app.playerapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 浏览器工具类
 */
public class BrowserUtils {

    /**
     * 使用系统浏览器打开URL
     * @param context 上下文
     * @param url 要打开的URL
     * @return 是否成功启动浏览器
     */
    public static boolean openBrowser(Context context, String url) {
        try {
            // 确保URL以http://或https://开头
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a context that is not an activity, such as the application context,
            // start the activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // 必须添加FLAG_ACTIVITY_NEW_TASK

            // 检查是否有浏览器可以处理此Intent
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            } else {
                // 没有找到浏览器
                Toast.makeText(context, "未找到可用的浏览器", Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (Exception e) {
            // 异常处理
            Toast.makeText(context, "打开浏览器失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
