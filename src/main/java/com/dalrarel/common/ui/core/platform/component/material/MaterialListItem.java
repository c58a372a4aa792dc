/*
 * A row view built from an inflated layout whose parts are shown or hidden by what is set on it.
 * The constructor hides the icon and help text, then reads the labelText attribute, translates it
 * and passes it to setLabelText, which hides the label line when there is none. Getters read back
 * from the text views and turn an empty text into null, while the value colour is kept as a
 * resource id in its own field. Disabling greys the texts and the button and fades the whole row.
 */
package com.dalrarel.common.ui.core.platform.component.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.dalrarel.common.domain.core.extension.LanguageExtKt;
import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.databinding.MaterialListItemLayoutBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A list row: an optional icon, a label over a value, and an optional action button at the end.
 * The label comes from `app:labelText` (a translation key) or {@link #setLabelText}; a row without
 * a label shows the value alone. Written in Java so callers can use both the property form
 * (`valueText = ...`) and the setter form (`setValueText(...)`).
 */
public class MaterialListItem extends FrameLayout {

    /**
     * Marks an absent labelText attribute; getResourceId returns it when the attribute is not set.
     */
    private static final int DEFAULT_NO_RESOURCE_ID = -1;

    private final MaterialListItemLayoutBinding binding;

    /**
     * Kept as the resource id, since the text view holds only the resolved colour and the getter
     * must return the id.
     */
    @ColorRes
    private int valueTextColor = R.color.colorAppOnBackground;

    public MaterialListItem(@NonNull Context context) {
        this(context, null);
    }

    public MaterialListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = MaterialListItemLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        // The icon frame stays hidden until setIconRes or a non-null setIconDrawable shows it.
        binding.iconImageFrameLayout.setVisibility(View.GONE);
        binding.helpTextView.setVisibility(View.GONE);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MaterialListItem, defStyleAttr, 0);
        int labelTextResourceId = typedArray.getResourceId(R.styleable.MaterialListItem_labelText, DEFAULT_NO_RESOURCE_ID);
        // The label id is read before recycling, as a recycled TypedArray must not be used.
        typedArray.recycle();
        setLabelText(labelTextResourceId != DEFAULT_NO_RESOURCE_ID
                ? LanguageExtKt.getTranslation(context, labelTextResourceId) : null);
    }

    @Nullable
    public String getLabelText() {
        CharSequence text = binding.labelTextView.getText();
        // An empty text reads as null, so setLabelText(null) and setLabelText("") read back alike.
        return text.length() == 0 ? null : text.toString();
    }

    /** A null or empty label hides the label line. */
    public void setLabelText(@Nullable String labelText) {
        binding.labelTextView.setText(labelText);
        binding.labelTextView.setVisibility(labelText == null || labelText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Nullable
    public String getValueText() {
        CharSequence text = binding.valueTextView.getText();
        return text.length() == 0 ? null : text.toString();
    }

    public void setValueText(@Nullable String valueText) {
        binding.valueTextView.setText(valueText);
    }

    @ColorRes
    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(@ColorRes int colorRes) {
        valueTextColor = colorRes;
        binding.valueTextView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setIconRes(@DrawableRes int iconRes) {
        // Unlike setIconDrawable, this shows the frame whatever id is given.
        binding.iconImageView.setImageResource(iconRes);
        binding.iconImageFrameLayout.setVisibility(View.VISIBLE);
    }

    public void setIconDrawable(@Nullable Drawable drawable) {
        binding.iconImageView.setImageDrawable(drawable);
        binding.iconImageFrameLayout.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public void setIconColorRes(@ColorRes int colorRes) {
        // The tint applies to the image view, so it stays in force when the icon is changed later.
        ImageViewCompat.setImageTintList(binding.iconImageView,
                ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }

    /** Shows the action button; a click on it runs [action]. */
    public void addAction(@NonNull Function0<Unit> action) {
        binding.actionButton.setVisibility(View.VISIBLE);
        // A new call replaces the earlier listener, so only the last action runs.
        binding.actionButton.setOnClickListener(v -> action.invoke());
    }

    /** A disabled row is drawn faded and its action button does not respond. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        binding.labelTextView.setEnabled(enabled);
        binding.valueTextView.setEnabled(enabled);
        binding.actionButton.setEnabled(enabled);
        TypedValue disabledAlpha = new TypedValue();
        getResources().getValue(R.dimen.material_emphasis_disabled, disabledAlpha, true);
        // The alpha comes from a float resource, and resolveRefs lets a reference to another value
        // resolve; setting it on the root fades the icon too, which is not itself disabled.
        binding.getRoot().setAlpha(enabled ? 1f : disabledAlpha.getFloat());
    }
}
