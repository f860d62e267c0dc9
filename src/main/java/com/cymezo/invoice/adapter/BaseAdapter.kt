/*
 * RecyclerView adapter for one row layout: subclasses fill each row in convert, the list is
 * replaced wholesale through setData, and taps are routed with the row's position and item.
 */
package com.cymezo.invoice.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * One-layout list adapter; a row tap goes to onItemClickListener unless convert sets its own.
 */
abstract class BaseAdapter<T>(@LayoutRes private val layout: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected var dataList: MutableList<T> = ArrayList()

    @set:JvmName("assignOnItemClickListener")
    var onItemClickListener: ((View, Int, T) -> Unit)? = null

    @set:JvmName("assignData")
    var data: List<T>?
        get() = dataList
        set(value) = setData(value)

    abstract fun convert(item: View, data: T, position: Int)

    fun setData(list: List<T>?) {
        // Copies the list, so later changes to the caller's list do not reach the adapter; null
        // gives an empty list.
        dataList = list.orEmpty().toMutableList()
        // Every row is rebound, since no finer change is known.
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(block: (View, Int, T) -> Unit) {
        onItemClickListener = block
    }

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        // Set before convert, so a listener that convert sets on the row replaces this one; the
        // position is the one at bind time.
        holder.itemView.setOnClickListener { onItemClickListener?.invoke(it, position, item) }
        convert(holder.itemView, item, position)
    }
}
