/*
 * A compound card header view that inflates a layout holding an image, a title and a subtitle, and
 * exposes each as a property whose setter writes straight into that child view. Construction
 * inflates the layout first, then reads the styled XML attributes and pushes them through those
 * same setters, so XML and runtime calls share one path. Image size and image appearance are
 * linked: the rounded corner radius is picked from the current size, so the size has to be set
 * before the appearance. Enabling or disabling the header passes the state to both texts and dims
 * the image.
 */
package com.dalrarel.common.ui.core.platform.component.material

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.imageview.ShapeableImageView
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.ui.R

class MaterialCardHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    companion object {
        /**
         * Sentinel passed as the default to getInt and getResourceId, so getting it back means the
         * attribute was absent from the XML and the style. The later literal -1 checks compare
         * against this same value.
         */
        const val DEFAULT_NO_RESOURCE_ID = -1
    }

    /**
     * A non-null value shows the image view with the drawable, while null clears it and sets it
     * GONE so it takes no space. The initializer writes the backing field directly, so no view
     * lookup runs before the layout is inflated.
     */
    var imageDrawable: Drawable? = null
        /**
         * Renamed on the JVM so it does not clash with the explicit setImageDrawable function
         * below, which has the same signature; without the rename the class would not compile. The
         * other assign names exist for the same reason.
         */
        @JvmName("assignImageDrawable") set(value) {
            field = value
            if (value != null) {
                findViewById<ShapeableImageView>(R.id.imageView).apply {
                    setImageDrawable(field)
                    visibility = VISIBLE
                }
            } else {
                findViewById<ShapeableImageView>(R.id.imageView).apply {
                    setImageDrawable(field)
                    visibility = GONE
                }
            }
        }

    /**
     * Changing the size reapplies margins, width and height but not the corner radius, so a
     * ROUNDED image keeps the radius of the previous size until imageAppearance is assigned again.
     */
    var imageSize: ImageSize = ImageSize.SMALL
        @JvmName("assignImageSize") set(value) {
            field = value
            updateImageSize(value)
        }

    var imageAppearance: ImageAppearance = ImageAppearance.SQUARE
        @JvmName("assignImageAppearance") set(value) {
            field = value
            updateImageAppearance(value)
        }

    var title: String? = null
        @JvmName("assignTitle") set(value) {
            field = value
            findViewById<TextView>(R.id.titleTextView).apply {
                text = field
            }
        }
    /**
     * The getter reads the TextView's current colors instead of the stored field, so it reports
     * layout colors even when nothing was assigned. Assigning null leaves those colors untouched.
     * There is no explicit setTitleColor, so this setter needs no JVM rename.
     */
    var titleColor: ColorStateList? = null
        get() = findViewById<TextView>(R.id.titleTextView).textColors
        set(value) {
            field = value
            if (value != null) {
                findViewById<TextView>(R.id.titleTextView).apply {
                    setTextColor(field)
                }
            }
        }

    /**
     * Null hides the subtitle view with GONE, so a header with only a title leaves no empty
     * subtitle space.
     */
    var subtitle: String? = null
        @JvmName("assignSubtitle") set(value) {
            field = value
            if (value != null) {
                findViewById<TextView>(R.id.subtitleTextView).apply {
                    text = field
                    visibility = VISIBLE
                }
            } else {
                findViewById<TextView>(R.id.subtitleTextView).apply {
                    text = field
                    visibility = GONE
                }
            }
        }
    /**
     * Like titleColor, the getter returns the view's live colors, and null leaves them unchanged.
     */
    var subtitleColor: ColorStateList? = null
        get() = findViewById<TextView>(R.id.subtitleTextView).textColors
        @JvmName("assignSubtitleColor") set(value) {
            field = value
            if (value != null) {
                findViewById<TextView>(R.id.subtitleTextView).apply {
                    setTextColor(field)
                }
            }
        }

    // Callers also use the Java setter form of these properties.
    fun setImageDrawable(value: Drawable?) { imageDrawable = value }
    fun setImageSize(value: ImageSize) { imageSize = value }
    fun setImageAppearance(value: ImageAppearance) { imageAppearance = value }
    fun setTitle(value: String?) { title = value }
    fun setSubtitle(value: String?) { subtitle = value }
    fun setSubtitleColor(value: ColorStateList?) { subtitleColor = value }

    /**
     * Inflation must come first, because every property setter looks up its child by id and
     * setAttributes calls those setters.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater?.inflate(
            R.layout.material_card_header_view, this, true
        )

        // Values are resolved from the XML attrs and then from the theme style named by
        // defStyleAttr; defStyleRes is 0, so no fallback style resource is used.
        val attributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.MaterialCardHeader, defStyleAttr, 0)
        setAttributes(attributes)
        // Recycled only after setAttributes has finished reading, since the array is not touched
        // after that.
        attributes.recycle()
    }

    /**
     * The texts receive the enabled state so their color lists can react to it. The image has no
     * state colors here, so it is dimmed to 0.4 alpha when disabled and returned to full opacity
     * when enabled.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<TextView>(R.id.titleTextView).apply {
            isEnabled = enabled
        }
        findViewById<TextView>(R.id.subtitleTextView).apply {
            isEnabled = enabled
        }
        if (enabled) {
            findViewById<ShapeableImageView>(R.id.imageView).apply {
                alpha = 1f
            }
        } else {
            findViewById<ShapeableImageView>(R.id.imageView).apply {
                alpha = 0.4f
            }
        }
    }

    /**
     * Each branch loads that size's margins, width and height from dimension resources.
     * getDimension returns pixels as a float and toInt truncates, so 40.75px becomes 40.
     */
    private fun updateImageSize(value: ImageSize) {
        when (value) {
            ImageSize.SMALL -> {
                findViewById<ShapeableImageView>(R.id.imageView).apply {
                    // The cast requires the image view's parent in the inflated layout to be a
                    // ConstraintLayout; any other parent would throw ClassCastException here.
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        setMargins(
                            resources.getDimension(R.dimen.shapeable_image_view_small_margin_start).toInt(),
                            resources.getDimension(R.dimen.shapeable_image_view_small_margin_top).toInt(),
                            resources.getDimension(R.dimen.shapeable_image_view_small_margin_end).toInt(),
                            resources.getDimension(R.dimen.shapeable_image_view_small_margin_bottom).toInt()
                        )
                        width =
                            resources.getDimension(R.dimen.shapeable_image_view_small_width).toInt()
                        height =
                            resources.getDimension(R.dimen.shapeable_image_view_small_height).toInt()
                    }
                    // Needed so the replaced layout params are measured and applied.
                    requestLayout()
                }
            }

            ImageSize.MEDIUM -> {
                findViewById<ShapeableImageView>(R.id.imageView).apply {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        setMargins(
                            resources.getDimension(R.dimen.shapeable_image_view_medium_margin_start)
                                .toInt(),
                            resources.getDimension(R.dimen.shapeable_image_view_medium_margin_top)
                                .toInt(),
                            resources.getDimension(R.dimen.shapeable_image_view_medium_margin_end)
                                .toInt(),
                            resources.getDimension(R.dimen.shapeable_image_view_medium_margin_bottom)
                                .toInt()
                        )
                        width =
                            resources.getDimension(R.dimen.shapeable_image_view_medium_width).toInt()
                        height =
                            resources.getDimension(R.dimen.shapeable_image_view_medium_height).toInt()
                    }
                    requestLayout()
                }
            }

            ImageSize.LARGE -> {
                findViewById<ShapeableImageView>(R.id.imageView).apply {
                    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                        setMargins(
                            resources.getDimension(R.dimen.shapeable_image_view_large_margin_start)
                                .toInt(),
                            resources.getDimension(R.dimen.shapeable_image_view_large_margin_top).toInt(),
                            resources.getDimension(R.dimen.shapeable_image_view_large_margin_end)
                                .toInt(),
                            resources.getDimension(R.dimen.shapeable_image_view_large_margin_bottom)
                                .toInt()
                        )
                        width =
                            resources.getDimension(R.dimen.shapeable_image_view_large_width).toInt()
                        height =
                            resources.getDimension(R.dimen.shapeable_image_view_large_height).toInt()
                    }
                    requestLayout()
                }
            }
        }
    }

    /**
     * SQUARE uses one radius for every size, while ROUNDED picks a radius from the current
     * imageSize field. The existing shape model is copied with toBuilder, so only the corner sizes
     * change and any other shape settings stay.
     */
    private fun updateImageAppearance(value: ImageAppearance) {
        when (value) {
            ImageAppearance.SQUARE -> {
                val cornerSize = resources.getDimension(R.dimen.shapeable_image_view_square_radius)
                findViewById<ShapeableImageView>(R.id.imageView).apply {
                    shapeAppearanceModel = shapeAppearanceModel
                        .toBuilder()
                        .setAllCornerSizes(cornerSize)
                        .build()
                }
            }

            ImageAppearance.ROUNDED -> {
                when (imageSize) {
                    ImageSize.SMALL -> {
                        val cornerSize =
                            resources.getDimension(R.dimen.shapeable_image_view_small_rounded_radius)
                        findViewById<ShapeableImageView>(R.id.imageView).apply {
                            shapeAppearanceModel = shapeAppearanceModel
                                .toBuilder()
                                .setAllCornerSizes(cornerSize)
                                .build()
                        }
                    }

                    ImageSize.MEDIUM -> {
                        val cornerSize =
                            resources.getDimension(R.dimen.shapeable_image_view_medium_rounded_radius)
                        findViewById<ShapeableImageView>(R.id.imageView).apply {
                            shapeAppearanceModel = shapeAppearanceModel
                                .toBuilder()
                                .setAllCornerSizes(cornerSize)
                                .build()
                        }
                    }

                    ImageSize.LARGE -> {
                        val cornerSize =
                            resources.getDimension(R.dimen.shapeable_image_view_large_rounded_radius)
                        findViewById<ShapeableImageView>(R.id.imageView).apply {
                            shapeAppearanceModel = shapeAppearanceModel
                                .toBuilder()
                                .setAllCornerSizes(cornerSize)
                                .build()
                        }
                    }
                }

            }
        }
    }

    /**
     * Maps each attribute onto its property through the public setters, so the same view updates
     * run as at runtime. imageSize must be assigned before imageAppearance, because the rounded
     * radius is read from imageSize.
     */
    private fun setAttributes(attributes: TypedArray) {
        attributes.getInt(R.styleable.MaterialCardHeader_shapeableImageSize, DEFAULT_NO_RESOURCE_ID)
            .let {
                // Codes outside 0..2 fall back to SMALL: an absent attribute gives -1 and a value
                // of 3 both become code 0. codeOf would also return SMALL for them, so this check
                // only makes the range explicit.
                imageSize = if (it < 0 || 2 < it) {
                    ImageSize.codeOf(0)
                } else {
                    ImageSize.codeOf(it)
                }
            }

        attributes.getInt(
            R.styleable.MaterialCardHeader_shapeableImageAppearance,
            DEFAULT_NO_RESOURCE_ID
        ).let {
            // Codes outside 0..1, including the -1 returned for an absent attribute, fall back to
            // SQUARE.
            imageAppearance = if (it < 0 || 1 < it) {
                ImageAppearance.codeOf(0)
            } else {
                ImageAppearance.codeOf(it)
            }
        }

        imageDrawable = attributes.getResourceId(
            R.styleable.MaterialCardHeader_shapeableImageSrc, DEFAULT_NO_RESOURCE_ID
        ).let {
            if (it != -1) {
                // A null theme is passed, so any theme attributes inside the drawable are not
                // resolved against this view's theme.
                resources.getDrawable(it, null)
            } else {
                null
            }
        }
        // The string resource is resolved through the getTranslation extension rather than read
        // directly, and an absent attribute leaves the title null.
        title = attributes.getResourceId(R.styleable.MaterialCardHeader_titleText, -1).let {
            if (it != -1) {
                context.getTranslation(it)
            } else {
                null
            }
        }
        // A plain color resource becomes a single-color list that applies to every view state.
        titleColor = attributes.getResourceId(R.styleable.MaterialCardHeader_titleTextColor, -1)
            .let {
                if (it != -1) {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, it)
                    )
                } else {
                    null
                }
            }

        // An absent subtitle resolves to null, which hides the subtitle view through its setter.
        subtitle = attributes.getResourceId(R.styleable.MaterialCardHeader_subtitleText, -1).let {
            if (it != -1) {
                context.getTranslation(it)
            } else {
                null
            }
        }
        subtitleColor = attributes.getResourceId(R.styleable.MaterialCardHeader_subtitleTextColor, -1)
            .let {
                if (it != -1) {
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, it)
                    )
                } else {
                    null
                }
            }
    }

    /**
     * code is the integer read from the shapeableImageSize attribute. codeOf scans values()
     * linearly and returns SMALL for any unknown code.
     */
    enum class ImageSize(val code: Int) {
        SMALL(0), MEDIUM(1), LARGE(2);

        companion object {
            fun codeOf(code: Int) = values().find { it.code == code } ?: SMALL
        }
    }

    /**
     * code is the integer read from the shapeableImageAppearance attribute, and codeOf returns
     * SQUARE for any unknown code.
     */
    enum class ImageAppearance(val code: Int) {
        SQUARE(0), ROUNDED(1);

        companion object {
            fun codeOf(code: Int) = values().find { it.code == code } ?: SQUARE
        }
    }
}
