/*
 * Read-only list of balance-change entries, each giving a type name, an amount kept as the string
 * moneyCount, server and income descriptions, and a createdTime long.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class DiscoveryOfBalanceChangeResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String typeName;
        /**
         * moneyCount is a string, so totals or comparisons need it parsed; createdTime reads 0
         * when unset.
         */
        private String moneyCount;
        private String serverDescription;
        private String incomeDescription;
        private long createdTime;

        public String getTypeName() {
            return typeName;
        }

        public String getMoneyCount() {
            return moneyCount;
        }

        public String getServerDescription() {
            return serverDescription;
        }

        public String getIncomeDescription() {
            return incomeDescription;
        }

        public long getCreatedTime() {
            return createdTime;
        }
    }
}
