/*
 * A borderless, transparent dialog that neither the back key nor an outside tap can close, used to
 * show a LinearLayout passed in by the caller; dismissal is skipped while the owning Activity is
 * finishing.
 */
package com.alnovio.cooperation.container;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.LinearLayout;

import com.alnovio.cooperation.container.util.log.Logger;

public class NewTencentSDKDialog extends Dialog {
    /**
     * Set only by the single-argument constructor; the other constructors leave it null, so their
     * dismiss always goes through.
     */
    private Activity mActivity;

    public NewTencentSDKDialog(Context cxt) {
        super(cxt);
        // Throws ClassCastException if the context is not an Activity.
        this.mActivity = (Activity)cxt;
        // The no-title feature has to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public NewTencentSDKDialog(Context cxt, int theme) {
        super(cxt, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * The cancelable argument reaches Dialog but is then overridden by setCancelable(false).
     */
    protected NewTencentSDKDialog(Context cxt, boolean cancelable, DialogInterface.OnCancelListener mCancelListener) {
        super(cxt, cancelable, mCancelListener);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
    @Override
    public void dismiss() {
        Logger.d("TTSDK", "dismiss1 .....");
        // 宿主Activity正在结束时不再关闭
        if (this.mActivity == null || !this.mActivity.isFinishing()) {
            Logger.d("TTSDK", "dismiss2 .....");
            super.dismiss();
        }
    }



    /**
     * Returns true only when the dialog was hidden and is now shown; the layout replaces the
     * content view even when the dialog is already showing and false is returned.
     */
    public boolean show(LinearLayout ll) {
        if (ll == null) {
         return false;
        } else {
         this.setContentView(ll);
         if (!this.isShowing()) {
          super.show();
          return true;
         } else {
          return false;
         }
        }
    }

}
