/*
 * Grid of feedback photo bitmaps. The caller owns the list and appends the add placeholder as its
 * last element. Delete and add clicks go through OnPhotoListener, and the caller is expected to
 * change the list and then notify the adapter.
 */
package com.cymezo.lwcamera.module.home.adapter

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.ChangkuanPhoto.R
import kotlinx.android.synthetic.main.item_up_photo.view.*

/**
 * Feedback photos; the last bitmap of the list is the "add" placeholder, hidden once 4 photos are in.
 */
class UpPhotoAdapter : RecyclerView.Adapter<UpPhotoAdapter.Holder>() {

    interface OnPhotoListener {
        fun onDelete(position: Int)
        fun onAddClick()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    // Holds the caller's list itself, not a copy; setData does not notify, so the caller must call
    // a notify method afterwards.
    private var data: ArrayList<Bitmap> = ArrayList()
    private var listener: OnPhotoListener? = null

    fun setData(list: ArrayList<Bitmap>) {
        data = list
    }

    fun setOnPhotoListener(listener: OnPhotoListener) {
        this.listener = listener
    }

    // With 3 photos plus the placeholder, 4 items show; with 4 photos plus the placeholder, 5 drop
    // to 4 and the placeholder is left out.
    override fun getItemCount(): Int = minOf(data.size, 4)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_up_photo, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Only the last element is the placeholder; it gets no delete button and only it reacts to
        // item clicks.
        val isAdd = position == data.size - 1
        holder.itemView.upPhotoImg.setImageBitmap(data[position])
        holder.itemView.upPhotoDeleteTv.visibility = if (isAdd) View.GONE else View.VISIBLE
        // adapterPosition is read at click time, so the index stays right after earlier items were
        // removed.
        holder.itemView.upPhotoDeleteTv.setOnClickListener { listener?.onDelete(holder.adapterPosition) }
        holder.itemView.setOnClickListener { if (isAdd) listener?.onAddClick() }
    }
}
