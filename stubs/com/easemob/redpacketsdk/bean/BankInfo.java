/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.bean.BankInfo): a bank card payment; the
   stand-in takes no payments, so none is ever made. */
package com.easemob.redpacketsdk.bean;

public class BankInfo {
}
