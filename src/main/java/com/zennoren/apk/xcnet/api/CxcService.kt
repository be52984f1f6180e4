/*
 * Declares the Retrofit contract for the app's backend and a few outside services. Each method
 * maps to one HTTP route, and nothing is sent until the caller executes or enqueues the returned
 * Call. Most methods are form-encoded POSTs whose whole body is one caller-built map, so each
 * route's field names live at the call sites. Relative paths resolve against the base URL of the
 * Retrofit instance, while routes written as full URLs go to their own hosts. Replies mostly parse
 * into the project's Response wrapper, or into BaseResponse when only a status comes back, with
 * PageData or PageData2 around paged lists.
 */
package com.zennoren.apk.xcnet.api

import com.zennoren.apk.xcnet.bean.AddressInfo
import com.zennoren.apk.xcnet.bean.AliBankInfo
import com.zennoren.apk.xcnet.bean.AreaInfo
import com.zennoren.apk.xcnet.bean.BalanceWithdraw
import com.zennoren.apk.xcnet.bean.BankInfo
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.BuyCar
import com.zennoren.apk.xcnet.bean.CardGoods
import com.zennoren.apk.xcnet.bean.CardPass
import com.zennoren.apk.xcnet.bean.CardTicket
import com.zennoren.apk.xcnet.bean.CheckCodeState
import com.zennoren.apk.xcnet.bean.CustomerRemark
import com.zennoren.apk.xcnet.bean.CustomerTrace
import com.zennoren.apk.xcnet.bean.CxcLogItem
import com.zennoren.apk.xcnet.bean.DfmcScan
import com.zennoren.apk.xcnet.bean.DistributionStock
import com.zennoren.apk.xcnet.bean.Distributions
import com.zennoren.apk.xcnet.bean.Effect
import com.zennoren.apk.xcnet.bean.FactoryDis
import com.zennoren.apk.xcnet.bean.FactoryPoint
import com.zennoren.apk.xcnet.bean.FactoryStock
import com.zennoren.apk.xcnet.bean.GoodsClass
import com.zennoren.apk.xcnet.bean.GoodsCollect
import com.zennoren.apk.xcnet.bean.GoodsGrab
import com.zennoren.apk.xcnet.bean.GoodsMaintain
import com.zennoren.apk.xcnet.bean.GoodsNearby
import com.zennoren.apk.xcnet.bean.GoodsSpike
import com.zennoren.apk.xcnet.bean.GoodsTypeChilds
import com.zennoren.apk.xcnet.bean.HehLesson
import com.zennoren.apk.xcnet.bean.HehSchedule
import com.zennoren.apk.xcnet.bean.HelpQuestion
import com.zennoren.apk.xcnet.bean.InitHomePage
import com.zennoren.apk.xcnet.bean.LiveAuth
import com.zennoren.apk.xcnet.bean.LiveClass
import com.zennoren.apk.xcnet.bean.LiveNotice
import com.zennoren.apk.xcnet.bean.LoginWx
import com.zennoren.apk.xcnet.bean.LoongPlan
import com.zennoren.apk.xcnet.bean.LoongVideo
import com.zennoren.apk.xcnet.bean.MemberBalance
import com.zennoren.apk.xcnet.bean.MemberRecord
import com.zennoren.apk.xcnet.bean.OrderImmediately
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.bean.OrderOptions
import com.zennoren.apk.xcnet.bean.PTDetail
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.bean.PayData
import com.zennoren.apk.xcnet.bean.PointStock
import com.zennoren.apk.xcnet.bean.RealNameInfo
import com.zennoren.apk.xcnet.bean.RedPacket
import com.zennoren.apk.xcnet.bean.RegisterTeamCode
import com.zennoren.apk.xcnet.bean.ReplenishmentItem
import com.zennoren.apk.xcnet.bean.ReserveFood
import com.zennoren.apk.xcnet.bean.ReserveInfo
import com.zennoren.apk.xcnet.bean.ReserveList
import com.zennoren.apk.xcnet.bean.ReserveTable
import com.zennoren.apk.xcnet.bean.Response
import com.zennoren.apk.xcnet.bean.RewardPayData
import com.zennoren.apk.xcnet.bean.ShopBalance
import com.zennoren.apk.xcnet.bean.ShopCollect
import com.zennoren.apk.xcnet.bean.ShopHomeInfo
import com.zennoren.apk.xcnet.bean.ShopInClass
import com.zennoren.apk.xcnet.bean.ShopIndexInfo
import com.zennoren.apk.xcnet.bean.ShopNearby
import com.zennoren.apk.xcnet.bean.ShopNotice
import com.zennoren.apk.xcnet.bean.ShopSetting
import com.zennoren.apk.xcnet.bean.ShopTypeClass
import com.zennoren.apk.xcnet.bean.SignInfo
import com.zennoren.apk.xcnet.bean.SmartTracks
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.bean.TableItem
import com.zennoren.apk.xcnet.bean.ThirdMenu
import com.zennoren.apk.xcnet.bean.ThirdShopMenu
import com.zennoren.apk.xcnet.bean.TransLogItem2
import com.zennoren.apk.xcnet.bean.TransferCheck
import com.zennoren.apk.xcnet.bean.UploadImage
import com.zennoren.apk.xcnet.bean.UserBalance
import com.zennoren.apk.xcnet.bean.UserCustInfo
import com.zennoren.apk.xcnet.bean.UserIndexInfo
import com.zennoren.apk.xcnet.bean.UserRedPacketX
import com.zennoren.apk.xcnet.bean.UserTeamIndex
import com.zennoren.apk.xcnet.bean.UserTeamMem
import com.zennoren.apk.xcnet.bean.VodInfo
import com.zennoren.apk.xcnet.bean.WXOAuth
import com.zennoren.apk.xcnet.bean.WXOUserInfo
import com.zennoren.apk.xcnet.bean.WalletItem
import com.zennoren.apk.xcnet.bean.WaterFetchInfo
import com.zennoren.apk.xcnet.bean.WaterTerminal
import com.zennoren.apk.xcnet.bean.WithdrawCash
import com.zennoren.apk.xcnet.bean.WlbBalance
import com.zennoren.apk.xcnet.bean.YouYaVita
import com.test.LiveInfo
import com.test.LiveList
import com.test.LivePublish

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit generates the implementation of this interface at runtime. By default it checks a
 * method's annotations the first time that method is called, so a malformed declaration throws
 * IllegalArgumentException there and not when the service is created. Each returned Call can be
 * executed or enqueued only once; to retry a request, use clone() on the Call.
 */
interface CxcService {

    /**
     * The full URL bypasses the base URL. Retrofit keeps the fixed cardBinCheck query from the
     * path and appends cardNo after it, URL-encoded. The reply parses straight into AliBankInfo
     * with no Response wrapper, because this route is not on the app's backend.
     */
    @GET("https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?cardBinCheck=true")
    fun validateAndCacheCardInfo(@Query("cardNo") cardNo: String): Call<AliBankInfo>//验证银行卡号        (校验银行卡号，得到银行卡相关信息)

    /**
     * Also a full URL, so the base URL is ignored. The grant type is fixed in the path, and every
     * other query parameter comes from the map, whose entries Retrofit URL-encodes and appends.
     * Kotlin's non-null Map<String, String> keeps out the null keys or values that would make
     * Retrofit throw.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code")
    fun access_token(@QueryMap map: Map<String, String>): Call<WXOAuth>

    /**
     * Same pattern as access_token: a full URL, every parameter taken from the map, and a reply
     * parsed directly into WXOUserInfo rather than the project's Response wrapper.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    fun userinfo(@QueryMap map: Map<String, String>): Call<WXOUserInfo>

    /**
     * Form-encoded, so each map entry becomes one name=value pair in the request body. An empty
     * map still produces a valid form body with no fields.
     */
    @FormUrlEncoded
    @POST("cmsWeb/file/getYYm3u8")
    fun getYYm3u8(@FieldMap map: Map<String, String>): Call<Response<String>>

    /**
     * POST with neither a field nor a body parameter, so Retrofit sends an empty request body. The
     * payload is a plain list of strings inside Response.
     */
    @POST("xcWeb/publicFrontEnd/publicGetSlideshowList")
    fun publicGetSlideshowList(): Call<Response<List<String>>>

    /**
     * GET whose map entries become query parameters. The reply is parsed into an untyped
     * Map<String, Any> instead of a bean, so callers read keys and cast values themselves. What
     * type numeric values arrive as depends on the converter installed on the Retrofit instance.
     */
    @GET("xcWeb/wx/wechat/appwxpay")
    fun appwxpay(@QueryMap map: Map<String, String>): Call<Map<String, Any>>

