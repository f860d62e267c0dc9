/*
 * Drives the Contact tab, CustomerActivity, OnlineCustomerActivity and FeedbackActivity against
 * BackendRule's server. rows lays a RecyclerView out at a fixed size so every adapter position has
 * a bound view, and checkFaqAndCall uses it on both screens that show the FAQ list and the call
 * row. The feedback tests pick generated images through a faked album result, count files in the
 * compress folder and read the request the server recorded in feedbacks. The last test saves the
 * group QR image from the server's files into Pictures/IDPhoto, then forces a dropped download and
 * a missing file.
 */
package com.cymezo.lwcamera.module.home

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.ChangkuanPhoto.R
import com.cymezo.lwcamera.config.AppConfig
import com.cymezo.lwcamera.module.home.activity.*
import com.cymezo.lwcamera.module.home.dialog.ContactDialog
import com.cymezo.testsupport.*
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import kotlinx.android.synthetic.main.activity_feedbacks.*
import kotlinx.android.synthetic.main.dialog_contact.*
import kotlinx.android.synthetic.main.fragment_contact.*
import kotlinx.android.synthetic.main.fragment_my.*
import kotlinx.android.synthetic.main.layout_default_title_bar.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.random.Random

/** Contact jobs: Contact tab, customer screen, online service, feedback, WeChat-group QR. */
@RunWith(RobolectricTestRunner::class)
class ContactTest {
    @get:Rule
    val backend = BackendRule()

