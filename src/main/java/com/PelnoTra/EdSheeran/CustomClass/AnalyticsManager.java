package com.PelnoTra.EdSheeran.CustomClass;

import android.app.Activity;

import com.PelnoTra.EdSheeran.UtilityClass.LogUtil;

/**
 * Records which screen is shown, in the log (no analytics service is used).
 */
public class AnalyticsManager {
    /**
     * Kept for the manager's whole life; only its simple class name goes into the log line.
     */
    private final Activity activity;

    public AnalyticsManager(Activity activity) {
        this.activity = activity;
    }

    public void onActivityStart() {
        LogUtil.log("Analytics", "start " + activity.getClass().getSimpleName());
    }

    public void onActivityResume() {
        LogUtil.log("Analytics", "resume " + activity.getClass().getSimpleName());
    }
}
