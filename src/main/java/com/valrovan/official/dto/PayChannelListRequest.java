/*
 * Carries an amount, as a string, when asking for the list of pay channels.
 */
package com.valrovan.official.dto;

public class PayChannelListRequest extends BaseRequest {

    private String amount;

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