    private fun RecyclerView.rows(): List<View> {
        // Measuring at 480 px wide and up to 1600 px tall, then laying out, gives each row a view
        // holder; a row left without one would make the !! below throw.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST))
        layout(0, 0, 480, measuredHeight)
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The stand-in's FAQ, its first row opened and closed; the call row dials the stored number. */
    private fun checkFaqAndCall(list: RecyclerView, call: View) {
        // The server's FAQ holds three entries.
        idleUntil { list.adapter!!.itemCount == 3 }
        val row = list.rows()[0]
        val answer = row.findViewById<TextView>(R.id.tv_question_message)
        // Visibility is read before any click, after one and after two: the answer starts hidden
        // and each title click toggles it, giving GONE, VISIBLE, GONE.
        val shown = (1..3).map { if (it > 1) row.findViewById<View>(R.id.ll_question_title).performClick(); answer.visibility }
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), shown)
        assertEquals("照片不合格怎么办？/请按拍摄教程重新拍摄，或联系客服协助处理。", "${row.findViewById<TextView>(R.id.tv_question_title).text}/${answer.text}")
        call.performClick()
        // The dial intent is read from the application's shadow, where the call row's start is
        // recorded.
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:400-000-0000", dial.action to dial.dataString)
    }

    @Test
    fun contactTabAndCustomerScreenAnswerCallAndLeadOn() {
        backend.signIn()
        val activity = openTab(1)
        checkFaqAndCall(activity.questionRecyvlerview, activity.contactCallLayout)
        val online = open<OnlineCustomerActivity>(activity, activity.contactOnlineLayout).get()
        // The online service screen's content is a single TextView holding three lines.
        val service = online.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals("在线客服\n联系我们\n在线客服暂时无法连接", service.text)
        activity.contactAdviceLayout.performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.component!!.className.endsWith(".FeedbackActivity"))

        // The customer screen is reached from the My tab and must show the same FAQ and call
        // behaviour.
        val main = openTab(2)
        val customer = open<CustomerActivity>(main, main.customerLayout).get()
        checkFaqAndCall(customer.questionRecyvlerview, customer.contactCallLayout)
        customer.contactOnlineLayout.performClick()
        assertTrue(shadowOf(customer).nextStartedActivity.component!!.className.endsWith(".OnlineCustomerActivity"))
    }

    @Test
    fun errorsAreShown() {
        backend.signIn()
        // Opening the tab requests the FAQ, so a 500 here is toasted with the server's message.
        backend.server.failNext("problem/common_problem", 500, "问题列表维护中")
        openTab(1)
        idleUntil { toasted("问题列表维护中") }
        // A second tab opened offline gives the network toast.
        backend.offline()
        openTab(1)
        idleUntil { toasted("未检测到网络") }
    }

    private val text = "照片保存后在相册里找不到"

    private fun openFeedback() = openTab(1).let { open<FeedbackActivity>(it, it.contactAdviceLayout) }.get()

    /**
     * The send button counts as active only when its background was created from bg_corner_button.
     */
    private fun FeedbackActivity.active() = shadowOf(feedback_send_button.background).createdFromResId == R.drawable.bg_corner_button

    private fun FeedbackActivity.cells() = feedback_upPhotot_recyclerview.rows()

    /**
     * A cell whose delete label is hidden is the add cell.
     */
    private fun View.isAdd() = findViewById<View>(R.id.upPhotoDeleteTv).visibility == View.GONE

    /**
     * Files in the compress folder, or 0 when the folder does not exist.
     */
    private fun compressed() = File(AppConfig.getCompressDir()).list()?.size ?: 0

    /** The add cell opens the album, where the user picks a noisy picture (well over Luban's 5 KB). */
    private fun FeedbackActivity.pick(name: String) {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        val image = BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).apply { for (x in 0 until 300) for (y in 0 until 200) setRGB(x, y, Random.nextInt()) }
        // ImageIO picks the format from the extension, so "a.jpg" is written as JPEG and "b.gif"
        // as GIF.
        ImageIO.write(image, file.extension, file)
        val count = cells().size
        // The last cell is the add cell; the album result delivered back to the activity is this
        // single photo.
        cells().last().performClick()
        val album = shadowOf(this).nextStartedActivityForResult.intent
        shadowOf(this).receiveResult(album, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, arrayListOf(Photo(file.path))))
        // Done when a cell was added, or when the last cell stopped being the add cell, which
        // happens when the fourth photo fills the grid.
        idleUntil { cells().size > count || !cells().last().isAdd() }
    }

    @Test
    fun sendNeedsTenCharactersAndAContact() {
        backend.signIn()
        val activity = openFeedback()
        assertEquals("意见反馈", activity.titleTv.text)
        activity.feedback_contact_infor_et.setText("13800000000")
        activity.feedback_content_et.setText("保存不了")
        // Four characters fail the length rule, so the button stays inactive and sending toasts
        // that rule.
        assertFalse(activity.active())
        activity.feedback_send_button.performClick()
        assertTrue(toasted("请填写反馈内容，需大于10个字。"))
        activity.feedback_contact_infor_et.setText("")
        activity.feedback_content_et.setText(text)
        // The twelve-character text passes the length rule, but an empty contact still keeps the
        // button inactive and is toasted.
        assertFalse(activity.active())
        activity.feedback_send_button.performClick()
        assertTrue(toasted("请填写联系方式哦。"))
        activity.feedback_contact_infor_et.setText("13800000000")
        // With both fields valid the button turns active; nothing has been sent yet.
        assertTrue(activity.active() && backend.server.feedbacks.isEmpty())
    }

    @Test
    fun photosUpToFourAreCompressedAndSentWithTheText() {
        backend.signIn()
        val activity = openFeedback()
        val before = compressed()
        activity.pick("a.jpg")
        activity.pick("b.gif")
        assertEquals(before + 1, compressed())
        activity.pick("c.jpg")
        activity.pick("d.jpg")
        assertTrue(activity.cells().size == 4 && activity.cells().none { it.isAdd() })
        // Deleting the first photo brings the add cell back as the fourth cell.
        activity.cells()[0].findViewById<View>(R.id.upPhotoDeleteTv).performClick()
        assertTrue(activity.cells().size == 4 && activity.cells().last().isAdd())
        activity.feedback_content_et.setText(text)
        activity.feedback_contact_infor_et.setText("13800000000")
        activity.feedback_send_button.performClick()
        idleUntil { toasted("发送反馈成功，感谢您的反馈。") }
        val sent = backend.server.feedbacks.single()
        assertEquals(listOf(text, "13800000000", "1", Build.MODEL, "${Build.VERSION.SDK_INT}"),
            listOf("content", "user_contact", "feed_type", "device_model", "system_version").map { sent[it].asString })
        val images = sent["images"].asJsonArray.map { Base64.decode(it.asString, Base64.DEFAULT) }
        // Four picks minus the deleted first leave three images; each decodes from base64 to bytes
        // starting with the JPEG marker FF D8.
        assertTrue(images.size == 3 && images.all { it[0] == 0xFF.toByte() && it[1] == 0xD8.toByte() })
        assertEquals("", "${activity.feedback_content_et.text}${activity.feedback_contact_infor_et.text}")
        assertTrue(activity.cells().size == 1 && !popupShown())
    }

    @Test
    fun sendErrorsAreShownAndTheTextStays() {
        backend.signIn()
        val activity = openFeedback()
        activity.feedback_content_et.setText(text)
        activity.feedback_contact_infor_et.setText("13800000000")
        // A server error and then offline mode must both keep the typed text and record no
        // feedback.
        backend.server.failNext("feedback", 500, "反馈服务繁忙")
        activity.feedback_send_button.performClick()
        idleUntil { toasted("反馈服务繁忙") }
        backend.offline()
        activity.feedback_send_button.performClick()
        idleUntil { toasted("未检测到网络") }
        assertFalse(popupShown())
        assertEquals(text, activity.feedback_content_et.text.toString())
        assertTrue(backend.server.feedbacks.isEmpty())
    }

    @Test
    fun wechatGroupQrIsSaved() {
        backend.signIn()
        val activity = openFeedback()
        // The feedback screen loads the QR url from the server before the join button is used.
        idleUntil { activity.mUrl == backend.server.fileUrl("static/qrcode.png") }
        activity.jionWechatBtn.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("contactDialog") as ContactDialog
        dialog.copyWechatImg.performClick()
        idleUntil { toasted("下载完成！") }
        // toasted also finds earlier toasts, so the progress toast can be checked after
        // completion.
        assertTrue(toasted("正在下载..."))
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IDPhoto").listFiles()!!
        assertTrue(saved.any { it.readBytes().contentEquals(backend.server.files["static/qrcode.png"]) })
        // The next download of the file is dropped, which ends in the retry toast.
        backend.server.dropNext("oss/static/qrcode.png", 1)
        dialog.copyWechatImg.performClick()
        idleUntil { toasted("下载失败,请重试！") }
        // With the file removed from the server, saving ends in a different failure toast.
        backend.server.files.remove("static/qrcode.png")
        dialog.copyWechatImg.performClick()
        idleUntil { toasted("保存失败! 请稍候重试！") }
        dialog.closeImg.performClick()
        idle()
        assertFalse(dialog.isAdded)
    }
}
