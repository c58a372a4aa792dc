/*
 * Shows a list of MenuItem rows in a RecyclerView. The size passed at construction picks one of
 * two row layouts for the whole adapter. setData refills the list the adapter was given and
 * redraws every row. onBindViewHolder passes each item to its holder's bind, which sets colors,
 * icon, title and a click handler. Listeners added through bind are kept in a set, and a row click
 * sends the item id to each registered listener that implements OnMenuItemClickListener.
 */
package com.dalrarel.common.ui.core.menu

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.domain.core.extension.darkenColor
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.loadFromCacheIfExists
import com.dalrarel.common.ui.core.extension.setBackgroundAttr
import com.dalrarel.common.ui.core.extension.setTintColor
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem
import com.dalrarel.common.ui.core.platform.utils.OneClickListener
import kotlinx.coroutines.runBlocking

class MenuAdapter(
    private val context: Context,
    private val items: MutableList<MenuItem>,
    private val menuItemSizeEnum: MenuItemSizeEnum
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val MENU_ITEM_SMALL_VIEW_TYPE = 1
        private const val MENU_ITEM_LARGE_VIEW_TYPE = 2
        /**
         * Alpha out of 255 for the large row's pressed fill, so 20 gives the item color at about
         * 8% opacity.
         */
        private const val COLOR_ALPHA_PRESSED = 20
    }

    /**
     * A set, so binding the same listener twice registers it only once.
     */
    internal var listenerSet: MutableSet<OnMenuItemListener> = mutableSetOf()

    /**
     * Marker type with no methods: listenerSet accepts any subtype, but clicks reach only
     * OnMenuItemClickListener.
     */
    interface OnMenuItemListener

    interface OnMenuItemClickListener : OnMenuItemListener {
        fun onMenuItemClicked(id: Int)
    }

    fun bind(newListener: OnMenuItemListener) {
        listenerSet.add(newListener)
    }

    fun unBind(listener: OnMenuItemListener) {
        listenerSet.remove(listener)
    }

    /**
     * Clears and refills the list passed to the constructor, so the caller's list changes too;
     * every row is redrawn because no per-item diff is computed.
     */
    fun setData(newData: List<MenuItem>) {
        items.clear()
        items.addAll(newData)
        notifyDataSetChanged()

    }

    /**
     * Any view type other than the large one falls back to the small layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        MENU_ITEM_LARGE_VIEW_TYPE -> MenuItemLargeViewHolder(inflateLayout(R.layout.menu_item_large_layout, parent))
        else -> MenuItemSmallViewHolder(inflateLayout(R.layout.menu_item_layout, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull leaves the holder unbound instead of throwing when the position is past the
        // end of the list.
        val item = items.getOrNull(position)
        item?.let {
            if (holder is MenuItemLargeViewHolder) {
                holder.bind(item)
            } else if (holder is MenuItemSmallViewHolder) {
                holder.bind(item)
            }
        }
    }

    /**
     * Every position gets the same type, because it depends only on the adapter-wide size and not
     * on the item.
     */
    override fun getItemViewType(position: Int): Int {
        return when (menuItemSizeEnum) {
            MenuItemSizeEnum.SMALL -> MENU_ITEM_SMALL_VIEW_TYPE
            MenuItemSizeEnum.LARGE -> MENU_ITEM_LARGE_VIEW_TYPE
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Inflates without attaching to parent, since RecyclerView attaches rows itself but still
     * needs parent for layout params.
     */
    private fun inflateLayout(layoutRest: Int, parent: ViewGroup): View {
        return (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(layoutRest, parent, false)
    }

    inner class MenuItemLargeViewHolder (itemView : View) : RecyclerView.ViewHolder(itemView) {
        fun bind(menuItem: MenuItem) {
            val viewColor = itemView.findViewById<View>(R.id.menuColor)

            // Without colorRes this step is skipped, and the view keeps whatever background it
            // already has.
            menuItem.colorRes?.let {
                viewColor.background = StateListDrawable().apply {

                    // Pressed state uses the item color at COLOR_ALPHA_PRESSED alpha, while
                    // unpressed uses the app background color; both keep the item-colored stroke
                    // from buildDrawableState.
                    addState(
                        intArrayOf(android.R.attr.state_pressed),
                        buildDrawableState(menuItem).apply { setColor(ColorUtils.setAlphaComponent(ContextCompat.getColor(viewColor.context, it), COLOR_ALPHA_PRESSED)) }
                    )
                    addState(
                        intArrayOf(-android.R.attr.state_pressed),
                        buildDrawableState(menuItem).apply { setColor(ContextCompat.getColor(viewColor.context, R.color.colorAppBackground)) }
                    )
                }
            }

            // findViewById returns null if the layout lacks this view, and then the indicator is
            // skipped.
            itemView.findViewById<ImageView>(R.id.errorIndicatorImageView)?.let {
                it.isVisible = menuItem.hasErrorIndicator
                it.setTintColor(menuItem.errorIndicatorColorRes)
            }

            // The sources are applied in order, so a non-null drawable is set after iconRes, and
            // iconUrl is loaded last.
            itemView.findViewById<ImageView>(R.id.menuItemIcon).apply {

                menuItem.iconRes?.apply { setImageResource(this) }
                menuItem.iconDrawable?.apply { setImageDrawable(this) }
                menuItem.iconUrl?.apply { loadFromCacheIfExists(this) }
            }

            itemView.findViewById<TextView>(R.id.menuItemTitle).apply {
                // A translated titleRes takes precedence over title, and with neither set the text
                // is empty.
                text = menuItem.titleRes?.let { itemView.context.getTranslation(it) } ?: menuItem.title ?: ""
            }

            // Unlike the small row, this handler does not check isEnabled before notifying
            // listeners.
            itemView.setOnClickListener(object : OneClickListener() {
                override fun oneClick(v: View) {
                    // map is used only for its side effect of sending the id to each click
                    // listener.
                    listenerSet.map { viewListener ->
                        when (viewListener) {
                            is OnMenuItemClickListener -> viewListener.onMenuItemClicked(menuItem.id)
                        }
                    }
                }
            })
        }

        /**
         * Builds a new drawable on each call so the pressed and unpressed states don't share one
         * instance whose color the second setColor would overwrite. A null colorRes gives a stroke
         * in the app background color.
         */
        private fun buildDrawableState(menuItemLarge: MenuItem): GradientDrawable {
            return GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = context.resources.getDimension(R.dimen.menu_item_radius_size)
                setStroke(
                    context.resources.getDimension(R.dimen.menu_item_stroke_size).toInt(),
                    ContextCompat.getColor(
                        context,
                        menuItemLarge.colorRes ?: R.color.colorAppBackground
                    )
                )
            }
        }
    }




    inner class MenuItemSmallViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Error items draw their text and icon in coral, and all other items use the on-background
         * color.
         */
        private fun getColorResource(item: MenuItem) =
            if (item.hasErrorIndicator) R.color.colorAppRedCoral
            else R.color.colorAppOnBackground


        fun bind(menuItem: MenuItem) {
            // The pressed state passes the item color to darkenColor with 0.7, and the unpressed
            // state uses the color unchanged.
            menuItem.colorRes?.let { color ->
                itemView.background = StateListDrawable().apply {
                    addState(intArrayOf(android.R.attr.state_pressed), GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(
                            ContextCompat.getColor(itemView.context, color).darkenColor(0.7f)
                        )
                    })
                    addState(intArrayOf(-android.R.attr.state_pressed), GradientDrawable().apply {
                        shape = GradientDrawable.RECTANGLE
                        setColor(ContextCompat.getColor(itemView.context, color))
                    })
                }
            } ?: runBlocking {
                itemView.setBackgroundAttr(R.attr.selectableItemBackground) }

            itemView.isFocusable = menuItem.isEnabled //To not triggering click event for disabled item
            itemView.isClickable = menuItem.isEnabled
            // isEnabled is checked again here because setOnClickListener makes the view clickable
            // again after isClickable was set above.
            itemView.setOnClickListener {
                if (menuItem.isEnabled) {
                    listenerSet.map { viewListener ->
                        when (viewListener) {
                            is OnMenuItemClickListener -> viewListener.onMenuItemClicked(menuItem.id)
                        }
                    }
                }
            }

            val item = itemView.findViewById<MaterialListItem>(R.id.menuItem)

            // Computed once so the text and the icon share the same color.
            val colorResource = getColorResource(menuItem)
            item.apply {
                valueText =
                    menuItem.titleRes?.let { context.getTranslation(it) } ?: menuItem.title ?: ""
                valueTextColor = colorResource
                menuItem.iconRes?.let { setIconRes(it) }
                menuItem.iconDrawable?.let { setIconDrawable(it) }
                setIconColorRes(colorResource)
                // Clicks are handled by the surrounding item view
                isFocusable = false
                isClickable = false
                // Only the inner list item is disabled, and the outer item view's enabled state is
                // left unchanged.
                isEnabled = menuItem.isEnabled
            }
        }
    }
}
