/*
 * Binds the web-view fragment layout: a LinearLayout root holding a title text and a
 * SupportWebView. inflate creates the tree and hands it to bind, which finds the title, then the
 * web view, and throws a NullPointerException naming the first id it cannot find.
 */
package com.dalrarel.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalrarel.common.ui.R;
import com.dalrarel.common.ui.core.platform.component.SupportWebView;

public final class CommonWebViewFragmentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mainTitle;

  /**
   * findViewById returns a generic type, so a view with this id of a different class causes a
   * ClassCastException in bind, not a null.
   */
  @NonNull
  public final SupportWebView webView;

  private CommonWebViewFragmentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mainTitle, @NonNull SupportWebView webView) {
    this.rootView = rootView;
    this.mainTitle = mainTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWebViewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWebViewFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the returned view is always the layout root,
    // whatever the parent.
    View root = inflater.inflate(R.layout.common_web_view_fragment_layout, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWebViewFragmentLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The label block gives both lookups one exit to the error path, with id holding the value
    // that failed.
    missingId: {
      id = R.id.mainTitle;
      TextView mainTitle = rootView.findViewById(id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      SupportWebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root is another type fails here.
      return new CommonWebViewFragmentLayoutBinding((LinearLayout) rootView, mainTitle, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
