// Stand-in for the avatar combiner (com.zendarel.combine): the cells of a DingTalk-style group avatar (at most
// four pictures: one whole, two halves, a half and two quarters, or four quarters), as fractions of the square.
package com.zendarel.combine.layout

import android.graphics.RectF

class DingLayoutManager {
    fun cells(count: Int): List<RectF> = when (count) {
        1 -> listOf(RectF(0f, 0f, 1f, 1f))
        2 -> listOf(RectF(0f, 0f, .5f, 1f), RectF(.5f, 0f, 1f, 1f))
        3 -> listOf(RectF(0f, 0f, .5f, 1f), RectF(.5f, 0f, 1f, .5f), RectF(.5f, .5f, 1f, 1f))
        else -> listOf(RectF(0f, 0f, .5f, .5f), RectF(.5f, 0f, 1f, .5f), RectF(0f, .5f, .5f, 1f), RectF(.5f, .5f, 1f, 1f))
    }
}
