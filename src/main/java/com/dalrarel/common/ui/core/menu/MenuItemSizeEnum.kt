package com.dalrarel.common.ui.core.menu

/** Row layout of a menu: SMALL is a list item row, LARGE a card with icon and colour band. */
enum class MenuItemSizeEnum {
    SMALL,
    LARGE
}
