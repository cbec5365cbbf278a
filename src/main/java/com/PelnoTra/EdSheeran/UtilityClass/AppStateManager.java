package com.PelnoTra.EdSheeran.UtilityClass;

/**
 * Tells the main screen that another screen changed what it should show, so it reloads on resume.
 */
public class AppStateManager {
    private static final AppStateManager instance = new AppStateManager();
    /**
     * Not stored: false after a process restart, and stays true until set back to false.
     */
    private boolean dataChanged;

    public static AppStateManager getInstance() {
        return instance;
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }
}
