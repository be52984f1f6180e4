/*
 * Turns news items into HTML pages, and turns HTML into one-line plain-text summaries. getHtml
 * puts the title, time and view count in a header, adds an optional cover image and the article
 * body, and puts a shared style block in the head. fromHtml goes the other way: it renders HTML to
 * text, labels images, then trims and flattens the result. Short or failing input gets a fixed
 * placeholder.
 */
package com.zennoren.apk.xcnet.util

import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import com.zennoren.apk.xcnet.bean.face.INews

object HtmlUtil {
    /**
     * Inline stylesheet placed in the head of every page from getHtml; the time and view-count
     * spans use the netRuralNew-date-time class defined here.
     */
    val CSSCLASS = "<style>*{background-color: #FAFAFA}body{word-wrap:break-word;font-family:Arial}img{max-width: 100%; width:auto; height: auto;} p {font-size: 1rem;color: #666} .netRuralNew-date-time {font-size: 0.8rem;color: #999;}</style>"

    fun getHtml(news: INews?): String {
        // A null item gives an empty string rather than an empty page.
        news ?: return ""
        val cover = news.newsCover
        val time = news.newsTime
        val title = news.newsTitle
        val viewCount = news.newsView
        val htmlContent = news.newsHtml

        val html = "<h3>" + title + "</h3> " +
                "<div><div><span class=\"netRuralNew-date-time\">" + time + "</span>" +
                "<span class=\"netRuralNew-date-time\">&nbsp;&nbsp;阅读量：</span> <span class=\"netRuralNew-date-time\">" + viewCount + "</span></div><br/>"
        // Without a cover, the header is followed directly by the article HTML; with one, an img
        // tag goes between them.
        if (TextUtils.isEmpty(cover)) {
            return "<html><head>" + CSSCLASS + "</head><body>" + html + " " + htmlContent + "</body></html>"
        }
        val coverHtml = "<img src=\"%s\">".format(cover)
        return "<html><head>" + CSSCLASS + "</head><body>" + html + " " + coverHtml + " " + htmlContent + "</body></html>"
    }

    fun fromHtml(news: String?): String {
        try {
            // The image getter returns an empty ColorDrawable, so images load nothing and remain
            // as object-replacement characters, which are later swapped for the label.
            val spanned = Html.fromHtml(news, object : Html.ImageGetter {
                override fun getDrawable(source: String?): ColorDrawable {
                    return ColorDrawable()
                }

            }, null)
            var a = 0
            var b = spanned.length - 1
            var s = false
            // Text of length 0 or 1 skips trimming and gets the placeholder.
            if (spanned.length > 1) {
                val str = spanned.toString()
                // 去掉首尾空白字符
                while (a <= b) {
                    // Two-phase scan: a first moves forward past characters at or below space,
                    // then s flips and b moves back. For example, "  ab \n" ends with a=2 and b=3,
                    // giving "ab". All-whitespace text runs a past b and yields an empty string,
                    // not the placeholder.
                    var ca = str[if (s) b else a] <= ' '
                    if (s) {
                        if (ca) {
                            b--
                        } else {
                            break
                        }
                    } else {
                        if (ca) {
                            a++
                        } else {
                            s = true
                        }
                    }
                }
                // Line breaks inside the text are removed, not turned into spaces.
                return str.subSequence(a, b + 1).toString().replace("\n", "")
                        .replace("\r", "")
                        .replace("\uFFFC", "[图片]")
            }
            return "暂无简介"
        } catch (e: Exception) {
            // Any exception during rendering is printed and the placeholder is returned.
            e.printStackTrace()
        }
        return "暂无简介"
    }
}
