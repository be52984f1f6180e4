/*
 * Holds one team member or friend record and derives display values from it. It gives a name that
 * prefers the remark over the nickname and a chat descriptor built from that name. It also gives
 * the red-packet card number with a label and the date part of the registration time.
 */
package com.zennoren.apk.xcnet.bean

import android.text.TextUtils
import com.zennoren.apk.xcnet.im.JChatInfo

/**
 * des:我的团队-成员/好友列表
 */
class UserTeamMem {
    var red_packet_card_no: String? = ""
    var customer_id: String? = ""
    var phone: String? = ""
    var nick_name: String? = ""
    var register_time: String? = ""
    var remarks: String? = ""//好友备注
    var userId: String? = ""
    var pf_path: String? = ""
    var level_name: String? = ""

    val chatInfo: JChatInfo
        get() {
            // TextUtils.isEmpty treats null and "" alike, so a blank remark falls back to the
            // nickname, and a null nickname gives "".
            val name = if (TextUtils.isEmpty(remarks)) (nick_name ?: "") else (remarks ?: "")
            return JChatInfo("u_${userId}", name, 0)
        }

    /*备注优先，否则昵称*/
    val name: String
        get() {
            val remark = remarks ?: ""
            val nick = nick_name ?: ""
            if (!TextUtils.isEmpty(remark)) {
                return remark
            }
            return nick
        }

    /*抢红包卡号*/
    val redPacketNo: String
        get() {
            if (TextUtils.isEmpty(red_packet_card_no)) return ""
            return String.format("红包卡号:%s", red_packet_card_no)
        }

    /*开号日期*/
    val registerDate: String
        get() {
            if (TextUtils.isEmpty(register_time)) return ""
            // Keeps the text before the first space; a value with no space is returned whole.
            val split = register_time?.split(" ") ?: return ""
            return split[0]
        }

}
