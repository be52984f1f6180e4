// Stand-in for the popup library (com.zendarel.popup): the edge a drawer popup slides from.
package com.zendarel.popup.enums

enum class PopupPosition { Left, Right }
