/*
 * Common activity base that wraps its context in the locale from LocaleManager before creation,
 * resets the title in onCreate, and holds a connection dialog for subclasses to set and read.
 */
package gal.xunta.microtoponimia;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import gal.xunta.microtoponimia.util.LocaleManager;
import gal.xunta.microtoponimia.util.Util;

public class BaseActivity extends AppCompatActivity {
     /**
      * Static filter for connectivity-change broadcasts, shared by all activities; this class
      * builds it but registers no receiver with it.
      */
     public static final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);



    private AlertDialog mConnectionDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Util.resetActivityTitle(this);
    }

    public AlertDialog getmConnectionDialog() {
        return mConnectionDialog;
    }

    public void setmConnectionDialog(AlertDialog mConnectionDialog) {
        this.mConnectionDialog = mConnectionDialog;
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // Runs before onCreate, so resources resolved later use the wrapped locale.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }


}
