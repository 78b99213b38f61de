/*
 * Tests PayManager's order calls directly. Before init, both placing an order and listing orders
 * fail with error -104. After init, an order placed with doAliPayOrderRequest gets an id from the
 * server, and the order list then contains it. An IResponse made by record() writes each result
 * into events, so the test can compare the whole sequence of results as one string.
 */
package com.valrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrovan.official.dto.AliPayOrderResponse;
import com.valrovan.official.dto.OrderListResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.logic.PayManager;
import com.valrovan.official.rx.IResponse;

import org.junit.Test;

public class OrderTest extends GameTestBase {

    /**
     * Results in the order they arrived, each ending in ;.
     */
    private final StringBuilder events = new StringBuilder();

    private <T> IResponse<T> record() {
        return new IResponse<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(T t) {
                // A list is written as list, its total and the first item's name; an order as
                // order and its order_id, e.g. "order V12;list 1 gem;".
                events.append(t instanceof OrderListResponse ? "list " + ((OrderListResponse) t).data.total
                        + " " + ((OrderListResponse) t).data.items.get(0).order_name
                        : "order " + ((AliPayOrderResponse) t).data.get("order_id").getAsString()).append(';');
            }

            @Override
            public void onError(ValroVanException e) {
                events.append("error ").append(e.getErrorCode()).append(';');
            }
        };
    }

    @Test
    public void ordersAreRefusedBeforeInit() {
        PayManager pay = PayManager.getInstance();
        pay.getOrderList(host.main, 1, record());
        pay.doAliPayOrderRequest(host.main, "o1", "gem", 600, "alipay", "s1", "hero", "3", null, record());
        // Both calls fail at once with -104 because init has not run.
        assertEquals("error -104;error -104;", events.toString());
    }

    @Test
    public void sdkOrdersArePlacedAndListed() throws Exception {
        play("init");
        PayManager.getInstance().doAliPayOrderRequest(host.main, "o1", "gem", 600, "alipay", "s1", "hero", "3", null, record());
        // Lets the asynchronous request finish before the next call, so the list already contains
        // the order.
        host.settle();
        PayManager.getInstance().getOrderList(host.main, 1, record());
        host.settle();
        // The order id starts with V and the list holds one order named gem.
        assertTrue(events.toString(), events.toString().matches("order V\\d+;list 1 gem;"));
        // The amount 600 is sent unchanged as the request's amount parameter.
        assertEquals("600", server.requests("/V3/order/sdkpay").get(0).get("amount"));
    }
}
