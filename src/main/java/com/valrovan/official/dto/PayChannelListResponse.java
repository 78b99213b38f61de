/*
 * Reply listing payment channels as Data entries; PayManager turns it into PayChannel objects with
 * PayChannel.parseList.
 */
package com.valrovan.official.dto;

import java.util.List;

public class PayChannelListResponse extends BaseResponse {

    public List<Data> data;

    public class Data{
        public String remarks;

        public String name;

        public String identify;

        public String is_sdk;

        public String client_identify;
    }
}
