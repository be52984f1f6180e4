/*
 * Describes a withdrawal's account and amount; getBankId and setBankId let callers read and change
 * the chosen card.
 */
package com.zennoren.apk.xcnet.bean.face;

public interface IWithdraw {

    String getUserName();

    String getBankName();

    double getCashMoney();

    String getBankCardType();

    String getBankCardNo();

    boolean isAutoSettle();

    /**
     * 银行卡id
     */
    int getBankId();

    void setBankId(int id);
}
