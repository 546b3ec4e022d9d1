/*
 * Holds a list of Since entries fixed by the constructor, a public uid that starts null and a
 * public app value that starts at 1.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.List;

public class DiscoverListReq {

    public String uid;
    public int app = 1;
    private List<Since> since;


    public DiscoverListReq(List<Since> since) {

        this.since = since;
    }

    public static class Since {

        private long type;
        private Long timestamp;

        /**
         * timestamp is a boxed Long and may be null, while type is a primitive long and always has
         * a value.
         */
        public Since(long type, Long timestamp) {
            this.type = type;
            this.timestamp = timestamp;
        }


    }
}
