/*
 * Loads a remote image with Glide and hands the decoded drawable to a callback. The
 * MaterialCardHeader variant sets it as the header image, then applies an optional appearance and
 * size.
 */
package com.dalrarel.common.ui.core.extension

import android.content.Context
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.Transition
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.platform.component.material.MaterialCardHeader

fun loadImageByUrl(
    context: Context,
    imageUrl: String,
    onDrawableLoaded: (Drawable) -> Unit,
) {
    // The request is tied to the given context's lifecycle. Memory caching stays on and the disk
    // cache stores the decoded resource, with a cross-fade transition and a fallback error
    // drawable.
    Glide.with(context)
        .asDrawable()
        .load(imageUrl)
        .transition(
            DrawableTransitionOptions.withCrossFade(
                DrawableCrossFadeFactory.Builder()
                    .setCrossFadeEnabled(true)
                    .build(),
            ),
        )
        .apply(RequestOptions.skipMemoryCacheOf(false))
        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE))
        .error(R.drawable.ic_image_no_available)
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?,
            ) {
                // Only this callback forwards to onDrawableLoaded. CustomTarget's onLoadFailed,
                // where Glide sends the error drawable, is not overridden.
                onDrawableLoaded(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                // do nothing
            }
        })
}

fun MaterialCardHeader.loadImageByUrl(
    imageUrl: String,
    appearance: MaterialCardHeader.ImageAppearance? = null,
    size: MaterialCardHeader.ImageSize? = null,
) {
    loadImageByUrl(context, imageUrl) { drawableResource ->
        setImageDrawable(drawableResource)

        // A null appearance or size leaves the header's current setting unchanged.
        if (appearance != null) {
            setImageAppearance(appearance)
        }

        if (size != null) {
            setImageSize(size)
        }
    }
}
