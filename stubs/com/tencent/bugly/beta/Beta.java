/* Stand-in for Bugly's upgrade check (com.tencent.bugly.beta.Beta): there is no upgrade server, so a check
   finds no upgrade; upgrade info exists only when set with the System properties bugly.upgrade.versionCode
   (and bugly.upgrade.versionName). */
package com.tencent.bugly.beta;

public class Beta {
    public static void checkUpgrade() {
    }

    public static UpgradeInfo getUpgradeInfo() {
        String versionCode = System.getProperty("bugly.upgrade.versionCode");
        if (versionCode == null) {
            return null;
        }
        UpgradeInfo info = new UpgradeInfo();
        info.versionCode = Integer.parseInt(versionCode.trim());
        info.versionName = System.getProperty("bugly.upgrade.versionName", versionCode.trim());
        return info;
    }
}
