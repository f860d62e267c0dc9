package com.cymezo.lwcamera.module.shoot.view

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.lwcamera.model.bean.apiV2.SpecsGroupResponse
import com.cymezo.lwcamera.module.shoot.dialog.GroupChildAdapterFactory

/** One page of the spec chooser: the specs of one group; a tap hands the spec id to [onPick]. */
@SuppressLint("ViewConstructor")
class SpecsGroupView(context: Context, specs: List<SpecsGroupResponse.SpecInfo>, onPick: (Int) -> Unit) : RecyclerView(context) {
    init {
        layoutManager = LinearLayoutManager(context)
        adapter = GroupChildAdapterFactory().apply {
            setNewInstance(specs.toMutableList())
            setOnItemClickListener { _, _, i -> onPick(specs[i].spec_id) }
        }
    }
}
