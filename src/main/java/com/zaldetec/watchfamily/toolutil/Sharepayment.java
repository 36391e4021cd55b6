/*
 * Shows a dialog where cancel is always present and each pay button appears only when the plan
 * enables that channel; each button calls its own listener method. Returning the shown dialog lets
 * the caller dismiss it.
 */
package com.zaldetec.watchfamily.toolutil;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.zaldetec.watchfamily.entity.MemberPricesBean;

/**
 * The pay channel choice; only the channels the plan is sold in are offered.
 */
public class Sharepayment {
    public interface OnClicklistener {
        void onClickwx();

        void onClickzfb();

        void onCancel();
    }

    public AlertDialog showDialog(Activity activity, MemberPricesBean.PersonalvipBean plan, OnClicklistener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("选择支付方式")
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel());
        // The positive and neutral slots each hold one button, so each channel gets a slot of its
        // own; with both off only cancel shows.
        if (plan.isWxStatus()) {
            builder.setPositiveButton("微信支付", (dialog, which) -> listener.onClickwx());
        }
        if (plan.isZfbStatus()) {
            builder.setNeutralButton("支付宝支付", (dialog, which) -> listener.onClickzfb());
        }
        AlertDialog dialog = builder.create();
        // Dismissing by back press or an outside touch calls no listener method, since only the
        // negative button is wired to onCancel.
        dialog.show();
        return dialog;
    }
}