    /**
     * Unlike appwxpay, this payment route's reply goes through the Response wrapper, with a String
     * payload.
     */
    @GET("xcWeb/wx/alipayApp")
    fun alipayApp(@QueryMap map: Map<String, String>): Call<Response<String>>

    /**
     * Empty-body POST like publicGetSlideshowList; the payload is a list of ShopTypeClass.
     */
    @POST("xcWeb/publicFrontEnd/publicGetShopTypeList")
    fun publicGetShopTypeList(): Call<Response<List<ShopTypeClass>>>

    /**
     * Parses to the same List<GoodsTypeChilds> as shopGetGoodsTypeList, which differs in taking a
     * form map and posting under GoodsManage instead of publicFrontEnd.
     */
    @POST("xcWeb/publicFrontEnd/publicGetGoodsTypeList")
    fun publicGetGoodsTypeList(): Call<Response<List<GoodsTypeChilds>>>

    /**
     * youyaWeb routes are relative like the xcWeb ones, so they share the base URL and host; only
     * the path prefix differs.
     */
    @FormUrlEncoded
    @POST("youyaWeb/loong/plan/detail")
    fun loongPlan(@FieldMap map: Map<String, String>): Call<Response<LoongPlan>>

    /**
     * Returns a single LoongVideo detail, parallel to loongPlan above.
     */
    @FormUrlEncoded
    @POST("youyaWeb/loong/video/detail")
    fun loongVideo(@FieldMap map: Map<String, String>): Call<Response<LoongVideo>>

    /**
     * This baWeb coupon route is relative, while the movie routes under baWeb further down are
     * full URLs on another host. Changing the base URL therefore moves this call but not those.
     */
    @FormUrlEncoded
    @POST("baWeb/coupon/couponGoodsList")
    fun couponGoodsList(@FieldMap map: Map<String, String>): Call<Response<CardGoods>>

    /**
     * Shares the LoginWx result type with registerWx and wx_login_app, so code that consumes a
     * LoginWx can handle all three replies.
     */
    @FormUrlEncoded
    @POST("youyaWeb/test/auth/im")
    fun imPwd(@FieldMap map: Map<String, String>): Call<Response<LoginWx>>

    /**
     * Returns one PTDetail object, not a page.
     */
    @FormUrlEncoded
    @POST("youyaWeb/group/detail")
    fun ptDetail(@FieldMap map: Map<String, String>): Call<Response<PTDetail>>

    @FormUrlEncoded
    @POST("youyaWeb/vita/vita")
    fun yyVita(@FieldMap map: Map<String, String>): Call<Response<YouYaVita>>

    /**
     * partnerList and effectList both return PageData<List<Effect>> and differ only in the route
     * they post to.
     */
    @FormUrlEncoded
    @POST("youyaWeb/effect/auth/partner")
    fun partnerList(@FieldMap map: Map<String, String>): Call<Response<PageData<List<Effect>>>>

    @FormUrlEncoded
    @POST("youyaWeb/effect/auth/list")
    fun effectList(@FieldMap map: Map<String, String>): Call<Response<PageData<List<Effect>>>>

    /**
     * Paged with PageData, while the orderWeb and bill2Web lists use PageData2. The two wrappers
     * are distinct types, so a paging helper typed for one will not accept the other.
     */
    @FormUrlEncoded
    @POST("xcWeb/publicFrontEnd/publicGetNearbyShopListByPage")
    fun publicGetNearbyShopListByPage(@FieldMap map: Map<String, String>): Call<Response<PageData<List<ShopNearby>>>>

    /**
     * Nearby-goods counterpart of publicGetNearbyShopListByPage, with the same PageData paging.
     */
    @FormUrlEncoded
    @POST("xcWeb/publicFrontEnd/publicGetNearbyGoodsListByPage")
    fun publicGetNearbyGoodsListByPage(@FieldMap map: Map<String, String>): Call<Response<PageData<List<GoodsNearby>>>>

    /**
     * The stockWeb route returns the whole FactoryStock list unpaged, unlike factoryGoodsList,
     * which wraps PointStock in PageData.
     */
    @FormUrlEncoded
    @POST("stockWeb/goodsstock/getStockListByFactory")
    fun getStockListByFactory(@FieldMap map: Map<String, String>): Call<Response<List<FactoryStock>>>

    /**
     * The login reply is a bare String inside the wrapper, unlike wx_login_app, which returns a
     * structured LoginWx.
     */
    @FormUrlEncoded
    @POST("xcWeb/userLogin/phoneLogin")
    fun phoneLogin(@FieldMap map: Map<String, String>): Call<Response<String>>

    /**
     * Returns the same List<ShopInClass> type as shopGetShopInClassList; only the route differs.
     */
    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopGetPcShopInClassList")
    fun shopGetPcShopInClassList(@FieldMap map: Map<String, String>): Call<Response<List<ShopInClass>>>

