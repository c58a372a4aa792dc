/*
 * A compound view that shows an optional label above a rating bar and, when tapped, opens a
 * Material dialog for editing the rating together with a comment. XML attributes set the label,
 * the dialog title, the comment title, the button texts and the read-only mode, each resolved
 * through getTranslation. The dialog starts from the current stars and comment, and only its
 * positive button writes the edited values back into this view.
 */
package com.dalrarel.common.ui.core.platform.component.material

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.domain.core.extension.setTextNullOrEmpty
import com.dalrarel.common.ui.R

@SuppressLint("ClickableViewAccessibility")
class MaterialRatingItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        const val DEFAULT_BOOLEAN_VALUE = false
        /**
         * Marks an absent reference attribute, because getResourceId returns this default when the
         * attribute is not set.
         */
        const val DEFAULT_NO_RESOURCE_ID = -1
    }


    var labelText: String? = null
        set(value) {
            field = value
            findViewById<MaterialTextView>(R.id.labelTextView).text = value
        }

    var commentTitle: String? = null
    var comment: String? = null

    var titleDialog: String? = null
    var negativeTextButtonDialog: String? = null
    var positiveTextButtonDialog: String? = null

    /**
     * The setter forwards to setIsIndicator, so assigning it before the layout is inflated would
     * fail to find the rating bar.
     */
    var isIndicator: Boolean = false
        set(value) {
            field = value
            setIsIndicator(value)
        }

    init {
        // Platform cancel and OK texts are set before the styled attributes are read, so XML
        // values can override them.
        this.negativeTextButtonDialog = context.getString(android.R.string.cancel)
        this.positiveTextButtonDialog = context.getString(android.R.string.ok)

        // Inflation must come before setAttributes, because the property setters it triggers look
        // up child views by id.
        LayoutInflater.from(context)
            ?.inflate(R.layout.material_rating_item_layout, this, true)

        context.theme.obtainStyledAttributes(
            attrs, R.styleable.MaterialRatingItem, defStyleAttr, 0
        ).apply {

            setAttributes(this)

            recycle()
        }

        // A click anywhere on this view opens the rating dialog.
        this.setOnClickListener(this)
    }

    /**
     * Whole stars, truncated from the bar's float rating; below one means unrated and returns
     * null, so 0.5 gives null and 3.7 gives 3.
     */
    var stars: Int?
        get() {
            var raiting = findViewById<RatingBar>(R.id.ratingBar).rating.toInt()
            return if (raiting < 1) null else
                raiting
        }
        set(value) {
            // Null leaves the bar unchanged, while zero or negative values are clamped to one
            // star, so -2 shows 1.
            if (value != null) {
                if (value < 1) {
                    findViewById<RatingBar>(R.id.ratingBar).rating = 1F
                } else {
                    findViewById<RatingBar>(R.id.ratingBar).rating = value.toFloat()
                }
            }
        }

    /**
     * Besides indicator mode, the bar is made unclickable and unfocusable whenever it is
     * read-only.
     */
    fun setIsIndicator(value: Boolean) {
        findViewById<RatingBar>(R.id.ratingBar).apply {
            setIsIndicator(value)
            setClickable(!value)
            setFocusable(!value)
        }
    }

    private fun setAttributes(attrs: TypedArray) {
        attrs.getResourceId(R.styleable.MaterialRatingItem_labelText, DEFAULT_NO_RESOURCE_ID)
            .apply {
                // With no label reference, the label view is hidden and labelText stays null.
                if (this != DEFAULT_NO_RESOURCE_ID) {
                    labelText = context.getTranslation(this)
                } else
                    findViewById<MaterialTextView>(R.id.labelTextView).visibility = View.GONE
            }


        attrs.getResourceId(R.styleable.MaterialRatingItem_titleDialog, DEFAULT_NO_RESOURCE_ID)
            .also {
                if (it != DEFAULT_NO_RESOURCE_ID)
                    titleDialog = context.getTranslation(it)
            }
        attrs.getResourceId(
            R.styleable.MaterialRatingItem_negativeTextButtonDialog,
            DEFAULT_NO_RESOURCE_ID
        ).also {
            if (it != DEFAULT_NO_RESOURCE_ID)
                negativeTextButtonDialog = context.getTranslation(it)
        }
        attrs.getResourceId(
            R.styleable.MaterialRatingItem_positiveTextButtonDialog,
            DEFAULT_NO_RESOURCE_ID
        ).also {
            if (it != DEFAULT_NO_RESOURCE_ID)
                positiveTextButtonDialog = context.getTranslation(it)
        }
        attrs.getResourceId(R.styleable.MaterialRatingItem_commentTitle, DEFAULT_NO_RESOURCE_ID)
            .also {
                if (it != DEFAULT_NO_RESOURCE_ID)
                    commentTitle = context.getTranslation(it)
            }

        isIndicator = attrs.getBoolean(
            R.styleable.MaterialRatingItem_isIndicator,
            DEFAULT_BOOLEAN_VALUE
        )

    }

    override fun onClick(v: View?) {
        showDialogRating()
    }

    private fun showDialogRating() {
        context?.let {

            // Inflated without a parent, because the dialog attaches it through setView.
            val layoutInflater = LayoutInflater.from(context)
                .inflate(R.layout.dialog_rating_layout, null)

            layoutInflater.findViewById<TextView>(R.id.title).setTextNullOrEmpty(titleDialog)

            val comment = layoutInflater.findViewById<MaterialEditText>(R.id.descriptionEditText)
            comment.labelText = commentTitle
            comment.setValueText(this.comment)

            // An unrated item opens the dialog at one star instead of zero.
            stars?.let {
                layoutInflater.findViewById<RatingBar>(R.id.rating).rating = it.toFloat()
            } ?: run {
                layoutInflater.findViewById<RatingBar>(R.id.rating).rating = 1F
            }

            // The positive button stores the dialog rating through the stars setter, which clamps
            // a zero rating to 1, and replaces comment with the edit field's text; the negative
            // button and cancelling keep both unchanged.
            MaterialAlertDialogBuilder(context)
                .setView(layoutInflater)
                .setPositiveButton(positiveTextButtonDialog) { dialog, _ ->

                    stars = layoutInflater.findViewById<RatingBar>(R.id.rating).rating.toInt()
                    this.comment =
                        layoutInflater.findViewById<MaterialEditText>(R.id.descriptionEditText).getValueText()

                    dialog.dismiss()
                }
                .setNegativeButton(negativeTextButtonDialog) { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(true)
                .create()
                .show()

        }

    }


}
