/*
 * Read-only view of a balance: a decimal amount plus an integer score.
 */
package com.zennoren.apk.xcnet.bean.face

interface IBalance {
    val yetBalance:Double
    val yetScore:Int
}
