/*
 * Base fragment for a menu screen whose title, decorations and items come from the MenuConfig that
 * a subclass returns from onConfigureMenu. In onViewCreated it reads that config, sets up the
 * title, and creates a MenuAdapter with this fragment bound as its click listener. It then
 * attaches the adapter to the RecyclerView and applies the decorations. refreshMenu asks for a new
 * config and reapplies title, decorations and items. onDestroyView unbinds the listener.
 */
package com.dalrarel.common.ui.core.menu

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.platform.SupportFragment

abstract class SupportMenuFragment : SupportFragment(), MenuAdapter.OnMenuItemClickListener {

    /**
     * A null menuTitleRes hides the title; a null menuTittleStyleRes leaves the text appearance
     * unchanged.
     */
    data class MenuConfig(
        @StringRes
        val menuTitleRes: Int? = null,

        @StyleRes
        val menuTittleStyleRes: Int? = null,

        val menuTittleGravity: Int = Gravity.START,
        val hasItemDivider: Boolean = false,
        val menuItemSize: MenuItemSizeEnum = MenuItemSizeEnum.LARGE,
        val hasItemSeparation: Boolean = true,
        val menuItems: List<MenuItem>
    )

    @LayoutRes
    override fun layoutId() = R.layout.menu_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val menuConfig = onConfigureMenu()
        configureMenuTitle(menuConfig)

        // The adapter gets a mutable copy of the items and keeps this fragment as listener until
        // onDestroyView calls unBind.
        menuAdapter = MenuAdapter(
            context = requireActivity(),
            items = menuConfig.menuItems.toMutableList(),
            menuItemSizeEnum = menuConfig.menuItemSize
        ).apply { bind(this@SupportMenuFragment) }

        this.view!!
            .findViewById<RecyclerView>(R.id.menuRecyclerView)
            .run {
                layoutManager = LinearLayoutManager(context)
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                adapter = menuAdapter
            }

        onConfigureDecorators(menuConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        menuAdapter?.unBind(this)
    }

    abstract fun onConfigureMenu(): MenuConfig

    /**
     * Needs a created view, because configureMenuTitle and onConfigureDecorators use view!!;
     * setData is skipped while menuAdapter is still null.
     */
    protected fun refreshMenu() {
        val menuConfig = onConfigureMenu()
        configureMenuTitle(menuConfig)
        onConfigureDecorators(menuConfig)
        menuAdapter?.setData(menuConfig.menuItems)
    }

    private fun configureMenuTitle(menuConfig: MenuConfig) {
        view!!
            .findViewById<TextView>(R.id.menuTitle)
            .run {
                gravity = menuConfig.menuTittleGravity
                menuConfig.menuTittleStyleRes?.let { setTextAppearance(it) }
                // With a title resource the text is set and shown; without one the run branch
                // hides the title with GONE.
                menuConfig.menuTitleRes?.let {
                    text = requireActivity().getTranslation(it)
                    visibility = View.VISIBLE
                }
                    ?: run { visibility = View.GONE }
            }
    }

    private fun onConfigureDecorators(menuConfig: MenuConfig) {
        view!!.findViewById<RecyclerView>(R.id.menuRecyclerView).run {
            // Both decorations are removed first so repeated refreshMenu calls never stack the
            // same decoration twice.
            removeItemDecoration(verticalSeparatorDecorator)
            removeItemDecoration(itemDividerDecorator)
            if (menuConfig.hasItemSeparation) {
                addItemDecoration(verticalSeparatorDecorator)
            }

            if (menuConfig.hasItemDivider) {
                // If the divider drawable resolves to null, no divider decoration is added.
                ContextCompat.getDrawable(requireContext(), R.drawable.list_divider)?.let {
                    itemDividerDecorator.setDrawable(it)
                    addItemDecoration(itemDividerDecorator)
                }
            }
        }
    }

    private var menuAdapter: MenuAdapter? = null

    private fun buildVerticalSeparatorDecorator() = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item, the last included, gets the separation dimension as a bottom offset.
            outRect.bottom = resources
                .getDimension(R.dimen.menu_item_vertical_separation)
                .toInt()
        }
    }

    /**
     * The lazy values keep one instance of each decoration, so removeItemDecoration matches the
     * one added earlier.
     */
    private val verticalSeparatorDecorator by lazy { buildVerticalSeparatorDecorator() }
    private val itemDividerDecorator by lazy {
        DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
    }
}
