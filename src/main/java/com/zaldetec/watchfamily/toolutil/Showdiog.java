package com.zaldetec.watchfamily.toolutil;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's message dialogs. In each, the first button calls determine() and the second
 * onCancel().
 */
public class Showdiog {
    public interface OnClickListeners {
        void determine();

        void onCancel();
    }

    private AlertDialog show(Context context, String message, String ok, String cancel, OnClickListeners listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(ok, (dialog, which) -> {
                    if (listener != null) listener.determine();
                });
        if (cancel != null) {
            builder.setNegativeButton(cancel, (dialog, which) -> {
                if (listener != null) listener.onCancel();
            });
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * The guarded person has not agreed: determine() sends the guardian request again.
     */
    public void showonrefuse(Context context, OnClickListeners listener) {
        show(context, "对方还未同意您的守护申请，是否重新发送守护申请？", "重新申请", "取消", listener);
    }

    public void showDeletefence(Context context, OnClickListeners listener) {
        show(context, "确定删除该电子围栏吗？", "删除", "取消", listener);
    }

    /**
     * No positions of the watched person in the range; onCancel() is "go and optimise".
     */
    public void showlookDialog(Context context, OnClickListeners listener) {
        show(context, "该时间段暂无对方的位置信息，请确认对方手机已开启定位并保持软件后台运行。", "知道了", "去优化", listener);
    }

    /**
     * No own positions in the range; onCancel() is "go and optimise".
     */
    public void showlookmyDialog(Context context, OnClickListeners listener) {
        show(context, "该时间段暂无您的位置信息，请开启定位并保持软件后台运行。", "知道了", "去优化", listener);
    }

    public void showgetreward(Context context, String message) {
        show(context, message, "知道了", null, null);
    }

    public void showadtishi(Context context, String message, String button, OnClickListeners listener) {
        show(context, message, button, "取消", listener);
    }

    public void showontrialmess(Context context, String message) {
        show(context, message, "知道了", null, null);
    }

    /**
     * onCancel() closes the screen.
     */
    public void showfeedback(Context context, String message, OnClickListeners listener) {
        show(context, message, "继续反馈", "返回", listener);
    }

    public void showpermissionex(Context context, OnClickListeners listener) {
        show(context, "上传图片需要读取存储权限，用于从相册选择图片。", "去授权", "取消", listener);
    }
}
