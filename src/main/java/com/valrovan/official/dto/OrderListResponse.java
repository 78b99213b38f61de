/*
 * One page of order history. Data carries total, current and pages, and items lists each order
 * with its amount and create_time kept as strings.
 */
package com.valrovan.official.dto;

import java.util.List;

public class OrderListResponse extends BaseResponse {

    public Data data;

    public class Data{
       public int total;

        public int current;

        public int pages;

        public List<Item> items;

    }

    public class Item{
        public String status;

        public String order_id;

        public String amount;

        public String create_time;

        public String order_name;

        public String pay_type;
    }
}
