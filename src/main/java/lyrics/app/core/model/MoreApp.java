/*
 * Holds one promoted app's data as plain public fields, read through getters; several getters are
 * aliases, so getName and getTitle both return appName, getPackageName returns appPackage, and
 * getImageName and getIconName both return appIcon.
 */
package lyrics.app.core.model;

/**
 * One promoted app.
 */
public class MoreApp {
    /**
     * assignAppId and assignAppPackage are not read by any getter here; only the public fields
     * expose them.
     */
    public int assignAppId;
    public String assignAppPackage;
    public String appName;
    public String appPackage;
    public String appLink;
    /**
     * File name of the icon, under AppConstants.IMAGE_BASE_URL on the server and in the icon folder.
     */
    public String appIcon;
    public String priorityId;
    public String description;
    public String entryDate;

    public String getAppName() {
        return appName;
    }

    public String getName() {
        return getAppName();
    }

    public String getTitle() {
        return getAppName();
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getPackageName() {
        return getAppPackage();
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getImageName() {
        return getAppIcon();
    }

    public String getIconName() {
        return getAppIcon();
    }

    public String getDescription() {
        return description;
    }
}
