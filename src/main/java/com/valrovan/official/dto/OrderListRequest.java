/*
 * Asks for one page of orders; page and size are sent as strings, exactly as the caller sets them.
 */
package com.valrovan.official.dto;

public class OrderListRequest extends BaseRequest {

    private String page;
    private String size;

    public void setPage(String page) {
        this.page = page;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
