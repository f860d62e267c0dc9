/*
 * Binds SpecResult rows, each with a correct or error icon chosen by its value and its key as the
 * title.
 */
package com.cymezo.lwcamera.checkresult

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.SpecResult

class CheckResultAdapter : BaseQuickAdapter<SpecResult,BaseViewHolder>(R.layout.item_check_result_layout) {
    override fun convert(helper: BaseViewHolder, item: SpecResult) {
        // True picks check_item_correct and false picks check_item_error; both branches set the
        // image, so a recycled row never keeps a stale icon.
        if (item.value){
            helper.setImageResource(R.id.checkResultImg,R.mipmap.check_item_correct)
        }else{
            helper.setImageResource(R.id.checkResultImg,R.mipmap.check_item_error)
        }
       helper.setText(R.id.checkResultTitleTv,item.key)
    }

}
