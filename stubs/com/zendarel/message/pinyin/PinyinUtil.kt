// Stand-in for the chat UI kit's pinyin helper (com.zendarel.message): the index letter of a name. Chinese
// characters are placed by the Chinese collation between the first characters of each pinyin initial.
package com.zendarel.message.pinyin

import java.text.Collator
import java.util.Locale

object PinyinUtil {
    private const val BOUNDS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝"
    private const val LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ"
    val collator: Collator = Collator.getInstance(Locale.CHINA)

    /** "A" to "Z" for a latin or Chinese first character, "#" otherwise. */
    fun getLetter(name: String?): String {
        val c = name?.trim()?.firstOrNull() ?: return "#"
        if (c in 'a'..'z' || c in 'A'..'Z') return c.uppercaseChar().toString()
        if (c !in '\u4e00'..'\u9fa5') return "#"
        val i = BOUNDS.indexOfLast { collator.compare(it.toString(), c.toString()) <= 0 }
        return if (i < 0) "#" else LETTERS[i].toString()
    }
}
