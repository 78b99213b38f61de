package com.valrovan.official.dto;

/**
 * Common part of every answer: ret 0 is success, any other value is an error described by msg.
 */
public class BaseResponse {
    public int ret;
    public String msg;
}
