/* Stand-in for Bugly's upgrade check (com.tencent.bugly.beta.UpgradeInfo): the version an upgrade offers. */
package com.tencent.bugly.beta;

/**
 * Only the version fields exist here; Bugly's UpgradeInfo also has title, newFeature, apkUrl and
 * more.
 */
public class UpgradeInfo {
    public int versionCode;
    public String versionName;
}
