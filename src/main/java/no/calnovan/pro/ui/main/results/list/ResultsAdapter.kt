/*
 * Displays a list of InvestigationPart items in a RecyclerView, with one row per item showing a
 * status badge and a formatted start date. Each row is inflated from a data-binding layout. When a
 * new list is submitted, ListAdapter compares it with the old one through ResultDiffCallback and
 * updates only the rows that changed. Taps on a row's card or its view-result button pass that
 * item's id to the onResultClick callback supplied by the caller.
 */
package no.calnovan.pro.ui.main.results.list

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import no.calnovan.pro.R
import no.calnovan.pro.data.model.InvestigationPart
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.data.model.PaymentStatus
import no.calnovan.pro.databinding.ProcedureResultListItemBinding
import no.calnovan.pro.util.Formatters

class ResultsAdapter(
    private val onResultClick: (String) -> Unit,
) : ListAdapter<InvestigationPart, ResultsAdapter.ResultViewHolder>(ResultDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        // attachToParent is false because RecyclerView attaches and detaches row views itself.
        val binding = DataBindingUtil.inflate<ProcedureResultListItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.procedure_result_list_item,
            parent,
            false,
        )
        return ResultViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ResultViewHolder(
        private val binding: ProcedureResultListItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The listeners are set once per holder rather than in bind. They read the current item at
         * click time, so a recycled holder still reports the id of the item it now shows.
         */
        init {
            binding.card.setOnClickListener {
                val position = bindingAdapterPosition
                // NO_POSITION occurs when the holder has been removed or its position is pending
                // layout, and such a click is ignored.
                if (position != RecyclerView.NO_POSITION) onResultClick(getItem(position).id)
            }
            binding.viewResultButton.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onResultClick(getItem(position).id)
            }
        }

        fun bind(result: InvestigationPart) {
            val resources = binding.root.resources

            // The branches are checked in order, so payment status wins. For example, a Paid item
            // that is InProgress with durationDays 2 and minimumDurationInDays 5 shows the
            // "ordered" badge, not the recording one.
            when {
                result.paymentStatus == PaymentStatus.Paid -> {
                    binding.reportStatus.setText(R.string.results_status_report_ordered)
                    binding.reportStatus.backgroundTintList = ColorStateList.valueOf(
                        resources.getColor(R.color.result_status_ordered_bg, null),
                    )
                    binding.reportStatus.setTextColor(
                        resources.getColor(R.color.result_status_ordered_text, null),
                    )
                    binding.reportStatus.isVisible = true
                }
                result.paymentStatus == PaymentStatus.ReportReady -> {
                    binding.reportStatus.setText(R.string.results_status_report_ready)
                    binding.reportStatus.backgroundTintList = ColorStateList.valueOf(
                        resources.getColor(R.color.result_status_ready_bg, null),
                    )
                    binding.reportStatus.setTextColor(
                        resources.getColor(R.color.result_status_ready_text, null),
                    )
                    binding.reportStatus.isVisible = true
                }
                // The recording badge appears only while the days are below the minimum and the
                // status is InProgress. With a minimum of 7, durationDays 3 shows it, but
                // durationDays 7 falls through to the hidden case.
                result.durationDays < (result.minimumDurationInDays) && result.status == InvestigationStatus.InProgress -> {
                    binding.reportStatus.setText(R.string.results_status_recording_in_progress)
                    binding.reportStatus.backgroundTintList = ColorStateList.valueOf(
                        resources.getColor(R.color.result_status_recording_bg, null),
                    )
                    binding.reportStatus.setTextColor(
                        resources.getColor(R.color.result_status_recording_text, null),
                    )
                    binding.reportStatus.isVisible = true
                }

                else -> {
                    // Every branch must set visibility because holders are reused and may still
                    // show an earlier badge. Using invisible rather than gone keeps the badge's
                    // space in the layout.
                    binding.reportStatus.isInvisible = true
                }
            }

            binding.startDate.isVisible = true
            binding.startDate.text = Formatters.formatProcedureResultDate(result.startDate)
        }
    }

    /**
     * Items count as the same when their ids match, which lets DiffUtil treat an edited entry as a
     * change rather than a removal plus an insertion. Contents are compared with
     * InvestigationPart's equals.
     */
    private object ResultDiffCallback : DiffUtil.ItemCallback<InvestigationPart>() {
        override fun areItemsTheSame(oldItem: InvestigationPart, newItem: InvestigationPart): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: InvestigationPart, newItem: InvestigationPart): Boolean {
            return oldItem == newItem
        }
    }
}
