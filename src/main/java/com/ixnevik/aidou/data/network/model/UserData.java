/*
 * Holds a BaseResponse whose Data describes one user. It has int goldValue, scoreValue and voucher
 * fields and a long registerTime. Strings hold the name, sex, headUrl, read durations, bindPhone,
 * FromInviteId and RedEnvelope. Only getters, setters and a toString exist, so each value is kept
 * exactly as set.
 */
package com.ixnevik.aidou.data.network.model;

public class UserData extends BaseResponse {

   private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * Field names mix lowercase forms such as goldValue with capitalised ones such as
         * FromInviteId and RedEnvelope. Where keys are matched to field names, renaming any of
         * these changes which key fills it.
         */
        private int goldValue;
        private String headUrl;
        /**
         * Times and durations here are strings, unlike registerTime, which is a long, so this
         * class never parses them or compares them as numbers.
         */
        private String modifyNameTime;
        private String name;
        private String readDuration;
        private int scoreValue;
        private String sex;
        private int voucher;
        private String FromInviteId;

        /**
         * As a primitive long, it reads 0 when never set.
         */
        private long  registerTime;
        private String bindPhone;
        private String todayReadDuration;
        private String RedEnvelope;

        public String getFromInviteId() {
            return FromInviteId;
        }

        public void setFromInviteId(String fromInviteId) {
            FromInviteId = fromInviteId;
        }

        public String getRedEnvelope() {
            return RedEnvelope;
        }

        public void setRedEnvelope(String redEnvelope) {
            RedEnvelope = redEnvelope;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }

        public String getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(String bindPhone) {
            this.bindPhone = bindPhone;
        }

        public String getTodayReadDuration() {
            return todayReadDuration;
        }

        public void setTodayReadDuration(String todayReadDuration) {
            this.todayReadDuration = todayReadDuration;
        }

        public int getGoldValue() {
            return goldValue;
        }

        public void setGoldValue(int goldValue) {
            this.goldValue = goldValue;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getModifyNameTime() {
            return modifyNameTime;
        }

        public void setModifyNameTime(String modifyNameTime) {
            this.modifyNameTime = modifyNameTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getReadDuration() {
            return readDuration;
        }

        public void setReadDuration(String readDuration) {
            this.readDuration = readDuration;
        }

        public int getScoreValue() {
            return scoreValue;
        }

        public void setScoreValue(int scoreValue) {
            this.scoreValue = scoreValue;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getVoucher() {
            return voucher;
        }

        public void setVoucher(int voucher) {
            this.voucher = voucher;
        }

        /**
         * Only the first eight fields appear in this text. FromInviteId, registerTime, bindPhone,
         * todayReadDuration and RedEnvelope are left out. Strings are wrapped in single quotes and
         * numbers are not, so goldValue 5 with a null headUrl prints as goldValue=5,
         * headUrl='null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "goldValue=" + goldValue +
                    ", headUrl='" + headUrl + '\'' +
                    ", modifyNameTime='" + modifyNameTime + '\'' +
                    ", name='" + name + '\'' +
                    ", readDuration='" + readDuration + '\'' +
                    ", scoreValue=" + scoreValue +
                    ", sex='" + sex + '\'' +
                    ", voucher=" + voucher +
                    '}';
        }
    }
}
