/*
 * Shows integer ages in a RecyclerView, one inflated age_list_item row per value, with each row
 * showing its number in the age text view. ListAdapter compares each newly submitted list with the
 * old one through AgeDiffCallback, so callers only submit a new list and the changed rows update.
 */
package no.calnovan.pro.ui.questionaire

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import no.calnovan.pro.R
import no.calnovan.pro.databinding.AgeListItemBinding

class AgeAdapter : ListAdapter<Int, AgeAdapter.AgeViewHolder>(AgeDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgeViewHolder {
        val binding = DataBindingUtil.inflate<AgeListItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.age_list_item,
            parent,
            false
        )
        return AgeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AgeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class AgeViewHolder(private val binding: AgeListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(age: Int) {
            // The text is only the decimal number, because the age screen reads this text back and
            // parses it to an Int when storing the choice.
            binding.age.text = "$age"
        }
    }

    private object AgeDiffCallback : DiffUtil.ItemCallback<Int>() {

        /**
         * An age is its own identity, so item and content checks are the same equality, and two
         * equal values in one list count as the same item.
         */
        override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
            return oldItem == newItem
        }
    }
}
