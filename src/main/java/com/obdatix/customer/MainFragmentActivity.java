/*
 * The main screen: onCreate puts an AtHomeJobFragment in main_container and sets
 * AppConstants.isMainRunning, and onDestroy clears that flag again.
 */
package com.obdatix.customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldara.customer.R;
import com.obdatix.common.constants.AppConstants;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;

/** The main screen: a container for the home feed. */
@Route(path = "/main/mainfragment")
public class MainFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);
        // After a recreation the fragment manager restores the fragment already in place, so
        // adding another would stack a second feed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new AtHomeJobFragment()).commit();
        }
        AppConstants.isMainRunning = true;
    }

    @Override
    protected void onDestroy() {
        AppConstants.isMainRunning = false;
        super.onDestroy();
    }
}
