/*
 * Binds four settings to AppUtils and the app state. Two switches store the notification flag and
 * the daily-alarm flag, a text field stores the refresh interval in days, and a reload button
 * flags the data as changed and closes the screen. Turning the alarm on reuses
 * BootCompleteReceiver's registration, while turning it off rebuilds the matching PendingIntent
 * and cancels it.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.Service.BootCompleteReceiver;
import com.PelnoTra.EdSheeran.Service.DailyAlarmReceiver;
import com.PelnoTra.EdSheeran.UtilityClass.AppStateManager;
import com.PelnoTra.EdSheeran.UtilityClass.AppUtils;

/**
 * Notifications, the daily anniversary alarm, how often the album list is refreshed, and a reload.
 */
public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setBackHeader(R.string.setting_header);

        Switch sw_notification = findViewById(R.id.sw_notification);
        // Seeded before the listener is attached, so this setChecked does not write the stored
        // flag back.
        sw_notification.setChecked(AppUtils.isNotificationEnabled(this));
        sw_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.setNotificationEnabled(SettingActivity.this, isChecked);
            }
        });

        Switch sw_daily_alarm = findViewById(R.id.sw_daily_alarm);
        // Seeded before its listener for the same reason as the notification switch.
        sw_daily_alarm.setChecked(AppUtils.isDailyAlarmEnabled(this));
        sw_daily_alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored before the alarm is registered or cancelled.
                AppUtils.setDailyAlarmEnabled(SettingActivity.this, isChecked);
                if (isChecked) {
                    // Registers the alarm as after a boot.
                    sendBroadcast(new Intent(SettingActivity.this, BootCompleteReceiver.class));
                } else {
                    // The same request code and intent as BootCompleteReceiver registers.
                    PendingIntent alarm = PendingIntent.getBroadcast(SettingActivity.this, 123,
                            new Intent(SettingActivity.this, DailyAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
                    // FLAG_NO_CREATE returns null when no matching PendingIntent exists, which
                    // means no alarm is set and there is nothing to cancel.
                    if (alarm != null) {
                        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(alarm);
                        // Cancelling the PendingIntent itself as well makes a later FLAG_NO_CREATE
                        // lookup return null.
                        alarm.cancel();
                    }
                }
            }
        });

        EditText et_refresh_days = findViewById(R.id.et_refresh_days);
        // Filled before the watcher is added, so showing the stored value does not store it again.
        et_refresh_days.setText(String.valueOf(AppUtils.getRefreshDays(this)));
        et_refresh_days.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whole days from 1 up; other text is not stored.
                if (s.toString().matches("[1-9][0-9]{0,3}")) {
                    // The pattern allows at most four digits, so the value lies between 1 and 9999
                    // and parseInt cannot fail. For example "30" stores 30, while "0", "030" or an
                    // empty field store nothing and the last valid value stays.
                    AppUtils.setRefreshDays(SettingActivity.this, Integer.parseInt(s.toString()));
                }
            }
        });

        findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main screen reloads from the server when it shows again.
                AppStateManager.getInstance().setDataChanged(true);
                // Closing lets the main screen show again and act on the flag.
                finish();
            }
        });
    }
}
