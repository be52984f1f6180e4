/*
 * Holds team summary numbers and turns member counts into display text.
 */
package com.zennoren.apk.xcnet.bean

class UserTeamIndex {

    var manageMemberNum: Int = 0
    var level: Int = 0
    var levelName: String? = ""
    var commonMemberNum: Int = 0  //普通人数
    var headPic: String? = ""
    var account: String? = ""

    /**
     * Only level 30 marks an admin.
     */
    val isAdmin: Boolean
        get() = level == 30

    /**
     * Zero shows the "none" label, and otherwise the count is shown as digits, so 7 gives "7".
     */
    val manageMember: String
        get() = if (manageMemberNum == 0) {
            "无"
        } else "" + manageMemberNum

    val commonMember: String
        get() = if (commonMemberNum == 0) {
            "无"
        } else "" + commonMemberNum
}
