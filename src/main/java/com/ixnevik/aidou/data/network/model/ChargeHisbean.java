/*
 * Holds a paged list of charge records in a BaseResponse envelope. The outer object carries one
 * DataBeanX, which pairs an int NextIndex with a list of DataBean entries. Each entry is a plain
 * record of Amount, Bonus and Gold values, an Icon, a TipName, a Pf string and a PayTime. There is
 * no logic beyond getters and setters.
 */
package com.ixnevik.aidou.data.network.model;

import java.util.List;

public class ChargeHisbean extends BaseResponse {

    /**
     * This is null until it is set, and getData returns this same reference without copying, so
     * callers share one DataBeanX.
     */
    private DataBeanX Data;

    public DataBeanX getData() {
        return Data;
    }

    public void setData(DataBeanX Data) {
        this.Data = Data;
    }

    public static class DataBeanX {

        /**
         * As a primitive int it reads 0 when never set, and no range is enforced here.
         */
        private int NextIndex;
        /**
         * This may be null rather than empty when nothing sets it, so code that iterates it needs
         * a null check.
         */
        private List<DataBean> Data;

        public int getNextIndex() {
            return NextIndex;
        }

        public void setNextIndex(int NextIndex) {
            this.NextIndex = NextIndex;
        }

        public List<DataBean> getData() {
            return Data;
        }

        public void setData(List<DataBean> Data) {
            this.Data = Data;
        }

        public static class DataBean {

            private int Amount;
            private int Bonus;
            private int Gold;
            private String Icon;
            /**
             * Only this field is a long, while Amount, Bonus and Gold are int, so only it can hold
             * values past the int range.
             */
            private long PayTime;
            private String Pf;
            private String TipName;

            public String getPf() {
                return Pf;
            }

            public void setPf(String Pf) {
                this.Pf = Pf;
            }

            public int getGold() {
                return Gold;
            }

            public void setGold(int Gold) {
                this.Gold = Gold;
            }

            public int getAmount() {
                return Amount;
            }

            public void setAmount(int Amount) {
                this.Amount = Amount;
            }

            public int getBonus() {
                return Bonus;
            }

            public void setBonus(int Bonus) {
                this.Bonus = Bonus;
            }

            public long getPayTime() {
                return PayTime;
            }

            public void setPayTime(long PayTime) {
                this.PayTime = PayTime;
            }

            public String getIcon() {
                return Icon;
            }

            public void setIcon(String Icon) {
                this.Icon = Icon;
            }

            public String getTipName() {
                return TipName;
            }

            public void setTipName(String TipName) {
                this.TipName = TipName;
            }
        }
    }
}
