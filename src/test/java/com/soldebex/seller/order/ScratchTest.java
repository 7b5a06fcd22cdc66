package com.soldebex.seller.order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest extends OrdersTestBase {
    @Test
    public void look() throws Exception {
        OrderListActivity list = openList();
        for (int i = 0; i < 4; i++) System.out.println("TAB" + i + "\n" + text(list, i));
        System.out.println("SCREEN\n" + screen(list));
    }
}
