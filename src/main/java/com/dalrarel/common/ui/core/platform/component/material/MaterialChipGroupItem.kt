/*
 * A ConstraintLayout that inflates a title TextView and a Material ChipGroup, configures both from
 * XML styleable attributes, and builds one Chip per item of a ChipGroupData. Checked state goes in
 * through setCheckedItems and setCheckedItem, which map positions or item values onto child chips.
 * It comes out through getCheckedItems and through OnChipListener, which hears only changes made
 * by pressing a chip. Positions work because updateChips adds chips in item order, so child index
 * equals item index.
 */
package com.dalrarel.common.ui.core.platform.component.material

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R

class MaterialChipGroupItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var listener: OnChipListener? = null
    private var chipGroupData: ChipGroupData? = null

    /**
     * Each setter writes straight to the inflated ChipGroup. This works because init inflates the
     * layout before setAttributes calls these setters.
     */
    var singleSelection: Boolean = DEFAULT_BOOLEAN
        set(value) {
            field = value
            findViewById<ChipGroup>(R.id.chipGroupView).isSingleSelection = field
        }

    var singleLine: Boolean = DEFAULT_BOOLEAN
        set(value) {
            field = value
            findViewById<ChipGroup>(R.id.chipGroupView).isSingleLine = field
        }

    var selectionRequired: Boolean = DEFAULT_BOOLEAN
        set(value) {
            field = value
            findViewById<ChipGroup>(R.id.chipGroupView).isSelectionRequired = field
        }

    var title: String = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.titleChip).text = field
        }

    /**
     * Used as the defStyleAttr for chips that updateChips creates later, so changing it does not
     * restyle chips that already exist.
     */
    var chipGroupStyle: Int? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.material_chips_filter_item, this, true)
        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.MaterialChipsFilterItem, defStyleAttr, 0
        )
        setAttributes(attributes)
        attributes.recycle()
    }

    fun getChipGroupData(): ChipGroupData? {
        return chipGroupData
    }

    /**
     * A non-null value overwrites chipGroupStyle even when its chipGroupAttrStyle is null, so a
     * style taken from XML no longer applies when chips are rebuilt later. A null value leaves the
     * title and chips as they were.
     */
    fun setChipGroupData(value: ChipGroupData?) {
        chipGroupData = value
        chipGroupData?.title?.let { title = it }
        chipGroupData?.let { updateChips(it) }
        chipGroupData?.let { chipGroupStyle = it.chipGroupAttrStyle }
    }

    fun getListener(): OnChipListener? {
        return listener
    }

    fun setListener(listener: OnChipListener?) {
        this.listener = listener
    }

    /**
     * Replaces any earlier listener rather than adding one. It then rebuilds every chip, so all
     * checked state is lost.
     */
    fun addOnCheckedChangeListener(chipListener: OnChipListener) {
        listener = chipListener
        chipGroupData?.let { chipGroupData ->
            updateChips(chipGroupData)
        }
    }

    /**
     * Style precedence is the data's chipGroupAttrStyle, then chipGroupStyle, then the default
     * Chip style.
     */
    private fun updateChips(chipGroupData: ChipGroupData) {
        findViewById<ChipGroup>(R.id.chipGroupView).removeAllViews()
        chipGroupData.items.forEach { item ->
            val chip = if (chipGroupData.chipGroupAttrStyle != null) {
                Chip(context, null, chipGroupData.chipGroupAttrStyle!!)
            } else if (chipGroupStyle != null) {
                Chip(context, null, chipGroupStyle!!)
            } else {
                Chip(context)
            }
            findViewById<ChipGroup>(R.id.chipGroupView).addView(chip)
            chip.text = item.label
            // Only changes made by the user (pressed chip) are reported to the listener
            chip.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    val chipGroup = buttonView.parent as ChipGroup
                    // With single selection and selection required, only the newly checked value
                    // is reported. For example, tapping chip B while A is checked reports B as
                    // true, and nothing is reported for A.
                    if (chipGroup.isSingleSelection && chipGroup.isSelectionRequired) {
                        if (isChecked) {
                            listener?.onChangeChipListener(item.value, isChecked, chipGroupData.id)
                        }
                    } else {
                        listener?.onChangeChipListener(item.value, isChecked, chipGroupData.id)
                    }
                }
            }
        }
    }

    /**
     * The group is always cleared first. In single-selection mode nothing is then checked.
     * Positions at or past the child count are skipped.
     */
    fun setCheckedItems(positions: Array<Int>) {
        findViewById<ChipGroup>(R.id.chipGroupView).clearCheck()
        if (!findViewById<ChipGroup>(R.id.chipGroupView).isSingleSelection) {
            positions.forEach { position ->
                if (findViewById<ChipGroup>(R.id.chipGroupView).childCount > position) {
                    (findViewById<ChipGroup>(R.id.chipGroupView).getChildAt(position) as Chip).isChecked =
                        true
                }
            }
        }
    }

    /**
     * If the item values are [a, b, c] and itemsValues is [c, a], this becomes positions [0, 2].
     * If there is no data, the chips are only cleared.
     */
    fun setCheckedItems(itemsValues: List<Any>) {
        findViewById<ChipGroup>(R.id.chipGroupView).clearCheck()
        if (!findViewById<ChipGroup>(R.id.chipGroupView).isSingleSelection) {
            val positions = chipGroupData?.items?.indices?.filter { pos ->
                itemsValues.contains(chipGroupData?.items?.get(pos)?.value)
            }
            positions?.let { setCheckedItems(it.toTypedArray()) }
        }
    }

    /**
     * This only acts in single-selection mode. It does not clear first, because ChipGroup's single
     * selection unchecks the previous chip itself.
     */
    fun setCheckedItem(position: Int) {
        if (findViewById<ChipGroup>(R.id.chipGroupView).isSingleSelection &&
            findViewById<ChipGroup>(R.id.chipGroupView).childCount > position
        ) {
            (findViewById<ChipGroup>(R.id.chipGroupView).getChildAt(position) as Chip).isChecked =
                true
        }
    }

    /**
     * Uses the first item whose value is equal. If no item matches, nothing changes.
     */
    fun setCheckedItem(value: Any) {
        chipGroupData?.items?.let { items ->
            val position = items.indexOfFirst { element ->
                value == element.value
            }
            if (position >= 0) setCheckedItem(position)
        }
    }

    /**
     * Results follow the order of checkedChipIds, not item order. The list is empty when no data
     * is set.
     */
    fun getCheckedItems(): List<ChipDataItem> {
        val checkedItems = mutableListOf<ChipDataItem>()
        chipGroupData?.items?.let { items ->
            val chipGroup = findViewById<ChipGroup>(R.id.chipGroupView)
            chipGroup.checkedChipIds.forEach { id ->
                // Chip ids are generated view ids, so map each one to its child position
                checkedItems.add(items[chipGroup.indexOfChild(chipGroup.findViewById<View>(id))])
            }
        }
        return checkedItems
    }

    private fun setAttributes(attrs: TypedArray) {
        selectionRequired = attrs.getBoolean(
            R.styleable.MaterialChipsFilterItem_selectionRequired, DEFAULT_BOOLEAN
        )
        singleLine = attrs.getBoolean(
            R.styleable.MaterialChipsFilterItem_singleLine, DEFAULT_BOOLEAN
        )
        singleSelection = attrs.getBoolean(
            R.styleable.MaterialChipsFilterItem_singleSelection, DEFAULT_BOOLEAN
        )
        // Using -1 as a sentinel means a missing titleText or chipGroupStyle keeps the current
        // value.
        val titleResId = attrs.getResourceId(
            R.styleable.MaterialChipsFilterItem_titleText, DEFAULT_NO_RESOURCE_ID
        )
        if (titleResId != DEFAULT_NO_RESOURCE_ID) {
            title = context.getTranslation(titleResId)
        }

        val chipGroupStyleResId = attrs.getResourceId(
            R.styleable.MaterialChipsFilterItem_chipGroupStyle, DEFAULT_NO_RESOURCE_ID
        )
        if (chipGroupStyleResId != DEFAULT_NO_RESOURCE_ID) {
            chipGroupStyle = chipGroupStyleResId
        }
    }

    /**
     * groupId is the id of the ChipGroupData that built the chip.
     */
    interface OnChipListener {
        fun onChangeChipListener(chipValue: Any, isChipChecked: Boolean, groupId: Int)
    }

    companion object {
        const val DEFAULT_BOOLEAN = false
        const val DEFAULT_NO_RESOURCE_ID = -1
    }
}
