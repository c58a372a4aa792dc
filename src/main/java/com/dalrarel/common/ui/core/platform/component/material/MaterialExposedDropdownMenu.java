package com.dalrarel.common.ui.core.platform.component.material;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.databinding.MaterialExposedDropdownMenuLayoutBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A text field that opens a list of {@link ItemDropdown}s to choose from. Searchable, the typed text
 * filters the list; nullable, clearing the text clears the selection. The listener hears of every
 * selection the user makes (null when cleared). Written in Java so callers can use both the
 * property form (`isNullable = ...`) and the setter form (`setNullable(...)`), and give the listener
 * as a lambda.
 */
public class MaterialExposedDropdownMenu extends FrameLayout {

    /** An entry of the list: the value it stands for and the text shown for it. */
    public static final class ItemDropdown {
        @Nullable
        private final Object item;
        @NonNull
        private final String itemText;

        public ItemDropdown(@Nullable Object item, @NonNull String itemText) {
            this.item = item;
            this.itemText = itemText;
        }

        @Nullable
        public Object getItem() {
            return item;
        }

        @NonNull
        public String getItemText() {
            return itemText;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ItemDropdown)) return false;
            ItemDropdown that = (ItemDropdown) other;
            return Objects.equals(item, that.item) && itemText.equals(that.itemText);
        }

        @Override
        public int hashCode() {
            return Objects.hash(item, itemText);
        }

        /** The adapter shows and filters entries by this text. */
        @NonNull
        @Override
        public String toString() {
            return itemText;
        }
    }

    public interface OnItemSelectedDropdownListener {
        void onItemSelected(ItemDropdown itemSelected);
    }

    private final MaterialExposedDropdownMenuLayoutBinding binding;
    @Nullable
    private ItemDropdown selectedItem;
    @Nullable
    private OnItemSelectedDropdownListener listener;
    private boolean nullable = true;
    private boolean searchable = false;

    public MaterialExposedDropdownMenu(@NonNull Context context) {
        this(context, null);
    }

    public MaterialExposedDropdownMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialExposedDropdownMenu(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = MaterialExposedDropdownMenuLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        binding.filledExposedDropdown.setOnItemClickListener((parent, view, position, id) ->
                select((ItemDropdown) parent.getItemAtPosition(position), true));
        binding.filledExposedDropdown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (nullable && s.length() == 0 && selectedItem != null) {
                    select(null, true);
                }
            }
        });
        setSearchable(false);
    }

    public void setHintText(@Nullable String hintText) {
        binding.textInputLayout.setHint(hintText);
    }

    public void setErrorText(@Nullable String errorText) {
        binding.textInputLayout.setError(errorText);
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public boolean isSearchable() {
        return searchable;
    }

    /** Searchable, the user can type to filter the list; otherwise the list is only picked from. */
    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
        binding.filledExposedDropdown.setInputType(searchable ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_NULL);
        binding.filledExposedDropdown.setThreshold(1);
    }

    public void setEditable(boolean editable) {
        binding.textInputLayout.setEnabled(editable);
    }

    public void setItems(@NonNull List<ItemDropdown> newItems) {
        binding.filledExposedDropdown.setAdapter(
                new ArrayAdapter<>(getContext(), R.layout.material_dropdown_menu_item_layout, R.id.itemText, new ArrayList<>(newItems)));
    }

    @Nullable
    public ItemDropdown getSelectedItem() {
        return selectedItem;
    }

    /** Shows [item] as the selection without telling the listener; null clears it. */
    public void updateSelectedItem(@Nullable ItemDropdown item) {
        select(item, false);
    }

    public void setOnItemSelectedDropdownListener(@Nullable OnItemSelectedDropdownListener listener) {
        this.listener = listener;
    }

    /** [action] runs each time the field's text changes. */
    public void addTextChangedAction(@NonNull Function0<Unit> action) {
        binding.filledExposedDropdown.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                action.invoke();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void select(@Nullable ItemDropdown item, boolean notify) {
        selectedItem = item;
        String text = item != null ? item.getItemText() : "";
        if (!text.contentEquals(binding.filledExposedDropdown.getText())) {
            // false: no filtering, so the whole list is offered again.
            binding.filledExposedDropdown.setText(text, false);
        }
        if (notify && listener != null) {
            listener.onItemSelected(item);
        }
    }
}
