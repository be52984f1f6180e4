/*
 * Bundles the balance, terminal and sales records with a rate and a token flag for fetching water.
 */
package com.zennoren.apk.xcnet.bean

/**
 * 饮用水取水信息
 */
class WaterFetchInfo {
    var balance: WaterBalance? = null
    var rate = 0.0
    var terminal: WaterTerminal? = null
    var sales: List<WaterSales>? = null
    var token = false
}