    /**
     * shopGetMyIndexInfo and shopGetMyIndexInfo2 both parse into ShopIndexInfo, so a caller can
     * switch routes without changing its handling code.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopSetting/shopGetMyIndexInfo")
    fun shopGetMyIndexInfo(@FieldMap map: Map<String, String>): Call<Response<ShopIndexInfo>>

    @FormUrlEncoded
    @POST("xcWeb/shopSetting/shopGetMyIndexInfo2")
    fun shopGetMyIndexInfo2(@FieldMap map: Map<String, String>): Call<Response<ShopIndexInfo>>

    /**
     * shopGetBaseInfo and shopGetPcBaseInfo both return ShopSetting; ShopModifyBaseInfo below
     * writes settings back and returns only a status.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopSetting/shopGetBaseInfo")
    fun shopGetBaseInfo(@FieldMap map: Map<String, String>): Call<Response<ShopSetting>>

    @FormUrlEncoded
    @POST("xcWeb/shopSetting/shopGetPcBaseInfo")
    fun shopGetPcBaseInfo(@FieldMap map: Map<String, String>): Call<Response<ShopSetting>>

    /**
     * The Kotlin method name starts with a capital letter, matching the path, but Retrofit builds
     * the URL only from the annotation. Renaming the method therefore does not change the request.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopSetting/ShopModifyBaseInfo")
    fun ShopModifyBaseInfo(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/shopSetting/ShopLeaveMessage")
    fun ShopLeaveMessage(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb//mycollect/userGetMyTracksList")
    fun userGetMyTracksList(@FieldMap map: Map<String, String>): Call<Response<PageData<List<SmartTracks>>>>

    /**
     * Neither this call nor userCancelCollectGoods returns the resulting state. The Boolean status
     * routes further down are the only ones here that report it.
     */
    @FormUrlEncoded
    @POST("xcWeb/mycollect/userCollectGoods")
    fun userCollectGoods(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/mycollect/userCancelCollectGoods")
    fun userCancelCollectGoods(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * The focus and unfocus pair for shops behaves the same way: each returns only a BaseResponse
     * status.
     */
    @FormUrlEncoded
    @POST("xcWeb/mycollect/userFocusShop")
    fun userFocusShop(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/mycollect/userCancelFocusShop")
    fun userCancelFocusShop(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Favourite goods and favourite shops are paged separately, as GoodsCollect and ShopCollect.
     */
    @FormUrlEncoded
    @POST("xcWeb/mycollect/userGetFavoriteGoods")
    fun userGetFavoriteGoods(@FieldMap map: Map<String, String>): Call<Response<PageData<List<GoodsCollect>>>>

    @FormUrlEncoded
    @POST("xcWeb/mycollect/userGetFavoriteShop")
    fun userGetFavoriteShop(@FieldMap map: Map<String, String>): Call<Response<PageData<List<ShopCollect>>>>

    @FormUrlEncoded
    @POST("xcWeb/mycollect/userGetGoodsCollectStatus")
    fun userGetGoodsCollectStatus(@FieldMap map: Map<String, String>): Call<Response<Boolean>>

    @FormUrlEncoded
    @POST("xcWeb/mycollect/userGetShopCollectStatus")
    fun userGetShopCollectStatus(@FieldMap map: Map<String, String>): Call<Response<Boolean>>

    /**
     * Returns ShopInClass items, while shopGetShopInClassListByLevel just below returns GoodsClass
     * items, even though both routes sit under the same controller.
     */
    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopGetShopInClassList")
    fun shopGetShopInClassList(@FieldMap map: Map<String, String>): Call<Response<List<ShopInClass>>>

    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopGetShopInClassListByLevel")
    fun shopGetShopInClassListByLevel(@FieldMap map: Map<String, String>): Call<Response<List<GoodsClass>>>

    /**
     * Write routes like this one report only success or failure through BaseResponse; any new id
     * has to be fetched again with the list routes.
     */
    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopAddMobileShopInClass")
    fun shopAddMobileShopInClass(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopGetGoodsTypeList")
    fun shopGetGoodsTypeList(@FieldMap map: Map<String, String>): Call<Response<List<GoodsTypeChilds>>>

    /**
     * Put-away, sold-out and delete for a single item each have their own route, and the batch
     * forms follow below.
     */
    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopPutAwayGoods")
    fun shopPutAwayGoods(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopSoldOutGoods")
    fun shopSoldOutGoods(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopDeleteGoods")
    fun shopDeleteGoods(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Batch routes still take a Map<String, String>, which holds one value per key. How several
     * ids are packed into one field is therefore decided by the caller.
     */
    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopSoldOutBatchGoods")
    fun shopSoldOutBatchGoods(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopDeleteBatchGoods")
    fun shopDeleteBatchGoods(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopDeleteBatchShopInClass")
    fun shopDeleteBatchShopInClass(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Two paged goods lists on neighbouring routes: GoodsMaintain here and GoodsGrab in
     * shopGetAllGoodsByPage.
     */
    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopGetAllGoodsListByPage")
    fun shopGetAllGoodsListByPage(@FieldMap map: Map<String, String>): Call<Response<PageData<List<GoodsMaintain>>>>

    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopGetAllGoodsByPage")
    fun shopGetAllGoodsByPage(@FieldMap map: Map<String, String>): Call<Response<PageData<List<GoodsGrab>>>>

    /**
     * The seckill goods list is returned whole, with no page wrapper.
     */
    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopGetSeckillGoodsList")
    fun shopGetSeckillGoodsList(@FieldMap map: Map<String, String>): Call<Response<List<GoodsSpike>>>

    /**
     * The payload is a list of strings rather than a status, so the caller receives data from this
     * action.
     */
    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopCatchGoods")
    fun shopCatchGoods(@FieldMap map: Map<String, String>): Call<Response<List<String>>>

    @FormUrlEncoded
    @POST("xcWeb/GoodsManage/shopGetPartner")
    fun shopGetPartner(@FieldMap map: Map<String, String>): Call<Response<Boolean>>

    /**
     * Empty-body POST; the AreaInfo list comes back without any request parameters.
     */
    @POST("xcWeb/commonContro/getAreaData")
    fun getAreaData(): Call<Response<List<AreaInfo>>>

    @FormUrlEncoded
    @POST("xcWeb/commonContro/communityApply")
    fun communityApply(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Takes only the token as a single form field instead of a map, so it cannot carry other
     * fields without changing the signature. userGetRedCardInfo is declared the same way.
     */
    @FormUrlEncoded
    @POST("xcWeb/commonContro/qryCustType")
    fun qryCustType(@Field("token") token: String): Call<Response<String>>

    /**
     * createOrder under xcWeb returns a list of strings, while createOrder2 under orderWeb returns
     * an OrderImmediately, the same type as createOrderImmediately.
     */
    @FormUrlEncoded
    @POST("xcWeb/order/createOrder")
    fun createOrder(@FieldMap map: Map<String, String>): Call<Response<List<String>>>

    @FormUrlEncoded
    @POST("orderWeb/orderGoods/createOrder")
    fun createOrder2(@FieldMap map: Map<String, String>): Call<Response<OrderImmediately>>

    /**
     * The factory and write-off replenishment queries share one PageData2<List<ReplenishmentItem>>
     * result type and differ only in route.
     */
    @FormUrlEncoded
    @POST("orderWeb/orderGoodsQuery/replenishmentItemPageByFactory")
    fun replenishmentItemPageByFactory(@FieldMap map: Map<String, String>): Call<Response<PageData2<List<ReplenishmentItem>>>>

    @FormUrlEncoded
    @POST("orderWeb/orderGoodsQuery/replenishmentItemPageByWriteoff")
    fun replenishmentItemPageByWriteoff(@FieldMap map: Map<String, String>): Call<Response<PageData2<List<ReplenishmentItem>>>>

    /**
     * This path begins with a slash, so Retrofit resolves it from the host root and drops any path
     * segment in the base URL. The sibling bill2Web routes without the slash are appended to that
     * path instead, and both kinds reach the same place only when the base URL has no path.
     */
    @FormUrlEncoded
    @POST("/bill2Web/bill/myCustBillListPage")//用户交易流水(bill/myCustBillListPage)
    fun myCustBillListPage(@FieldMap map: Map<String, String>): Call<Response<PageData2<List<TransLogItem2>>>>

    @FormUrlEncoded
    @POST("bill2Web/bill/myShopBillListPage")//店铺交易流水(bill/myShopBillListPage)
    fun myShopBillListPage(@FieldMap map: Map<String, String>): Call<Response<PageData2<List<TransLogItem2>>>>

    /**
     * Unlike the two bill list routes above, this one returns the TransLogItem2 list unpaged.
     */
    @FormUrlEncoded
    @POST("bill2Web/bill/shopOrderBillList")//店铺订单流水(bill/shopOrderBillList)
    fun shopOrderBillList(@FieldMap map: Map<String, String>): Call<Response<List<TransLogItem2>>>

    /**
     * The shop wallet list and the customer card list share the WalletItem type.
     */
    @FormUrlEncoded
    @POST("bill2Web/wallet/shopWalletList")//店铺钱包列表(wallet/shopWalletList)
    fun shopWalletList(@FieldMap map: Map<String, String>): Call<Response<List<WalletItem>>>

    @FormUrlEncoded
    @POST("bill2Web/wallet/custCardList")//客户卡包列表(wallet/custCardList)
    fun walletCardList(@FieldMap map: Map<String, String>): Call<Response<List<WalletItem>>>

    /**
     * The buyer and seller order queries share PageData2<List<OrderList>>. The matching detail
     * routes return one OrderList, the same type that writeoff returns.
     */
    @FormUrlEncoded
    @POST("orderWeb/orderGoodsQuery/orderListPageByBuyer")//我的订单查询(orderGoodsQuery/orderListPageByBuyer)
    fun orderListPageByBuyer(@FieldMap map: Map<String, String>): Call<Response<PageData2<List<OrderList>>>>

    @FormUrlEncoded
    @POST("orderWeb/orderGoodsQuery/orderListPageBySaler")//卖家订单查询(orderGoodsQuery/orderListPageBySaler)
    fun orderListPageBySaler(@FieldMap map: Map<String, String>): Call<Response<PageData2<List<OrderList>>>>

    @FormUrlEncoded
    @POST("orderWeb/orderGoodsQuery/orderDetailByBuyer")//我的订单详情(orderGoodsQuery/orderDetailByBuyer)
    fun orderDetailByBuyer(@FieldMap map: Map<String, String>): Call<Response<OrderList>>

    @FormUrlEncoded
    @POST("orderWeb/orderGoodsQuery/orderDetailBySaler")//卖家订单详情(orderGoodsQuery/orderDetailBySaler)
    fun orderDetailBySaler(@FieldMap map: Map<String, String>): Call<Response<OrderList>>

    /**
     * The payload is a boxed Int count inside the Response wrapper.
     */
    @FormUrlEncoded
    @POST("orderWeb/shoppingCart/myShoppingCartNumber")//获取购物车商品数量
    fun myShoppingCartNumber(@FieldMap map: Map<String, String>): Call<Response<Int>>

    /**
     * The cart contents come back as a flat List<BuyCar>. addSku, delSku and addSkuNumber below
     * change the cart and return only a status.
     */
    @FormUrlEncoded
    @POST("orderWeb/shoppingCart/shoppingCartList")//购物车列表(shoppingCart/shoppingCartList)
    fun shoppingCartList(@FieldMap map: Map<String, String>): Call<Response<List<BuyCar>>>

    @FormUrlEncoded
    @POST("orderWeb/shoppingCart/addSku")//添加商品(shoppingCart/addSku)
    fun addSku(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("orderWeb/shoppingCart/delSku")//删除商品(shoppingCart/delSku)
    fun delSku(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("orderWeb/shoppingCart/addSkuNumber")//修改商品数量(shoppingCart/addSkuNumber)
    fun addSkuNumber(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * userGetAddressList returns every address as a list, while userGetDefaultAddress returns a
     * single AddressInfo.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetAddressList")//收货地址列表(customerSetting/userGetAddressList)
    fun userGetAddressList(@FieldMap map: Map<String, String>): Call<Response<List<AddressInfo>>>

    /**
     * An xcWeb cart route alongside the orderWeb shoppingCart family above; the two families sit
     * under different path prefixes.
     */
    @FormUrlEncoded
    @POST("xcWeb/order/addOrUpdateGoodsShoppingCart")//加入购物车
    fun addOrUpdateGoodsShoppingCart(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/order/delGoodsShoppingCart")//删除购物车商品
    fun delGoodsShoppingCart(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetDefaultAddress")//选择默认地址
    fun userGetDefaultAddress(@FieldMap map: Map<String, String>): Call<Response<AddressInfo>>

    /**
     * Shares the OrderImmediately result with createOrder2, so both can feed the same
     * order-handling path.
     */
    @FormUrlEncoded
    @POST("orderWeb/orderGoods/createOrderImmediately")//立即购买
    fun createOrderImmediately(@FieldMap map: Map<String, String>): Call<Response<OrderImmediately>>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetCodeWithModifyPhone")//更换手机发送验证码
    fun userGetCodeWithModifyPhone(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Here BaseResponse is nested inside the Response wrapper rather than returned directly, so
     * the status is read one level down.
     */
    @FormUrlEncoded
    @POST("orderWeb/orderGoods/createReplenishmentOrder")//创建sku补货订单
    fun createReplenishmentOrder(@FieldMap map: Map<String, String>): Call<Response<BaseResponse>>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userModifyPhone")//更换手机(userModifyPhone)
    fun userModifyPhone(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * createPay and getOrderPayVo both yield PayData, so a caller can get pay data either by
     * creating a payment or by reading existing pay info.
     */
    @FormUrlEncoded
    @POST("orderWeb/orderGoods/createPay")//订单支付(createPay)
    fun createPay(@FieldMap map: Map<String, String>): Call<Response<PayData>>

    /**
     * Returns a list of strings, like createOrder on the same xcWeb order controller.
     */
    @FormUrlEncoded
    @POST("xcWeb/order/createOrderByShoppingCart")//购物车支付(createOrderByShoppingCart)
    fun createOrderByShoppingCart(@FieldMap map: Map<String, String>): Call<Response<List<String>>>

    /**
     * Returns only a status, like userCheckCodeWithPay and userRetrievePayPwd below. None of the
     * three passes data from one call to the next through its return value.
     */
    @FormUrlEncoded
    @POST("xcWeb/userLogin/getCodeWithPay")//获取验证码(getCodeWithPay)
    fun getCodeWithPay(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("orderWeb/order/getOrderPayVo")//获取支付信息
    fun getOrderPayVo(@FieldMap map: Map<String, String>): Call<Response<PayData>>

    /**
     * The web id goes in the form map, and the reply is one InitHomePage.
     */
    @FormUrlEncoded
    @POST("xcWeb/commonContro/getHomePageByWebId")//小程序id查询(commonContro/getHomePageByWebId)
    fun getHomePageByWebId(@FieldMap map: Map<String, String>): Call<Response<InitHomePage>>

    /**
     * register returns only a status, while registerWx returns a LoginWx.
     */
    @FormUrlEncoded
    @POST("xcWeb/userLogin/register")//注册
    fun register(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/userLogin/registerWx")//注册微信返回
    fun registerWx(@FieldMap map: Map<String, String>): Call<Response<LoginWx>>

    @FormUrlEncoded
    @POST("xcWeb/userLogin/getNickNameWithLogin")//查询昵称
    fun getNickNameWithLogin(@FieldMap map: Map<String, String>): Call<Response<String>>

    /**
     * Returns a CheckCodeState payload, unlike the other code-sending routes here, which return a
     * plain BaseResponse.
     */
    @FormUrlEncoded
    @POST("xcWeb/userLogin/getCodeWithLogin")//发送注册短信(getCodeWithLogin)
    fun getCodeWithLogin(@FieldMap map: Map<String, String>): Call<Response<CheckCodeState>>

    @FormUrlEncoded
    @POST("xcWeb/userLogin/userCheckCodeWithLogin")//发送短信验证码(userCheckCodeWithLogin)
    fun userCheckCodeWithLogin(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/userLogin/userRetrieveLoginPwd")//找回密码(userRetrieveLoginPwd)
    fun userRetrieveLoginPwd(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * One of three routes that yield LoginWx, with imPwd and registerWx.
     */
    @FormUrlEncoded
    @POST("xcWeb/userLogin/wx_login_app")//用户点击登录(wx_login_app)
    fun wx_login_app(@FieldMap map: Map<String, String>): Call<Response<LoginWx>>

    @FormUrlEncoded
    @POST("xcWeb/userLogin/userCheckCodeWithPay")//核对验证码(userCheckCodeWithPay)
    fun userCheckCodeWithPay(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/userLogin/userRetrievePayPwd")//找回支付密码(userRetrievePayPwd)
    fun userRetrievePayPwd(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Profile edits for avatar, nickname and sex are separate routes, each returning only a
     * status.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userModifyHeadPortrait")//修改头像(userModifyHeadPortrait)
    fun userModifyHeadPortrait(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userModifyName")//修改昵称(userModifyName)
    fun userModifyName(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userModifySex")//修改性别(userModifySex)
    fun userModifySex(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Reads RealNameInfo; userAddRealName writes it and reports only a status.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetRealName")//查询实名认证(userGetRealName)
    fun userGetRealName(@FieldMap map: Map<String, String>): Call<Response<RealNameInfo>>

    /**
     * Not form-encoded: the caller builds the whole RequestBody, for example a multipart image
     * body, and Retrofit sends it unchanged. The Content-Type comes from that body.
     */
    @POST("cmsWeb/file/user/uploadimg")
    fun uploadimg(@Body body: RequestBody): Call<Response<UploadImage>>

    /**
     * Posts to the same path as getSourceListBySdCode but parses the reply as
     * PageData<List<SourceInfo>>. Which method a caller picks decides the expected shape, and a
     * mismatch fails at parse time.
     */
    @FormUrlEncoded
    @POST("cmsWeb/web/admin/webSite/getSourceListBySdCode")
    fun getSourceListByPageCode(@FieldMap map: Map<String, String>): Call<Response<PageData<List<SourceInfo>>>>

    /**
     * Declared exactly like getSourceListBySdCode2, so either method yields an identical request
     * and result type.
     */
    @FormUrlEncoded
    @POST("cmsWeb/web/admin/webSite/getSourceListBySdCode")
    fun getSourceListBySdCode(@FieldMap map: Map<String, String>): Call<Response<List<SourceInfo>>>

    @FormUrlEncoded
    @POST("cmsWeb/web/admin/webSite/getSourceListBySdCode")
    fun getSourceListBySdCode2(@FieldMap map: Map<String, String>): Call<Response<List<SourceInfo>>>

    /**
     * Same path as vodInfo below, parsed into SourceInfo here and into VodInfo there. The same
     * reply can be read as either bean.
     */
    @FormUrlEncoded
    @POST("cmsWeb/web/admin/webSite/getSourceDetailBySrcId")
    fun getSourceDetailBySrcId(@FieldMap map: Map<String, String>): Call<Response<SourceInfo>>

    @FormUrlEncoded
    @POST("cmsWeb/web/admin/webSite/getSourceDetailBySrcId")
    fun vodInfo(@FieldMap map: Map<String, String>): Call<Response<VodInfo>>

    /**
     * The body is converted to a String directly, with no Response or BaseResponse wrapper. What
     * the string holds depends on the installed converter.
     */
    @FormUrlEncoded
    @POST("cmsWeb/web/admin/webSite/saveExistsGoodsToSource")
    fun saveExistsGoodsToSource(@FieldMap map: Map<String, String>): Call<String>

    @FormUrlEncoded
    @POST("orderWeb/orderGoods/sendoutGoods")//订单发货
    fun sendoutGoods(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * The cmsWeb webSite admin routes share one controller path and differ in the action segment.
     */
    @FormUrlEncoded
    @POST("cmsWeb/web/admin/webSite/saveGoodsInfo")
    fun saveGoodsInfo(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("cmsWeb/web/admin/webSite/getAreaItemListByCompTag")
    fun getAreaItemListByCompTag(@FieldMap map: Map<String, String>): Call<Response<List<SourceCompItem>>>

    @FormUrlEncoded
    @POST("cmsWeb/web/admin/webSite/getGoodsInfoById")
    fun getGoodsInfoById(@FieldMap map: Map<String, String>): Call<Response<SourceInfo>>

    /**
     * Looks up shop home data by web id and returns ShopHomeInfo.
     */
    @FormUrlEncoded
    @POST("cmsWeb/web/admin/webSite/getShopInfoByWebId")
    fun getShopInfoByWebId(@FieldMap map: Map<String, String>): Call<Response<ShopHomeInfo>>

    @FormUrlEncoded
    @POST("cmsWeb/web/admin/webSite/initCompdataitemByOwner")
    fun initCompdataitemByOwner(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Three cancel routes exist: a shop-side and a buyer-side one under xcWeb, and cancelOrder2
     * under orderWeb. All three return only a status.
     */
    @FormUrlEncoded
    @POST("xcWeb/order/shopCancelOrder")//店铺取消订单
    fun shopCancelOrder(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/order/cancelOrder")//买家取消订单
    fun cancelOrder(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("orderWeb/orderGoods/cancelOrder")//买家取消订单（新）
    fun cancelOrder2(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Buyer and seller deletions are separate routes with the same BaseResponse result.
     */
    @FormUrlEncoded
    @POST("orderWeb/orderGoods/delOrderByBuyer")//买家删除订单
    fun delOrderByBuyer(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("orderWeb/orderGoods/delOrderBySaler")//卖家删除订单
    fun delOrderBySaler(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("orderWeb/orderGoods/callbackWallet")//重新推送新的账户金额
    fun callbackWallet(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * The withdrawal apply route returns a status only, while userWithdrawCash and the Wlb, Txh
     * and Heh withdraw routes return a String payload.
     */
    @FormUrlEncoded
    @POST("orderWeb/withdrawl/apply")//申请提现
    fun withdrawlApply(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userDeleteBank")//删除银行卡(userDeleteBank)
    fun userDeleteBank(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userSettingDefaultBank")//设置账户银行卡默认(userSettingDefaultBank)
    fun userSettingDefaultBank(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Returns ThirdShopMenu items; getUserRelatedAllThirdPartyMenu further down returns the
     * separate ThirdMenu type.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/getUserRelatedAllThirdPartyShopMenu")//七客e掌柜
    fun getUserRelatedAllThirdPartyShopMenu(@FieldMap map: Map<String, String>): Call<Response<List<ThirdShopMenu>>>

    /**
     * The payload is a list of strings, not a Boolean, even though the route answers a yes-or-no
     * question.
     */
    @FormUrlEncoded
    @POST("xcWeb/order/disPurchaseOrder")//查询订单是否可分发(disPurchaseOrder)
    fun disPurchaseOrder(@FieldMap map: Map<String, String>): Call<Response<List<String>>>

    /**
     * Automatic and manual withdrawal settings are two routes, and each returns only a status.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopProperty/shopAutoWithdrawCash")//设置自动提现(shopAutoWithdrawCash)
    fun shopAutoWithdrawCash(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/shopProperty/shopWithdrawCash")//手动提现(shopWithdrawCash)
    fun shopWithdrawCash(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Shop and user withdrawal lists share the WithdrawCash payload type.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopProperty/shopGetWithdrawCashList")//获取店铺提现列表(shopGetWithdrawCashList)
    fun shopGetWithdrawCashList(@FieldMap map: Map<String, String>): Call<Response<WithdrawCash>>

    /**
     * The account comes back as a raw String inside the wrapper.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopProperty/ShopGetShopAccount")
    fun ShopGetShopAccount(@FieldMap map: Map<String, String>): Call<Response<String>>

    @FormUrlEncoded
    @POST("xcWeb/order/addOrderRemarks")//商家添加订单备注(addOrderRemarks)
    fun addOrderRemarks(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/order/addOrderExpressInfo")//添加订单物流信息(addOrderExpressInfo)
    fun addOrderExpressInfo(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Shop and user transfers each have their own code route, check route and transfer route. The
     * check routes return TransferCheck and the transfer routes return a String.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopProperty/shopGetCodeWithTransferAccounts")//店铺内转账获取验证码(shopGetCodeWithTransferAccounts)
    fun shopGetCodeWithTransferAccounts(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerBalance/userGetCodeWithTransferAccounts")//用户端内转账获取验证码(userGetCodeWithTransferAccounts)
    fun userGetCodeWithTransferAccounts(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerBalance/userGetCodeWithWithdrawCash")//用户账户提现发送验证码
    fun userGetCodeWithWithdrawCash(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/shopProperty/shopTransferAccountsCheck")//店铺内转账检查用户信息(shopTransferAccountsCheck)
    fun shopTransferAccountsCheck(@FieldMap map: Map<String, String>): Call<Response<TransferCheck>>

    @FormUrlEncoded
    @POST("xcWeb/customerBalance/userTransferAccountsCheck")//用户端内转账检查用户信息(userTransferAccountsCheck)
    fun userTransferAccountsCheck(@FieldMap map: Map<String, String>): Call<Response<TransferCheck>>

    /**
     * The shop balance parses into ShopBalance. The user balance routes, both versions plus
     * findCustBalance, parse into UserBalance.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopProperty/shopGetAccountBalance")//获取店铺虚拟余额列表(shopGetAccountBalance)
    fun shopGetAccountBalance(@FieldMap map: Map<String, String>): Call<Response<ShopBalance>>

    @FormUrlEncoded
    @POST("xcWeb/customerBalance/userGetBalanceList")//获取虚拟余额分类(userGetBalanceList)
    fun userGetBalanceList(@FieldMap map: Map<String, String>): Call<Response<UserBalance>>

    @FormUrlEncoded
    @POST("xcWeb/customerBalance/userGetBalanceList2")//获取虚拟余额分类(V2)
    fun userGetBalanceList2(@FieldMap map: Map<String, String>): Call<Response<UserBalance>>

    /**
     * Binding a card returns only a status, and the card list routes further down return
     * CardTicket items.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerBalance/userBindRedPacketCard")//保存E购卡券
    fun userBindRedPacketCard(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userBindEmail")//绑定邮箱(userBindEmail)
    fun userBindEmail(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userDeleteQRCode")//删除二维码有效证件(userDeleteQRCode)
    fun userDeleteQRCode(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userModifyPayPwd")//修改支付密码
    fun userModifyPayPwd(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userModifyLoginPwd")//修改登录密码
    fun userModifyLoginPwd(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userSettingDefaultAddress")//设置收货地址默认(userSettingDefaultAddress)
    fun userSettingDefaultAddress(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Parallel to getUserRelatedAllThirdPartyShopMenu, but parsed into ThirdMenu.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/getUserRelatedAllThirdPartyMenu")//恒E宝
    fun getUserRelatedAllThirdPartyMenu(@FieldMap map: Map<String, String>): Call<Response<List<ThirdMenu>>>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userModifyBackgroundPic")//修改背景图(userModifyBackgroundPic)
    fun userModifyBackgroundPic(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * wlx_userAddBank, heh_userAddBank and userAddBank post to separate customerSetting routes,
     * and all three return only a status.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/wlx_userAddBank")//万量享添加银行卡(userAddBank)
    fun wlx_userAddBank(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * userGetBaseInfo returns UserCustInfo. userGetMyIndexInfo and userGetMyIndexInfo2 both return
     * UserIndexInfo.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetBaseInfo")//用户中心查询信息(customerSetting/userGetBaseInfo)
    fun userGetBaseInfo(@FieldMap map: Map<String, String>): Call<Response<UserCustInfo>>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetMyIndexInfo")
    fun userGetMyIndexInfo(@FieldMap map: Map<String, String>): Call<Response<UserIndexInfo>>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetMyIndexInfo2")
    fun userGetMyIndexInfo2(@FieldMap map: Map<String, String>): Call<Response<UserIndexInfo>>

    /**
     * The balance query sits under xcWeb, while userWithdrawWlb posts under wlxWeb, a different
     * path prefix on the same base URL.
     */
    @FormUrlEncoded
    @POST("xcWeb/customer/userGetWlbBalance")//万量宝查询(email / getBalanceList / originCode )
    fun userGetWlbBalance(@FieldMap map: Map<String, String>): Call<Response<WlbBalance>>

    @FormUrlEncoded
    @POST("wlxWeb/customer/userWithdrawWlb")//申请提现万量宝（WithBankVO，cardId，email，appCode）
    fun userWithdrawWlb(@FieldMap map: Map<String, String>): Call<Response<String>>

    /**
     * User and shop transfers both return a String payload, not a status-only BaseResponse.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerBalance/userTransferAccounts")//用户端内转账
    fun userTransferAccounts(@FieldMap map: Map<String, String>): Call<Response<String>>

    @FormUrlEncoded
    @POST("xcWeb/shopProperty/shopTransferAccounts")//店铺内转账
    fun shopTransferAccounts(@FieldMap map: Map<String, String>): Call<Response<String>>

    @FormUrlEncoded
    @POST("xcWeb/shopProperty/shopExpenseCardConversion")//消费卡兑换电子券
    fun shopExpenseCardConversion(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Part of the shopDis family, whose write routes report success only through BaseResponse.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopDis/add_dis")//确认收货后添加到分拨表(confirmReceipt)
    fun add_dis(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * The shop and user expense-card lists share the CardTicket type, as do
     * findAllExpenseCardWithSZ and the coupon card lists.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopProperty/shopGetExpenseCardList")//获取消费卡列表(shopGetExpenseCardList)
    fun shopGetExpenseCardList(@FieldMap map: Map<String, String>): Call<Response<List<CardTicket>>>

    @FormUrlEncoded
    @POST("xcWeb/customerBalance/userGetExpenseCardList")//获取消费卡列表(userGetExpenseCardList)
    fun userGetExpenseCardList(@FieldMap map: Map<String, String>): Call<Response<List<CardTicket>>>

    @FormUrlEncoded
    @POST("xcWeb/shopProperty/shopAddBank")//店铺添加银行卡(shopAddBank)
    fun shopAddBank(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/shopProperty/shopGetBankList")//店铺银行卡列表(shopGetBankList)
    fun shopGetBankList(@FieldMap map: Map<String, String>): Call<Response<List<BankInfo>>>

    /**
     * Parsed as PageData<PointStock> with no List inside, unlike the other PageData routes;
     * factoryGoodsList uses the same shape.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopDis/disGoodsList")//代销仓库
    fun disGoodsList(@FieldMap map: Map<String, String>): Call<Response<PageData<PointStock>>>

    @FormUrlEncoded
    @POST("xcWeb/shopDis/update_dis_stock")//增加分店库存(update_dis_stock)
    fun update_dis_stock(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/shopDis/update_dis_order")//分店采购仓库(update_dis_order)
    fun update_dis_order(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * The branch refuse and approve routes form a pair, each taking a batch in the form map and
     * returning a status.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopDis/disBatchdeleteOrder")//分店拒绝分拨(disBatchdeleteOrder)
    fun disBatchdeleteOrder(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/shopDis/disBatchSureOrder")//分店同意分拨(disBatchSureOrder)
    fun disBatchSureOrder(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/shopDis/factoryGoodsList")//工厂仓库
    fun factoryGoodsList(@FieldMap map: Map<String, String>): Call<Response<PageData<PointStock>>>

    /**
     * The branch list comes back as a plain List<FactoryPoint>, unpaged.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopDis/factDisList")//分店列表
    fun factDisList(@FieldMap map: Map<String, String>): Call<Response<List<FactoryPoint>>>

    @FormUrlEncoded
    @POST("xcWeb/shopDis/fact_sendRepOrder")
    fun fact_sendRepOrder(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/shopDis/dis_bath_getInOrder")//确认收货
    fun dis_bath_getInOrder(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/shopDis/dis_bath_delInOrder")//删除入库订单
    fun dis_bath_delInOrder(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Both purchase counts, for branch and factory, are boxed Int payloads.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopDis/shopDisOrderCounts")//分店采购总数
    fun shopDisOrderCounts(@FieldMap map: Map<String, String>): Call<Response<Int>>

    @FormUrlEncoded
    @POST("xcWeb/shopDis/factDisOrderCounts")//工厂采购总数
    fun factDisOrderCounts(@FieldMap map: Map<String, String>): Call<Response<Int>>

    /**
     * The factory send and refuse routes mirror the branch approve and refuse pair above.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopDis/factBatchSendPurOrder")//工厂确认发货(factBatchSendPurOrder)
    fun factBatchSendPurOrder(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/shopDis/factBatchRefusePurOrder")//工厂拒绝分拨(factBatchRefusePurOrder)
    fun factBatchRefusePurOrder(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userAddBank")//添加银行卡
    fun userAddBank(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * The user bank list shares BankInfo with shopGetBankList.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetBankList")//查询银行卡信息
    fun userGetBankList(@FieldMap map: Map<String, String>): Call<Response<List<BankInfo>>>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userDeleteAddress")//删除地址(userDeleteAddress)
    fun userDeleteAddress(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userEditAddress")//编辑地址
    fun userEditAddress(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Returns a String payload inside the wrapper, like the other withdraw routes that carry data.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerBalance/userWithdrawCash")//申请提现（WithdrawCash，AutoWithdrawCash，WithdrawBalance）
    fun userWithdrawCash(@FieldMap map: Map<String, String>): Call<Response<String>>

    @FormUrlEncoded
    @POST("xcWeb/customerBalance/userGetWithdrawCashList")//获取账户提现列表(userGetWithdrawCashList)
    fun userGetWithdrawCashList(@FieldMap map: Map<String, String>): Call<Response<WithdrawCash>>

    /**
     * Returns a Boolean progress flag, and userSettingApplyShop submits the change.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetApplyShopProgress")//更换门店申请状态
    fun userGetApplyShopProgress(@FieldMap map: Map<String, String>): Call<Response<Boolean>>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userSettingApplyShop")//更换门店
    fun userSettingApplyShop(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userAddAddress")//添加收货地址
    fun userAddAddress(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Reads the QR code as a String; userUploadingQRCode and userDeleteQRCode change it and return
     * only a status.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetQRCode")//查询二维码证件
    fun userGetQRCode(@FieldMap map: Map<String, String>): Call<Response<String>>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userUploadingQRCode")//上传二维码证件
    fun userUploadingQRCode(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userAddRealName")//添加实名认证
    fun userAddRealName(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Sits under customerBalance while the other real-name routes sit under customerSetting.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerBalance/userCheckRealName")
    fun userCheckRealName(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetRealNameCode")//获取实名验证码
    fun userGetRealNameCode(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Returns a String payload, unlike the status-only real-name routes around it.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetRealNameWithAddBank")
    fun userGetRealNameWithAddBank(@FieldMap map: Map<String, String>): Call<Response<String>>

    /**
     * The availability answer is a boxed Boolean inside the wrapper.
     */
    @FormUrlEncoded
    @POST("xcWeb/customerSetting/userGetRedCardByUserId")//红包卡包是否可用
    fun userGetRedCardByUserId(@FieldMap map: Map<String, String>): Call<Response<Boolean>>

    /**
     * Like qryCustType, this takes only the token as one form field.
     */
    @FormUrlEncoded
    @POST("xcWeb/myteam/userGetRedCardInfo")
    fun userGetRedCardInfo(@Field("token") token: String): Call<Response<UserRedPacketX>>

    /**
     * The team routes: the invite code as RegisterTeamCode, an index summary, and two paged member
     * lists sharing UserTeamMem.
     */
    @FormUrlEncoded
    @POST("xcWeb/myteam/userGetUserId")//我的团队邀请码
    fun userGetUserId(@FieldMap map: Map<String, String>): Call<Response<RegisterTeamCode>>

    @FormUrlEncoded
    @POST("xcWeb/myteam/userGetMyTeamIndexInfo")//我的团队首页
    fun userGetMyTeamIndexInfo(@FieldMap map: Map<String, String>): Call<Response<UserTeamIndex>>

    @FormUrlEncoded
    @POST("xcWeb/myteam/userGetCommonMemberInfo")//我的团队普通会员
    fun userGetCommonMemberInfo(@FieldMap map: Map<String, String>): Call<Response<PageData<List<UserTeamMem>>>>

    @FormUrlEncoded
    @POST("xcWeb/myteam/userGetManageMemberInfo")//我的团队管理会员
    fun userGetManageMemberInfo(@FieldMap map: Map<String, String>): Call<Response<PageData<List<UserTeamMem>>>>

    @FormUrlEncoded
    @POST("xcWeb/myteam/userModifyRemarks")
    fun userModifyRemarks(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Returns a DfmcScan payload for the collection request.
     */
    @FormUrlEncoded
    @POST("xcWeb/dfmcshop/dfmcPaySales")//当面收款
    fun dfmcPaySales(@FieldMap map: Map<String, String>): Call<Response<DfmcScan>>

    /**
     * The payload is a flat string-to-string map inside the Response wrapper, so callers look up
     * keys rather than bean fields.
     */
    @FormUrlEncoded
    @POST("xcWeb/dfmcmyteam/qrySalsePayRandom")//查询七客数
    fun qrySalsePayRandom(@FieldMap map: Map<String, String>): Call<Response<Map<String, String>>>

    @FormUrlEncoded
    @POST("xcWeb/customerBalance/redPacket")//代金券
    fun redPacket(@FieldMap map: Map<String, String>): Call<Response<RedPacket>>

    @FormUrlEncoded
    @POST("xcWeb/apppackage/getApkPath")
    fun getApkPath(@FieldMap map: Map<String, String>): Call<Response<String>>

    /**
     * Three distribution queries on the same controller return a Distributions list, a single
     * String and a list of strings.
     */
    @FormUrlEncoded
    @POST("xcWeb/order/qry_orderDisMsg")
    fun qry_orderDisMsg(@FieldMap map: Map<String, String>): Call<Response<List<Distributions>>>

    @FormUrlEncoded
    @POST("xcWeb/order/qry_cust_dis_order")
    fun qry_cust_dis_order(@FieldMap map: Map<String, String>): Call<Response<String>>

    @FormUrlEncoded
    @POST("xcWeb/order/qry_AddressOrderDisMsg")
    fun qry_AddressOrderDisMsg(@FieldMap map: Map<String, String>): Call<Response<List<String>>>

    @FormUrlEncoded
    @POST("orderWeb/orderGoods/getOrderFormOptions")//提交订单获取人员
    fun getOrderFormOptions(@FieldMap map: Map<String, String>): Call<Response<OrderOptions>>

    /**
     * Int and Double payloads from qryGoodsGoto and qryGoodsRedDisCount arrive boxed inside the
     * wrapper.
     */
    @FormUrlEncoded
    @POST("xcWeb/commonContro/qryGoodsGoto")
    fun qryGoodsGoto(@FieldMap map: Map<String, String>): Call<Response<Int>>

    @FormUrlEncoded
    @POST("xcWeb/order/qryGoodsRedDisCount")
    fun qryGoodsRedDisCount(@FieldMap map: Map<String, String>): Call<Response<Double>>

    /**
     * find_dis_stock returns one DistributionStock, and search_dis returns a list of FactoryDis.
     */
    @FormUrlEncoded
    @POST("xcWeb/shopDis/find_dis_stock")//查询代销库存
    fun find_dis_stock(@FieldMap map: Map<String, String>): Call<Response<DistributionStock>>

    @FormUrlEncoded
    @POST("xcWeb/shopDis/search_dis")//查询入库工厂
    fun search_dis(@FieldMap map: Map<String, String>): Call<Response<List<FactoryDis>>>

    @FormUrlEncoded
    @POST("xcWeb/shopDis/delete_dis")//删除库存
    fun delete_dis(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("orderWeb/orderGoods/confirmReceipt")//确认收货
    fun confirmReceipt(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * The items are the nested ReplenishmentItem.Replenishment type, not ReplenishmentItem itself
     * as in the other replenishment pages.
     */
    @FormUrlEncoded
    @POST("orderWeb/orderGoodsQuery/replenishmentItemStatic")//我的流转
    fun replenishmentItemStatic(@FieldMap map: Map<String, String>): Call<Response<PageData2<List<ReplenishmentItem.Replenishment>>>>

    /**
     * Returns the affected OrderList, the same type as the order detail routes.
     */
    @FormUrlEncoded
    @POST("orderWeb/orderGoods/writeoff")//核销
    fun writeoff(@FieldMap map: Map<String, String>): Call<Response<OrderList>>

    @FormUrlEncoded
    @POST("xcWeb/order/sendOrder")//关闭订单
    fun sendOrder(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/order/sureGetOrder")//店铺帮助确认收货
    fun sureGetOrder(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/order/findAllExpenseCardWithSZ")//查询所有消费卡(findAllExpenseCardWithSZ)
    fun findAllExpenseCardWithSZ(@FieldMap map: Map<String, String>): Call<Response<List<CardTicket>>>

    /**
     * Signing in returns only a status; signInfo reads the resulting SignInfo.
     */
    @FormUrlEncoded
    @POST("youyaWeb/kaopu/auth/sign")//考普签到
    fun sign(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * The FieldMap parameter is named state here, but Retrofit ignores parameter names, so it
     * sends the same form fields a map named map would.
     */
    @FormUrlEncoded
    @POST("youyaWeb/kaopu/auth/signInfo")//获取考普信息
    fun signInfo(@FieldMap state: Map<String, String>): Call<Response<SignInfo>>

    @FormUrlEncoded
    @POST("youyaWeb/loong/score/auth/win")//龙珠对战成功
    fun scoreWin(@FieldMap map: Map<String, String>): Call<Response<Boolean>>

    /**
     * The cyWeb dining and reserve routes are relative and share the base URL with xcWeb.
     */
    @FormUrlEncoded
    @POST("cyWeb/cy_dining/diningList")//预定餐桌餐桌列表
    fun diningList(@FieldMap map: Map<String, String>): Call<Response<PageData<List<TableItem>>>>

    /**
     * Two separate check routes, one under cyordering and one under cyreserve, each return a
     * Boolean.
     */
    @FormUrlEncoded
    @POST("cyWeb/cyordering/orderingCheckShopOrdering")//扫码校验店铺是否可预定
    fun orderingCheckShopOrdering(@FieldMap map: Map<String, String>): Call<Response<Boolean>>

    /**
     * ReserveList is generic: it holds ReserveFood here and ReserveTable in
     * reserveAutoMatchDiningTable.
     */
    @FormUrlEncoded
    @POST("cyWeb/cyreserve/reserveGetInitReserveInfo")//初始化预定信息
    fun reserveGetInitReserveInfo(@FieldMap map: Map<String, String>): Call<Response<ReserveList<ReserveFood>>>

    @FormUrlEncoded
    @POST("cyWeb/cyreserve/reserveAutoMatchDiningTable")//自动匹配餐桌
    fun reserveAutoMatchDiningTable(@FieldMap map: Map<String, String>): Call<Response<ReserveList<ReserveTable>>>

    @FormUrlEncoded
    @POST("cyWeb/cyreserve/reserveCheckShopReserve")//扫码校验店铺是否可预定
    fun reserveCheckShopReserve(@FieldMap map: Map<String, String>): Call<Response<Boolean>>

    /**
     * Booking returns a String payload, and the booking details are read with
     * reserveGetReserveInfo.
     */
    @FormUrlEncoded
    @POST("cyWeb/cyreserve/reserveBookingDiningTable")//餐桌预定
    fun reserveBookingDiningTable(@FieldMap map: Map<String, String>): Call<Response<String>>

    @FormUrlEncoded
    @POST("cyWeb/cyreserve/reserveGetReserveInfo")//预定信息
    fun reserveGetReserveInfo(@FieldMap map: Map<String, String>): Call<Response<ReserveInfo>>

    /**
     * The shop's catering orders are paged as ReserveInfo, the same type as the single reserve
     * info.
     */
    @FormUrlEncoded
    @POST("cyWeb/cyreserve/shopCyListOrder")//餐饮订单列表
    fun shopCyListOrder(@FieldMap map: Map<String, String>): Call<Response<PageData<List<ReserveInfo>>>>

    /**
     * A full URL on a separate host, so it ignores the base URL; getReleaseDates and
     * listChildCustomersPage use that host as well.
     */
    @FormUrlEncoded
    @POST("https://movie.appservice.example/baWeb/movie/movieorder/getFieldRedCardDiscountAmount")
    fun getFieldRedCardDiscountAmount(@FieldMap map: Map<String, String>): Call<Response<Double>>

    @FormUrlEncoded
    @POST("https://movie.appservice.example/baWeb/movie/movie/getReleaseDates")
    fun getReleaseDates(@FieldMap map: Map<String, String>): Call<Response<List<String>>>

    /**
     * passOnCardReceive posts under baWeb, while passToCard and passOnCardCreate post under
     * couponWeb.
     */
    @FormUrlEncoded
    @POST("baWeb/coupon/passOnCardReceive")
    fun passOnCardReceive(@FieldMap map: Map<String, String>): Call<Response<CardTicket>>

    @FormUrlEncoded
    @POST("couponWeb/coupon/passToCard")
    fun passToCard(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("couponWeb/coupon/passOnCardCreate")
    fun passOnCardCreate(@FieldMap map: Map<String, String>): Call<Response<CardPass>>

    /**
     * custCardGroupedList under baWeb and custCardGroupedList2 under couponWeb share
     * List<CardTicket>, so one adapter can show either.
     */
    @FormUrlEncoded
    @POST("baWeb/coupon/custCardGroupedList")
    fun custCardGroupedList(@FieldMap map: Map<String, String>): Call<Response<List<CardTicket>>>

    @FormUrlEncoded
    @POST("couponWeb/coupon/custCardGroupedList")//天宫卡包
    fun custCardGroupedList2(@FieldMap map: Map<String, String>): Call<Response<List<CardTicket>>>

    @FormUrlEncoded
    @POST("baWeb/coupon/custCardList")//天宫卡包赠送
    fun custCardList(@FieldMap map: Map<String, String>): Call<Response<List<CardTicket>>>

    /**
     * The Txh and Heh withdraw-info routes share BalanceWithdraw, and their withdraw routes both
     * return a String.
     */
    @FormUrlEncoded
    @POST("xcWeb/txhcustomer/userGetTxhWithdrawInfo")//体现号获取提现信息
    fun userGetTxhWithdrawInfo(@FieldMap map: Map<String, String>): Call<Response<BalanceWithdraw>>

    @FormUrlEncoded
    @POST("xcWeb/txhcustomer/userTxhWithdraw")//体现号提现申请
    fun userTxhWithdraw(@FieldMap map: Map<String, String>): Call<Response<String>>

    @FormUrlEncoded
    @POST("xcWeb/hehcustomer/userGetHehWithdrawInfo")//恒E宝提现信息
    fun userGetHehWithdrawInfo(@FieldMap map: Map<String, String>): Call<Response<BalanceWithdraw>>

    @FormUrlEncoded
    @POST("xcWeb/hehcustomer/userHehWithdraw")//恒E宝提现申请
    fun userHehWithdraw(@FieldMap map: Map<String, String>): Call<Response<String>>

    /**
     * The lesson list and schedule detail are read as HehLesson and HehSchedule; the update route
     * returns only a status.
     */
    @FormUrlEncoded
    @POST("xcWeb/hehcustomer/userGetHehMyLessonList")
    fun userGetHehMyLessonList(@FieldMap map: Map<String, String>): Call<Response<HehLesson>>

    @FormUrlEncoded
    @POST("xcWeb/hehcustomer/userGetHehMyScheduleDetail")
    fun userGetHehMyScheduleDetail(@FieldMap map: Map<String, String>): Call<Response<HehSchedule>>

    @FormUrlEncoded
    @POST("xcWeb/hehcustomer/userUpdateHehMyScheduleDetail")
    fun userUpdateHehMyScheduleDetail(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/customerSetting/heh_userAddBank")//恒E宝绑定银行卡
    fun heh_userAddBank(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Returns HelpQuestion items.
     */
    @FormUrlEncoded
    @POST("xcWeb/publicFrontEnd/publicGetFrequentlyAskedQuestionList")//K歌帮助
    fun publicGetFrequentlyAskedQuestionList(@FieldMap map: Map<String, String>): Call<Response<List<HelpQuestion>>>

    /**
     * The liveWeb routes are relative. Some of their result types come from the com.test package
     * rather than the bean package.
     */
    @FormUrlEncoded
    @POST("liveWeb/authority/liveAuth")//认证主播
    fun liveAuth(@FieldMap map: Map<String, String>): Call<Response<LiveAuth>>

    @FormUrlEncoded
    @POST("liveWeb/live/liveList")//直播列表
    fun liveList(@FieldMap map: Map<String, String>): Call<Response<PageData<List<LiveList>>>>

    @FormUrlEncoded
    @POST("liveWeb/forecast/forecastList")//直播预告列表
    fun forecastList(@FieldMap map: Map<String, String>): Call<Response<PageData<List<LiveNotice>>>>

    /**
     * The online count is a boxed Long payload.
     */
    @FormUrlEncoded
    @POST("liveWeb/live/liveOnLine")//直播在线人数
    fun liveOnLine(@FieldMap map: Map<String, String>): Call<Response<Long>>

    /**
     * Publish, edit and delete for forecasts each return only a status.
     */
    @FormUrlEncoded
    @POST("liveWeb/forecast/publish")//发布预告
    fun publishForecast(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("liveWeb/forecast/editForecast")//编辑预告
    fun editForecast(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("liveWeb/forecast/deleteForecast")//删除预告
    fun deleteForecast(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * publish returns a LivePublish. stopLive and liveInfo both return LiveInfo.
     */
    @FormUrlEncoded
    @POST("liveWeb/live/publish")//发布直播
    fun publish(@FieldMap map: Map<String, String>): Call<Response<LivePublish>>

    @FormUrlEncoded
    @POST("liveWeb/live/stop")//结束直播
    fun stopLive(@FieldMap map: Map<String, String>): Call<Response<LiveInfo>>

    @FormUrlEncoded
    @POST("liveWeb/live/liveInfo")//直播信息
    fun liveInfo(@FieldMap map: Map<String, String>): Call<Response<LiveInfo>>

    @FormUrlEncoded
    @POST("liveWeb/live/like")//点赞
    fun liveLike(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * The reward returns RewardPayData, a pay type distinct from the PayData used for orders.
     */
    @FormUrlEncoded
    @POST("liveWeb/livePay/reward")//直播赠送
    fun liveReward(@FieldMap map: Map<String, String>): Call<Response<RewardPayData>>

    @FormUrlEncoded
    @POST("liveWeb/cxclog/logList")//直播开关页面查询
    fun logList(@FieldMap map: Map<String, String>): Call<Response<PageData<List<CxcLogItem>>>>

    /**
     * The live classes come back as a plain list.
     */
    @FormUrlEncoded
    @POST("liveWeb/live/classList")//直播分类列表
    fun classList(@FieldMap map: Map<String, String>): Call<Response<List<LiveClass>>>

    @FormUrlEncoded
    @POST("xcWeb/order/findCustBalance")
    fun findCustBalance(@FieldMap map: Map<String, String>): Call<Response<UserBalance>>

    /**
     * Full URL on a separate host, shared with addReadNotice; these two ignore the base URL.
     */
    @FormUrlEncoded
    @POST("https://manage.appservice.example/qmfbillWeb/notice/findNotice")
    fun findNotice(@FieldMap map: Map<String, String>): Call<Response<PageData<List<ShopNotice>>>>

    @FormUrlEncoded
    @POST("https://manage.appservice.example/qmfbillWeb/notice/addReadNotice")
    fun addReadNotice(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Full URL on the movie host, yet the result is paged as the same UserTeamMem type as the team
     * member routes.
     */
    @FormUrlEncoded
    @POST("https://movie.appservice.example/baWeb/biz/subproduct/specustomer/listChildCustomersPage")
    fun listChildCustomersPage(@FieldMap map: Map<String, String>): Call<Response<PageData<List<UserTeamMem>>>>

    /**
     * The kpcustomer routes give each resource a list route and separate add, edit and, for traces
     * and remarks, delete routes. Every list is paged with PageData.
     */
    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpGetCustomerFileList")
    fun kpGetCustomerFileList(@FieldMap map: Map<String, String>): Call<Response<PageData<List<MemberRecord>>>>

    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpGetCustomerFileBalanceLog")
    fun kpGetCustomerFileBalanceLog(@FieldMap map: Map<String, String>): Call<Response<PageData<List<MemberBalance>>>>

    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpAddCustomerFile")
    fun kpAddCustomerFile(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpEditCustomerFile")
    fun kpEditCustomerFile(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Traces have list, add, edit and delete routes, and only the list returns data.
     */
    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpGetCustomerTraceList")
    fun kpGetCustomerTraceList(@FieldMap map: Map<String, String>): Call<Response<PageData<List<CustomerTrace>>>>

    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpAddCustomerTrace")
    fun kpAddCustomerTrace(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpEditCustomerTrace")
    fun kpEditCustomerTrace(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpDeleteCustomerTrace")
    fun kpDeleteCustomerTrace(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * Remarks follow the same list, add, edit and delete pattern as traces.
     */
    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpGetCustomerRemarkList")
    fun kpGetCustomerRemarkList(@FieldMap map: Map<String, String>): Call<Response<PageData<List<CustomerRemark>>>>

    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpAddCustomerRemark")
    fun kpAddCustomerRemark(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpEditCustomerRemark")
    fun kpEditCustomerRemark(@FieldMap map: Map<String, String>): Call<BaseResponse>

    @FormUrlEncoded
    @POST("xcWeb/kpcustomer/kpDeleteCustomerRemark")
    fun kpDeleteCustomerRemark(@FieldMap map: Map<String, String>): Call<BaseResponse>

    /**
     * The yqWeb expense cards share CardTicket with the xcWeb card lists.
     */
    @FormUrlEncoded
    @POST("yqWeb/yqcustomer/yqGetExpenseCardList")
    fun yqGetExpenseCardList(@FieldMap map: Map<String, String>): Call<Response<List<CardTicket>>>

    @FormUrlEncoded
    @POST("yqWeb/yqwater/yqwaterGetFetchWaterInfo")
    fun yqwaterGetFetchWaterInfo(@FieldMap map: Map<String, String>): Call<Response<WaterFetchInfo>>

    /**
     * The nearby terminal list is paged with PageData, like the other nearby routes.
     */
    @FormUrlEncoded
    @POST("yqWeb/yqwater/yqwaterGetNearbyTerminalListByPage")
    fun yqwaterGetNearbyTerminalListByPage(@FieldMap map: Map<String, String>): Call<Response<PageData<List<WaterTerminal>>>>

}
