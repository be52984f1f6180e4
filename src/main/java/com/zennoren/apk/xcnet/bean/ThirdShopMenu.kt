/*
 * Mutable holder for one authorization or menu entry; strings default to empty and numbers to 0,
 * so no field is ever null.
 */
package com.zennoren.apk.xcnet.bean

/**
 * Shares authName, authTag and authUrl with ThirdMenu, but here those fields are non-null.
 */
class ThirdShopMenu {
    /*
    * 授权名称
    */
    var authName: String = ""

    /*
    * 父级ID
    */
    var parentId:Int = 0

    /*
    * 授权标碑
    */
    var authTag: String = ""

    /*
    * 服务ID
    */
    var serId:Int = 0

    /*
    * 授权URL
    */
    var authUrl: String = ""

    /*
    * 授权ID
    */
    var authId:Int = 0

    /*
     * ：授权表项数据关联
     */
    var authDataRel:Int = 0

    /*
     *：授权关联机构数据
     */
    var authOrganCover:Int = 0

    /*
     *  转换过程中带的参数
     */
    var authKeySegment: String = ""

    /*
    * 需要转换的字段
    */
    var authMainTable: String = ""

    /*
    * 授权描述
    */
    var authDesc: String = ""

    /*
    *授权是否为菜单
    */
    var authIsMenu:Int = 0

    /*
     *是否为第三方系统菜单
     */
    var isThirdParty:Int = 0

    /*
     * 是否是目录(菜单)
     */
    var isDir:Int = 0

}
