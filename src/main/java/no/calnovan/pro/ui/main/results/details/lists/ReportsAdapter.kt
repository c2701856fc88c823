/*
 * Lists reports whose files are downloaded lazily. A row bound without a known file shows a
 * spinner and asks the caller, through loadReport, to fetch it. The caller answers with onLoaded
 * or onLoadError, and those answers redraw only that row through a payload. The file map is shared
 * state: it decides whether a full bind shows the report and whether a tap opens it.
 */
package no.calnovan.pro.ui.main.results.details.lists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import no.calnovan.pro.R
import no.calnovan.pro.data.model.Report
import no.calnovan.pro.databinding.ReportListItemBinding
import no.calnovan.pro.util.Formatters

class ReportsAdapter(
    private val onReportClicked: (file: File) -> Unit,
    private val loadReport: (report: Report) -> Unit
) :
    RecyclerView.Adapter<ReportsAdapter.ReportViewHolder>() {

    /**
     * Row order; positions index this list.
     */
    private val reports: MutableList<Report> = mutableListOf()
    /**
     * Maps a report id to its downloaded file. A report with an entry is shown as ready and can be
     * opened.
     */
    private val loaded: MutableMap<String, File> = mutableMapOf()

    /**
     * Marker classes passed as payloads, so a partial rebind can tell an error from a finished
     * load.
     */
    private class ReportLoadError
    private class ReportLoaded

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {

        val binding: ReportListItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.report_list_item,
            parent,
            false
        )
        return ReportViewHolder(binding)
    }

    override fun getItemCount(): Int = reports.size

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) =
        holder.bind(reports[position])

    /**
     * Only the first payload is read, so if an error and a load are both queued for a row, the
     * earlier one decides.
     */
    override fun onBindViewHolder(
        holder: ReportViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            when (payloads[0]) {
                is ReportLoadError -> holder.showError()
                is ReportLoaded -> holder.showReport(reports[position])
            }
        } else {
            // With no payload this falls back to the full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Rows follow the map's iteration order. A null file means the report is not loaded yet, so
     * binding its row starts a load.
     */
    fun setItems(reportsMap: Map<Report, File?>) {
        reports.clear()
        loaded.clear()
        reportsMap.forEach { (report, file) ->
            if (file != null) {
                loaded[report.id] = file
            }
            reports.add(report)
        }
        notifyDataSetChanged()
    }

    fun onLoadError(reportId: String) {
        // Ids not in the current list, such as those from before a setItems call, are ignored.
        val idx = reports.indexOfFirst { report -> report.id == reportId }
        if (idx != -1) notifyItemChanged(idx, ReportLoadError())
    }

    fun onLoaded(reportId: String, file: File) {
        val idx = reports.indexOfFirst { report -> report.id == reportId }
        if (idx != -1) {
            // The file is stored before the notify so later full rebinds of this row also show the
            // report.
            loaded[reportId] = file
            notifyItemChanged(idx, ReportLoaded())
        }
    }

    inner class ReportViewHolder(private val binding: ReportListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                // A tap does nothing until the file is known, or while the row has no adapter
                // position.
                if (position != RecyclerView.NO_POSITION) loaded[reports[position].id]?.let { onReportClicked(it) }
            }
        }

        fun bind(report: Report) {
            if (loaded[report.id] != null) {
                showReport(report)
            } else {
                binding.progress.visibility = View.VISIBLE
                binding.doctorNameStatus.text =
                    binding.root.resources.getString(R.string.report_loading)
                binding.reportDate.visibility = View.GONE
                // This runs on every full bind of an unloaded row, so scrolling a row back into
                // view can request the same report again.
                loadReport(report)
            }
        }

        fun showError() {
            binding.reportDate.visibility = View.GONE
            binding.badge.setImageResource(R.drawable.ic_report_result_error)
            binding.badge.visibility = View.VISIBLE
            binding.progress.visibility = View.GONE
            binding.doctorNameStatus.text =
                binding.root.resources.getString(R.string.report_loading)
        }

        fun showReport(report: Report) {
            binding.badge.setImageResource(R.drawable.ic_order_report_stethoscope)
            binding.badge.visibility = View.VISIBLE
            binding.progress.visibility = View.GONE
            binding.doctorNameStatus.text = report.creator
            // The date is only filled in when createdAt is present.
            report.createdAt?.let {
                binding.reportDate.visibility = View.VISIBLE
                binding.reportDate.text = Formatters.formatProcedureResultDetailsDate(it)
            }
        }
    }
}
