/*
 * Carries a BaseResponse whose Data groups four strings: QRCodeImg, CreateQR, QRCode and
 * QRShareHtml.
 */
package com.ixnevik.aidou.data.network.model;

public class QRCodeResponse extends BaseResponse {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * All four are kept as plain strings, and nothing here checks them as images, links or
         * markup, so callers get back whatever was set.
         */
        private String QRCodeImg;
        private String CreateQR;
        private String QRCode;
        private String QRShareHtml;

        public String getQRCodeImg() {
            return QRCodeImg;
        }

        public void setQRCodeImg(String QRCodeImg) {
            this.QRCodeImg = QRCodeImg;
        }

        public String getCreateQR() {
            return CreateQR;
        }

        public void setCreateQR(String CreateQR) {
            this.CreateQR = CreateQR;
        }

        public String getQRCode() {
            return QRCode;
        }

        public void setQRCode(String QRCode) {
            this.QRCode = QRCode;
        }

        public String getQRShareHtml() {
            return QRShareHtml;
        }

        public void setQRShareHtml(String QRShareHtml) {
            this.QRShareHtml = QRShareHtml;
        }
    }
}
