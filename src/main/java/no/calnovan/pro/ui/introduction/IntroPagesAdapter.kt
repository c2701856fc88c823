/*
 * Feeds a fixed list of IntroPage values into a RecyclerView, one page per item.
 * onCreateViewHolder inflates the intro_page_content data-binding layout. onBindViewHolder hands
 * the page at each position to the holder, which fills the image, title and message views of that
 * layout.
 */
package no.calnovan.pro.ui.introduction

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import no.calnovan.pro.R
import no.calnovan.pro.data.model.IntroPage
import no.calnovan.pro.databinding.IntroPageContentBinding
import no.calnovan.pro.util.ext.withCrossfade

/**
 * Pages of the self-test carousel, one intro_page_content each.
 */
class IntroPagesAdapter(private val pages: List<IntroPage>) :
    RecyclerView.Adapter<IntroPagesAdapter.IntroPageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntroPageViewHolder {
        // attachToParent is false because the RecyclerView adds the item view itself and must
        // receive it without a parent.
        val binding = DataBindingUtil.inflate<IntroPageContentBinding>(
            LayoutInflater.from(parent.context),
            R.layout.intro_page_content,
            parent,
            false
        )
        return IntroPageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: IntroPageViewHolder, position: Int) {
        holder.bind(pages[position])
    }

    /**
     * The count is read from the list given at construction, and nothing in the adapter reports
     * changes to it.
     */
    override fun getItemCount(): Int = pages.size

    inner class IntroPageViewHolder(private val binding: IntroPageContentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A holder is reused for other positions, so every view it owns is set on each bind.
         */
        fun bind(page: IntroPage) {
            binding.image.withCrossfade(page.imageUrl)
            binding.title.text = page.title
            binding.message.text = page.message
        }
    }
}
