/*
 * Shows a list of question-and-answer rows from the list passed in at construction. Each row
 * displays its title and keeps its answer hidden until the title bar is tapped; the answer text
 * and the arrow icon then toggle together between open and closed.
 */
package com.cymezo.lwcamera.module.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.model.bean.apiV2.ProblemBean

class QuestionAdapter(data: MutableList<ProblemBean.Problem>) :
    BaseQuickAdapter<ProblemBean.Problem, BaseViewHolder>(R.layout.item_question, data) {

    /**
     * The expanded state is read from the view's own visibility, not kept on the item: each bind
     * shows the row collapsed and each tap flips whatever the row currently shows.
     */
    override fun convert(helper: BaseViewHolder, item: ProblemBean.Problem) {
        val llQuestionTitle: LinearLayout = helper.getView(R.id.ll_question_title)
        val tvQuestionContent: TextView = helper.getView(R.id.tv_question_message)
        val ivQuestionMore: ImageView = helper.getView(R.id.iv_question_more)

        helper.setText(R.id.tv_question_title, item.title)
        tvQuestionContent.text = item.content
        // Hiding the answer on every bind is needed because rows are recycled; without it a holder
        // that was expanded would show a different question already open.
        tvQuestionContent.visibility = View.GONE
        // The icon is reset alongside the visibility so the arrow always matches the collapsed
        // state.
        ivQuestionMore.setImageResource(R.mipmap.item_question_open)
        // A new listener replaces the old one on each bind and captures this holder's views, so a
        // tap acts only on the row currently shown.
        llQuestionTitle.setOnClickListener {
            // Visible means expanded; any other visibility is treated as collapsed and opens the
            // row.
            if (tvQuestionContent.visibility == View.VISIBLE) {
                tvQuestionContent.visibility = View.GONE
                ivQuestionMore.setImageResource(R.mipmap.item_question_open)
            } else {
                tvQuestionContent.visibility = View.VISIBLE
                ivQuestionMore.setImageResource(R.mipmap.item_question_close)
            }
        }
    }
}
