package gal.xunta.microtoponimia.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import gal.xunta.microtoponimia.BaseActivity;
import gal.xunta.microtoponimia.R;

/**
 * Receives the connectivity changes while its activity is registered: when the connection is lost
 * it shows the activity's connection dialog, and it closes it when the connection comes back.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private BaseActivity mActivity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        Util.isInternetOn(context).subscribe(isOnline -> {
            AlertDialog dialog = mActivity.getmConnectionDialog();
            if (isOnline) {
                if (dialog != null) {
                    dialog.dismiss();
                    mActivity.setmConnectionDialog(null);
                }
            } else if (dialog == null || !dialog.isShowing()) {
                mActivity.setmConnectionDialog(new AlertDialog.Builder(mActivity)
                        .setTitle(R.string.connection_lost_title)
                        .setMessage(R.string.connection_lost_message)
                        .setPositiveButton(R.string.dialog_close_button, null)
                        .show());
            }
        });
    }

    public void setmActivity(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }
}
