/*
 * Shows a list of Reports in a RecyclerView, one reports_row per item with its creation date and
 * chassis number, plus an image that opens the report file in an outside viewer. The list comes
 * from the constructor or from updateData, and either way the adapter keeps that reference in
 * mDataset. getItemCount sizes the list from it, onCreateViewHolder inflates a row and wraps it in
 * a ViewHolder, and onBindViewHolder fills that holder for one position.
 */
package com.lorredex.carcheck.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lorredex.carcheck.R
import com.lorredex.carcheck.models.Reports
import com.lorredex.carcheck.utils.CoreUtils
import com.lorredex.carcheck.widgets.FontTextView

class ReportsAdapter(private val context: Context, private var mDataset : List<Reports>) : RecyclerView.Adapter<ReportsAdapter.ViewHolder>() {

    /**
     * Finds each row's views once, when the row is inflated, so binding does not search the view
     * tree again; a field stays null if the layout lacks that id, hence the ?. calls when binding.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        var date_generated : FontTextView? = null
        var chassis_no: FontTextView? = null
        var action_image : ImageView?= null
        constructor(v: View) : super(v){
            date_generated = v.findViewById<FontTextView>(R.id.date_generated)
            chassis_no = v.findViewById<FontTextView>(R.id.chassis_no)
            action_image = v.findViewById<ImageView>(R.id.action_image)
        }
    }
    override fun getItemCount(): Int {
        return mDataset.size
    }
    /**
     * Swaps in the new list reference without copying it, and redraws every row because no diff is
     * computed.
     */
    fun updateData(myDataset: List<Reports>) {
        this.mDataset = myDataset
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportsAdapter.ViewHolder {
        // create a new view
        val v = LayoutInflater.from(parent.context).inflate(R.layout.reports_row, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val report :Reports = mDataset[position]

        holder.date_generated?.text = report.created_at
        holder.chassis_no?.text = report.chassis_no

        // A new listener is set on every bind, so a recycled row opens the report for the item it
        // now shows, not one it showed before.
        holder.action_image?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The URL is base_url, then "get_report/", then file_name; a file_name of "r1"
                // gives base_url followed by get_report/r1.
                val uri = Uri.parse(CoreUtils.base_url+"get_report/"+report.file_name)
                val intent = Intent(Intent.ACTION_VIEW,uri)
                // Needed because context may not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        })
    }
}
