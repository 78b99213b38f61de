/*
 * Order placement request holding amount, cp_order_id, extension, order_name, paytype, rolename,
 * level, server_no and type. Every value is a string that the caller formats, and nothing here
 * checks or converts it. There are only setters, because the fields are read when the request is
 * turned into JSON and posted.
 */
package com.valrovan.official.dto;

public class OrderRequest extends BaseRequest {

    private String amount;
    private String cp_order_id;
    private String extension;
    private String order_name;
    private String paytype;
    private String rolename;
    private String level;
    private String server_no;
    private String type;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setServer_no(String server_no) {
        this.server_no = server_no;
    }

    public void setType(String type) {
        this.type = type;
    }
}
