/*
 * A pair of ints, Day and Amount, with getters and setters. Both read 0 until set.
 */
package com.ixnevik.aidou.data.network.model.welfareCenter;

public class SignDataBean {

    private int Day;
    private int Amount;

    public int getDay() {
        return Day;
    }

    public void setDay(int Day) {
        this.Day = Day;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }
}
