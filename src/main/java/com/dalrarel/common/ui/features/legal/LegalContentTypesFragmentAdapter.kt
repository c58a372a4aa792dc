package com.dalrarel.common.ui.features.legal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dalrarel.common.ui.core.platform.CommonWebViewFragment
import com.dalrarel.common.ui.core.platform.component.SupportWebView

/**
 * One page per legal content (title, html or url), each a [CommonWebViewFragment] whose web view
 * reports touches to [listener] (the viewer, which turns paging off and on).
 */
class LegalContentTypesFragmentAdapter(
    fragmentManager: FragmentManager,
    private val legalContentList: List<Pair<String, String>>,
    private val listener: SupportWebView.OnWebViewListener?
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = legalContentList.size

    override fun getItem(position: Int): Fragment {
        val (title, body) = legalContentList[position]
        return CommonWebViewFragment.newInstance(title, body).also { it.listener = listener }
    }
}
