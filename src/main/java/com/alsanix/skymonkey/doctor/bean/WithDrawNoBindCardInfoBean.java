/*
 * Lists banks, each with a name, code and selection flag. Only selected can be changed, through
 * setSelected. Nothing here clears the flag on the other entries when one is set, so several can
 * be selected at once.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class WithDrawNoBindCardInfoBean {
    private List<BankCardListBean> bankCardList;

    public List<BankCardListBean> getBankCardList() {
        return bankCardList;
    }

    public static class BankCardListBean {
        private String bankName;
        private String bankCode;
        private boolean selected;

        public String getBankName() {
            return bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
