/*
 * A row holder with typed view lookup; setText returns the holder so calls can be chained.
 */
package com.zendelia.lib.core.widget.recycleview.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Nothing is cached, so each call searches itemView again, and a wrong T fails with
     * ClassCastException where the result is used.
     */
    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?): BaseViewHolder {
        getView<TextView>(id).text = text
        return this
    }
}
