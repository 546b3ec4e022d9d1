/*
 * Holds one boolean that is public and also exposed through isReceive and setReceive. Writing the
 * field directly and calling the setter both change the same value.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class SvaeJPushSwitchOnServerParamBean {

    public boolean isReceive;

    public SvaeJPushSwitchOnServerParamBean(boolean isReceive) {
        this.isReceive = isReceive;
    }

    public boolean isReceive() {
        return isReceive;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }
}
