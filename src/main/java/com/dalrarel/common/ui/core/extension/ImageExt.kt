package com.dalrarel.common.ui.core.extension

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.dalrarel.common.domain.core.extension.alphaColor
import com.dalrarel.common.ui.R

/**
 * Load an image in ImageView by URL without memory or disk caching
 *
 * @param resourcePath the path of the image
 */
fun ImageView.load(resourcePath: String) {
    // Memory and disk caching are both off, so every call fetches the image again. Cross-fade is
    // enabled so the previous drawable fades out instead of staying under the new one.
    Glide.with(context)
        .load(resourcePath)
        .transition(
            DrawableTransitionOptions.withCrossFade(
                DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build()
            )
        )
        .listener(object : RequestListener<Drawable?> {
            // Returning false lets Glide go on to show the error drawable in the view.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                // Load Failed
                return false
            }

            // Returning false lets Glide put the drawable into the view and run the cross-fade
            // itself.
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Resource Loaded
                return false
            }
        })
        .error(R.drawable.ic_image_no_available)
        .apply(RequestOptions.skipMemoryCacheOf(true))
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
        .fitCenter()
        .into(this)
}

/**
 * Load a an image into the ImageView from the resources
 *
 * @param imageRes Image label in resources
 */
fun ImageView.loadResource(@DrawableRes imageRes: Int) {
    // This is the same uncached request as load, but from a drawable resource and with no error
    // drawable. centerInside only scales down, never up, unlike fitCenter.
    Glide.with(context)
        .load(imageRes)
        .transition(
            DrawableTransitionOptions.withCrossFade(
                DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build()
            )
        )
        .listener(object : RequestListener<Drawable?> {
            // Returning false keeps Glide's normal failure handling for the view.
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                // Load Failed
                return false
            }

            // Returning false lets Glide set the drawable and run the transition.
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Resource Loaded
                return false
            }
        })
        .apply(RequestOptions.skipMemoryCacheOf(true))
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
        .centerInside()
        .into(this)
}

/**
 * Load an image in ImageView by URL, using the memory and disk cache when available
 *
 * @param resourcePath the path of the image
 */
fun ImageView.loadFromCacheIfExists(resourcePath: String) {

    // Memory and disk cache entries are reused, so repeated loads of the same path skip the
    // network.
    Glide.with(context)
        .load(resourcePath)
        .transition(DrawableTransitionOptions.withCrossFade(
            DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build()
        ))
        .apply(RequestOptions.skipMemoryCacheOf(false)) // accept caching into memory
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE)) // cache downloaded and transformed resource
        .error(R.drawable.ic_image_no_available)
        .fitCenter()
        .into(this)
}

/**
 * Set Resource if it is not null
 *
 * @param resId ID de Drawable.
 */
fun ImageView.setImageResourceOrNull(@DrawableRes resId: Int?) {
    // A null id leaves the current image unchanged.
    resId?.run {
        setImageResource(this)
    }
}

/**
 * Set color on tintImageList
 *
 * @param idColorRes Color resource
 */
infix fun ImageView.setTintColor(@ColorRes idColorRes: Int) {
    // The tint belongs to the view, so it also applies to every drawable set later until
    // imageTintList changes.
    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, idColorRes))
}

/**
 * Set color with alpha on tintImageList
 *
 * @param idColorRes Color resource
 * @param ratio ratio alpha
 */
fun ImageView.setTintColorWithAlpha(@ColorRes idColorRes: Int, ratio: Float) {
    // alphaColor applies the alpha ratio to the resolved colour before the tint list is built.
    imageTintList = ColorStateList.valueOf(
        ContextCompat.getColor(context, idColorRes).alphaColor(ratio)
    )
}

/**
 * Set custom color to VectorDrawableCompat
 *
 * @param idStyle ID de Style.
 * @param idVector ID de VectorDrawableCompat.
 */
fun ImageView.setThemeColor(@StyleRes idStyle: Int, @DrawableRes idVector: Int) {

    // Theme attributes referenced inside the vector resolve against idStyle, layered on the view's
    // own context theme.
    val ctw: ContextThemeWrapper = ContextThemeWrapper(context, idStyle)
    // If create returns null, the view's image is cleared.
    setImageDrawable(
        VectorDrawableCompat.create(
            context.resources, idVector, ctw.theme
        )
    )
}

/**
 * Set Drawable and tint with Color resource
 *
 * @param drawRes Drawable ID
 * @param colorRes Color ID
 */
@Suppress("unused")
fun ImageView.setDrawableWithTint(@DrawableRes drawRes: Int, @ColorRes colorRes: Int) {
    ContextCompat.getDrawable(context, drawRes)?.let { d ->
        setImageDrawable(d)
        // The tint is set after the drawable and stays on the view even when the drawable is later
        // replaced.
        setTintColor(colorRes)
    }
}
