package com.PelnoTra.EdSheeran.Activities;

import android.content.Intent;
import android.os.Bundle;

import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.Service.BootCompleteReceiver;

/**
 * The launcher: starts the notification service and the daily alarm as after a boot, then opens the
 * album list.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Sent on every launch, so the service and the alarm are set up even without a reboot.
        sendBroadcast(new Intent(this, BootCompleteReceiver.class));
        startActivity(new Intent(this, NavigationDrawerActivity.class));
        // Finished so back from the album list does not return here.
        finish();
    }
}
