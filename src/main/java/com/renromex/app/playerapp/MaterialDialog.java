/*
 * Builds a dialog in code: message text above a row of three equal-width buttons, in a rounded
 * card colored from the Material theme. The setters store the text and listeners and return the
 * dialog, so calls can be chained. onCreate reads those fields only when it builds the view on the
 * first show, so anything set after that is not shown. setupWindow makes the window full-screen
 * and transparent and turns off cancelling, so only the card shows, centered with 24dp margins
 * over a dimmed background.
 */
package com.renromex.app.playerapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.R;

public class MaterialDialog extends Dialog {

    /**
     * Read only in createDialogLayout. If it was never set, the message view stays empty.
     */
    private String message;
    private String button1Text;
    private String button2Text;
    private String button3Text;
    /**
     * A null listener is allowed: the wrapper in createButton then ignores the tap. Taps never
     * close the dialog by themselves, so a listener has to call dismiss or closeDialog.
     */
    private View.OnClickListener button1Listener;
    private View.OnClickListener button2Listener;
    private View.OnClickListener button3Listener;

    public MaterialDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Features must be requested before any content is set, or Android throws, so this has to
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createDialogLayout());
        setupWindow();
    }

    private View createDialogLayout() {
        Context context = getContext();

        // 尺寸定义
        int paddingHorizontal = dpToPx(24); // 内边距
        // On a screen with density 2.0, this 16dp radius becomes 32px.
        int cornerRadius = dpToPx(16);      // 圆角半径

        // 颜色定义
        int surfaceColor = resolveColor(R.attr.colorSurface);           // 对话框背景
        int colorPrimary = resolveColor(R.attr.colorPrimary);           // 主题色（按钮）
        int textColor = resolveColor(R.attr.colorOnSurface);            // 文字颜色


        // 根布局 - 填充屏幕
        FrameLayout rootLayout = new FrameLayout(context);
        // The root fills the window, which setupWindow also sizes to MATCH_PARENT, so the centered
        // content box can sit in the middle of the screen.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // 内容容器 - 居中显示
        FrameLayout contentLayout = new FrameLayout(context);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24));
        contentParams.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(contentParams);

        // 对话框容器
        LinearLayout dialogContainer = new LinearLayout(context);
        dialogContainer.setOrientation(LinearLayout.VERTICAL);
        dialogContainer.setPadding(paddingHorizontal, paddingHorizontal, paddingHorizontal, paddingHorizontal);

        // 圆角背景
        GradientDrawable dialogBackground = new GradientDrawable();
        dialogBackground.setColor(surfaceColor);
        dialogBackground.setCornerRadius(cornerRadius);
        dialogContainer.setBackground(dialogBackground);

        // 消息文本
        TextView messageText = new TextView(context);
        messageText.setText(message);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageText.setTextColor(textColor);
        // This 24dp bottom padding is the gap between the message and the button row.
        messageText.setPadding(0, 0, 0, dpToPx(24)); // 底部间距更大
        dialogContainer.addView(messageText);

        // 按钮容器
        LinearLayout buttonsContainer = new LinearLayout(context);
        buttonsContainer.setOrientation(LinearLayout.HORIZONTAL);
        buttonsContainer.setGravity(Gravity.END);
        buttonsContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // 创建按钮
        Button button1 = createButton(context, button1Text, button1Listener, colorPrimary);
        Button button2 = createButton(context, button2Text, button2Listener, colorPrimary);
        // All three buttons are added even when their text was never set. An unset button shows no
        // text but still takes its third of the row.
        Button button3 = createButton(context, button3Text, button3Listener, colorPrimary);

        // 按钮间距
        int buttonSpacing = dpToPx(16);
        // Width 0 with weight 1 splits the leftover width equally. In a row W wide, with two 16dp
        // left margins, each button gets (W − 32dp) / 3.
        LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        buttonParams2.setMargins(buttonSpacing, 0, 0, 0);

        // 添加按钮（按顺序从左到右）
        buttonsContainer.addView(button1, new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        buttonsContainer.addView(button2, buttonParams2);
        // button2 and button3 share one LayoutParams object, so changing it changes both.
        buttonsContainer.addView(button3, buttonParams2);

        dialogContainer.addView(buttonsContainer);
        contentLayout.addView(dialogContainer);
        rootLayout.addView(contentLayout);

        return rootLayout;
    }

    private Button createButton(Context context, String text, View.OnClickListener listener, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color); // 按钮文字颜色
        button.setBackgroundColor(Color.TRANSPARENT);
        // The wrapper lets createButton take a null listener without a null check at each call
        // site.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });

        // 按钮padding
        int btnPadding = dpToPx(12);
        int btnPaddingSmall = dpToPx(8);
        button.setPadding(btnPadding, btnPaddingSmall, btnPadding, btnPaddingSmall);
        return button;
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A transparent window background plus MATCH_PARENT size leaves only the rounded card
            // visible. A dim amount of 0.3 darkens what lies behind it.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.3f);
        }
        // Back presses and taps outside the card do not close the dialog.
        setCancelable(false);
    }

    // 链式调用方法
    public MaterialDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MaterialDialog setButton1(String text, View.OnClickListener listener) {
        this.button1Text = text;
        this.button1Listener = listener;
        return this;
    }

    public MaterialDialog setButton2(String text, View.OnClickListener listener) {
        this.button2Text = text;
        this.button2Listener = listener;
        return this;
    }

    public MaterialDialog setButton3(String text, View.OnClickListener listener) {
        this.button3Text = text;
        this.button3Listener = listener;
        return this;
    }

    // 手动关闭对话框
    public void closeDialog() {
        // Calls dismiss only when the dialog is showing, so closeDialog can be called more than
        // once.
        if (isShowing()) {
            dismiss();
        }
    }

    // 工具方法
    private int dpToPx(int dp) {
        // The result is truncated, not rounded. At density 1.33, 12dp gives 15.96, which becomes
        // 15px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    private int resolveColor(int colorAttr) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows theme references down to the final color value.
        getContext().getTheme().resolveAttribute(colorAttr, typedValue, true);
        return typedValue.data;
    }
}
