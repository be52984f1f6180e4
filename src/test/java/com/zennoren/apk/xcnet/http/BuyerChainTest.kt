/*
 * Chains a new buyer's requests from registration to the order list. Each step feeds the next: the
 * token from login goes into every later call, the single cart's ids pick the item to order, and
 * the order number from createOrder2 is matched in the listing. Every call goes through one helper
 * that sends a single HttpItem and reads its response back.
 */
package com.zennoren.apk.xcnet.http

import com.zennoren.apk.xcnet.bean.AddressInfo
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.BuyCar
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.bean.OrderOptions
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A new buyer's way through the app's request util, with the fields its screens send, each answer following from the ones before. */
@RunWith(RobolectricTestRunner::class)
class BuyerChainTest {
    /**
     * Sends one item and returns the first, and only, item of the answer.
     */
    private fun call(method: String, params: Map<String, String?>) = request(HttpItem(method, params))[0]

    @Test fun registersLogsInAddsAnAddressFillsTheCartOrdersAndListsTheOrder() {
        startBackend()
        call("register", mapOf("phone" to "13900000009", "userPwd" to "abc123", "parentWorkerId" to ""))
        // The token is read from the login response itself, cast to BaseResponse.
        val token = (call("phoneLogin", mapOf("userId" to "13900000009", "userPwd" to "abc123", "platform" to "")).response as BaseResponse).token!!
        call("userAddAddress", mapOf("token" to token, "c_name" to "王五", "phone" to "13900000009", "province" to "北京市", "city" to "北京市",
            "district" to "东城区", "address_detail" to "东华门大街1号"))
        // single fails unless exactly one address exists, so a brand-new account must end up with
        // just this one.
        val address = call("userGetAddressList", mapOf("token" to token)).getData<List<AddressInfo>>()!!.single()
        assertEquals("王五", address.c_name)

        // Two units of one goods item and sku go into the cart; the count and the amount checks
        // below follow from this one line.
        call("addSku", mapOf("token" to token, "orderType" to "1", "deliverWay" to "1", "goodsId" to "G101", "goodsUnit" to "杯", "skuId" to "2", "goodsNum" to "2"))
        assertEquals(2, call("myShoppingCartNumber", mapOf("token" to token)).getData<Int>())
        val cart = call("shoppingCartList", mapOf("token" to token)).getData<List<BuyCar>>()!!.single()
        // The cart must hold exactly one entry, and 42.0 is its amount for the two units.
        assertEquals(42.0, cart.amount, 0.001)
        // The cart item is chosen with an indexed key, selectedCartItemIds[0], built from the ids
        // of the single cart and its single item.
        val order = call("createOrder2", mapOf("token" to token, "orderType" to "1", "deliverWay" to "1", "buyerBuType" to "CUSTOMER",
            "cartId" to cart.cartId.toString(), "selectedCartItemIds[0]" to cart.items!!.single().cartitemId.toString()))
        val orderNo = order.getValue<String>("orderNo")!!
        // Ordering the selected item leaves the cart count at 0.
        assertEquals(0, call("myShoppingCartNumber", mapOf("token" to token)).getData<Int>())

        // The listing is asked for with status "0" and a page of up to 20.
        val page = call("orderListPageByBuyer", mapOf("token" to token, "pageSize" to "20", "pageNum" to "1", "status" to "0", "orderType" to "1"))
            .getData<PageData2<List<OrderList>>>()!!
        val listed = page.list!!.single()
        assertEquals(orderNo, listed.orderNo)
        assertEquals(OrderOptions.STATUS_OBLIGATION, listed.flowStatus)
        // The amount to pay equals the cart amount of 42.0, and the only goods line keeps its
        // quantity of 2.
        assertEquals(42.0, listed.shouldPayment, 0.001)
        assertTrue(listed.goodsItems!!.single().goodsNum == 2)
    }
}
