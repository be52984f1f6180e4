/*
 * Parcelable help question and answer, with helpers that render the answer as HTML and check its
 * size.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class HelpQuestionItem(
    var id: Int = 0,
    var module: Int = 0, //所属模块
    var type_id: Int = 0, //分类id
    var question: String? = "",
    var answer: String? = "",
    var module_name :String? = ""//模块名称
) : Parcelable{
    /**
     * Wraps the answer in a full HTML page whose style caps images, videos and em elements at the
     * container width; a null answer is inserted as the text null.
     */
    fun getAnswerHtml(): String {
        val faq =
            "<head><style>img{max-width: 100%; width:auto; height: auto;}video{max-width:100%;height:auto}em{max-width:100%;height:auto}</style></head>"
        return "<html>$faq<body>$answer</body></html>"
    }

    override fun toString(): String {
        return question ?: ""
    }

    /**
     * Same 400000-character limit as HelpQuestion, applied to this single answer.
     */
    fun isTooLarge(): Boolean {
        return (answer?.length ?: 0) >= 400 * 1000
    }
}
