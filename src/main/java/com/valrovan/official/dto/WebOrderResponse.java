/*
 * Order answer whose data carries a url, which is set only by JSON parsing and read through
 * getUrl.
 */
package com.valrovan.official.dto;

public class WebOrderResponse extends BaseResponse {

    public Data data;

    public class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
