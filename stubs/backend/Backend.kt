// Stand-in for the app's backend (the ApiService server under /api/V2/ and the invoice API under the same base),
// which can't be had here: a small HTTP server on 127.0.0.1 keeping its state in memory. Photo making is a plain
// renderer (the uploaded image drawn onto the spec's pixel size over the background colour); payment is billing:
// orders stay unpaid, only a caller of markPaid (a test) marks one paid.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO
import kotlin.math.min

class Backend private constructor(private val server: HttpServer) {
    val url = "http://127.0.0.1:${server.address.port}/api/V2/"

    class User(val key: String, val id: String) {
        var nickname = "游客$id"
        var openId: String? = null
        val cards = mutableListOf<String>()
        val coupons = mutableListOf<Coupon>()
        val activities = mutableSetOf<String>()
    }

    class Coupon(
        val coupon_id: Int, val code: String?, val coupon_name: String, val coupon_amount: Int, val coupon_type: Int,
        val expired_time: Long, val additional_parameters: Map<String, Any?>
    ) {
        @Transient var used = false
    }

    class Spec(val id: Int, val name: String, val px: List<Int>, val mm: List<Int>, val fileMin: Int?, val fileMax: Int?, val print: Boolean)

    class Serial(val serial: String, val keys: List<String>, val colors: List<Int>, val spec: Spec?, val size: List<Int>)

    class Order(
        @Transient val user: User, @Transient val serial: Serial, val order_id: String, val fee: Int, val serial_number: String,
        val back_number: Int, val is_fair: Boolean, val url: List<String>, val px_size: List<String>, val spec_name: String?,
        val is_print: Boolean, val create_time: Long, val back_colors: List<Map<String, Int>>
    ) {
        var spec_add_params = mapOf("exp" to "")
        var order_state = false
        var extraction_code: String? = null
        @Transient var invoiced = false
    }

    class Title(@Transient val user: User, val rise_id: Int) {
        var rise_name = ""; var rise_type = 0; var rise_key = ""; var state = 0; var email = ""; var address = ""
        var company_phone = ""; var bank_name = ""; var bank_id = ""
    }

    class Invoice(
        @Transient val user: User, val invoice_id: String, val fee: Int, val rise_name: String, val email: String, val create_time: Long,
        @Transient val order_ids: List<String>
    ) {
        var state = 0
        var remark = ""
    }

    private class Task(val result: Map<String, Any?>) { var polls = 0 }

    private val gson = Gson()
    private var seq = 0
    val users = mutableMapOf<String, User>()
    val files = mutableMapOf<String, ByteArray>()
    private val uploads = mutableSetOf<String>()
    private val credentials = mutableMapOf<String, String>()
    private val tasks = mutableMapOf<String, Task>()
    private val serials = mutableMapOf<String, Serial>()
    val orders = mutableMapOf<String, Order>()
    val titles = mutableListOf<Title>()
    val invoices = mutableListOf<Invoice>()
    val feedbacks = mutableListOf<JsonObject>()
    val mails = mutableListOf<JsonObject>()
    private val failures = mutableMapOf<String, Pair<Int, String>>()
    private val drops = mutableMapOf<String, Int>()

    /** Forgets everything (users, uploads, orders, invoices ...) and stores the fixed pictures again. */
    @Synchronized
    fun reset() {
        seq = 0
        listOf(users, files, credentials, tasks, serials, orders, failures, drops).forEach { it.clear() }
        listOf(uploads, titles, invoices, feedbacks, mails).forEach { it.clear() }
        listOf("banner1" to 0x438EDB, "banner2" to 0xF5A623, "qrcode" to 0x222222, "avatar" to 0x9B9B9B, "group1" to 0x7ED321,
            "group2" to 0x4A90E2, "group3" to 0xD0021B).forEach { (name, rgb) -> files["static/$name.png"] = picture(120, 60, rgb, "png") }
        files["static/course.html"] = "<html><body><h1>拍摄教程</h1><p>光线均匀，背景干净，正对镜头。</p></body></html>".toByteArray()
    }

    /** Billing: the only way an order becomes paid. */
    @Synchronized
    fun markPaid(orderId: String) {
        val order = orders.getValue(orderId)
        order.order_state = true
        order.extraction_code = (100000 + orderId.hashCode().and(0x7FFFFFFF) % 900000).toString()
    }

    /** Invoice processing: 1 = issued, 2 = failed with [remark] as the reason (its orders can be invoiced again). */
    @Synchronized
    fun setInvoiceState(invoiceId: String, state: Int, remark: String = "") {
        val inv = invoices.first { it.invoice_id == invoiceId }.also { it.state = state; it.remark = remark }
        if (state == 2) inv.order_ids.forEach { orders[it]?.invoiced = false }
    }

    /** The server's user with this User-Key (a tourist until [User.openId] is set), created when unknown. */
    @Synchronized
    fun user(key: String) = users.getOrPut(key) { User(key, (10000 + next()).toString()) }

    /** An unpaid order of [userKey] for a photo of spec [specId] on a white background (as ele_order makes one). */
    @Synchronized
    fun addOrder(userKey: String, specId: Int = 1): Order {
        val spec = SPECS.getValue(specId)
        val keys = COLORS.map { store(picture(spec.px[0], spec.px[1], it, "jpg")) }
        return order(user(userKey), serial(keys, COLORS, spec, spec.px), 0, false, PRICES.getValue("ele_price"))
    }

    /** The next request to [path] (relative to the base, e.g. "OAuth2/info") answers {code, error} instead. */
    @Synchronized
    fun failNext(path: String, code: Int, error: String = "服务器繁忙，请稍后重试") {
        failures[path] = code to error
    }

    /**
     * The next [times] requests to [path] get their connection closed with no answer (the client sees an IOException).
     * The invoice client retries a failed connection once, hence 2; the app's API client does not retry.
     */
    @Synchronized
    fun dropNext(path: String, times: Int = 2) {
        drops[path] = times
    }

    fun fileUrl(key: String) = "${url}oss/$key"

    private fun next() = ++seq
    private fun now() = System.currentTimeMillis() / 1000
    private fun ok(vararg pairs: Pair<String, Any?>) = mapOf("code" to 200, *pairs)
    private fun fail(code: Int, error: String) = mapOf("code" to code, "error" to error)
    private fun isEmail(s: String?) = s != null && Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(s)
    private fun JsonObject.str(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.int(name: String) = get(name)?.takeUnless { it.isJsonNull }?.asInt
    private fun JsonObject.arr(name: String) = get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.toList().orEmpty()

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val bytes = ex.requestBody.readBytes()
        if (!path.startsWith("/api/V2/")) return send(ex, 404, "text/plain", ByteArray(0))
        val p = path.removePrefix("/api/V2/")
        drops[p]?.let { if (it > 1) drops[p] = it - 1 else drops.remove(p); return }
        if (p.startsWith("oss/")) return file(ex, p.removePrefix("oss/"), bytes)
        val body = runCatching { JsonParser.parseString(String(bytes)).asJsonObject }.getOrElse { JsonObject() }
        val query = ex.requestURI.query.orEmpty().split('&').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
        val key = ex.requestHeaders.getFirst("User-Key").orEmpty()
        val user = if (key.isEmpty()) null else user(key)
        val answer = failures.remove(p)?.let { fail(it.first, it.second) } ?: route(ex.requestMethod, p, query, body, user)
        if (answer == null) send(ex, 404, "application/json", gson.toJson(fail(404, "no such endpoint: $p")).toByteArray())
        else send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
    }

    private fun file(ex: HttpExchange, key: String, bytes: ByteArray) {
        when (ex.requestMethod) {
            "PUT" -> if (uploads.remove(key)) { files[key] = bytes; send(ex, 200, "text/plain", ByteArray(0)) } else send(ex, 403, "text/plain", ByteArray(0))
            "GET" -> files[key]?.let { send(ex, 200, type(it), it) } ?: send(ex, 404, "text/plain", ByteArray(0))
            else -> send(ex, 405, "text/plain", ByteArray(0))
        }
    }

    private fun type(b: ByteArray) = when {
        b.size > 3 && b[1] == 'P'.code.toByte() && b[2] == 'N'.code.toByte() -> "image/png"
        b.size > 1 && b[0] == 0xFF.toByte() && b[1] == 0xD8.toByte() -> "image/jpeg"
        else -> "text/html; charset=utf-8"
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(m: String, p: String, q: Map<String, String>, b: JsonObject, u: User?): Any? {
        val s = p.split('/')
        val get = m == "GET"
        val post = m == "POST"
        // Endpoints open to every caller.
        when {
            get && p == "version_check" -> return ok("version_name" to "1.5.2")
            get && p == "app_switch" -> return ok(*PRICES.toList().toTypedArray(), "print_platform_id" to 1, "default_beauty_level" to 2,
                "server_beauty_version" to 1, "home_pop" to false)
            get && p == "user_key" -> return User("tk-" + java.util.UUID.randomUUID(), (10000 + next()).toString())
                .also { users[it.key] = it }.let { ok("user_key" to it.key, "user_id" to it.id) }
            get && p == "adver" -> return ok("result" to if (q["type"] == "announcement") listOf(fileUrl("static/banner1.png"), fileUrl("static/banner2.png")) else listOf())
            get && (p == "home_specs" || p == "hot_specs") -> return ok("result" to HOT.map { specInfo(SPECS.getValue(it)) })
            get && p == "specs_group" -> return ok("result" to GROUPS.mapIndexed { i, (name, ids) ->
                mapOf("group_name" to name, "group_pic_url" to fileUrl("static/group${i + 1}.png"), "specs" to ids.map { flat(SPECS.getValue(it)) })
            })
            get && s[0] == "specs" && s.size == 2 -> return ok("result" to SPECS.values.filter { s[1] in it.name }.map(::specInfo))
            get && s[0] == "specs_by_id" -> return SPECS[s.getOrNull(1)?.toIntOrNull()]?.let { ok("result" to specInfo(it)) } ?: fail(404, "规格不存在")
            get && s[0] == "problem" -> return if (s.getOrNull(1) == "common_problem") ok("result" to PROBLEMS.map { mapOf("title" to it.first, "content" to it.second) })
                else fail(404, "问题类型不存在")
            get && p == "phonenumber" -> return ok("phone_number" to "400-000-0000", "print_phone_number" to "400-000-0001", "wechat_id" to "idphoto_service")
            get && s[0] == "link_resources" -> return when (s.getOrNull(1)) {
                "photography_course" -> ok("url" to fileUrl("static/course.html"))
                "feedback_qrcode" -> ok("url" to fileUrl("static/qrcode.png"))
                else -> fail(404, "资源不存在")
            }
            get && p == "original_oss_url" -> return "up/${next()}.jpg".let { uploads += it; ok("key" to it, "url" to fileUrl(it)) }
            get && s[0] == "coupons" && s.getOrNull(3) == "inquiry" -> return ACTIVITIES[s[2]]?.let { ok("result" to it.map { t -> coupon(t, null) }) }
                ?: fail(404, "活动不存在")
        }
        if (u == null) return fail(401, "缺少用户标识")
        return when {
            post && (p == "OAuth2/qq" || p == "OAuth2/wechat") -> {
                val id = if (p == "OAuth2/qq") b.str("openid")?.takeIf { b.str("access_token").orEmpty().isNotEmpty() }?.let { "qq:$it" }
                else b.str("code")?.let { "wx:$it" }
                if (id.isNullOrEmpty() || id.endsWith(':')) fail(400, "授权信息无效") else login(u, id)
            }
            post && p == "OAuth2/bind" -> credentials.remove(b.str("credential").orEmpty())?.let { openId ->
                users.values.filter { it.openId == openId }.forEach { drop(it) }
                u.openId = openId; u.nickname = nickname(openId); ok()
            } ?: fail(400, "凭证无效")
            get && p == "OAuth2/info" -> ok("result" to mapOf("nickname" to u.nickname, "head_url" to fileUrl("static/avatar.png"),
                "whether_bind_account" to (u.openId != null), "message_card" to u.cards.size))
            m == "DELETE" && p == "user/cancellation" -> { drop(u); ok() }
            post && p == "feedback" -> if (b.str("content").isNullOrBlank()) fail(400, "反馈内容不能为空")
                else { feedbacks += b.also { it.addProperty("user_key", u.key) }; ok() }
            get && p == "card" -> ok("result" to u.cards)
            post && p == "card/leave_message" -> b.str("message_data")?.takeIf { it.isNotBlank() }?.let { msg ->
                val key = "card/${next()}.jpg"
                files[key] = picture(270, 480, 0xFFE4B5 xor (msg.hashCode() and 0x3F3F3F), "jpg")
                u.cards += fileUrl(key)
                ok("img_url" to fileUrl(key))
            } ?: fail(400, "留言内容不能为空")
            post && s[0] == "coupons" && s.getOrNull(3) == "grant" -> {
                val templates = ACTIVITIES[s[2]]
                when {
                    templates == null -> fail(404, "活动不存在")
                    u.openId == null -> fail(401, "请先登录")
                    !u.activities.add(s[2]) -> fail(449, "您已领取过此优惠卷")
                    else -> { templates.forEach { u.coupons += coupon(it, null) }; ok() }
                }
            }
            post && s[0] == "promo_code" && s.getOrNull(3) == "grant" -> ACTIVITIES[s[2]]?.let { templates ->
                if (u.activities.add("promo:" + s[2])) templates.forEach { u.coupons += coupon(it, "PC${1000 + next()}") }
                ok("result" to u.coupons.filter { it.code != null && !it.used })
            } ?: fail(404, "活动不存在")
            get && p == "coupons" -> ok("result" to mapOf("unused" to u.coupons.filter { !it.used && it.expired_time > now() }))
            post && p == "change_background" -> image(b.str("key"))?.let { img ->
                val keys = COLORS.map { c -> store(render(img, null, c)) }
                val serial = serial(keys, COLORS, null, listOf(img.width, img.height))
                ok("result" to mapOf("serial_number" to serial.serial, "file_name_list" to keys.map(::fileUrl),
                    "back_colors" to COLORS.map { mapOf("start_color" to it, "enc_color" to it) }))
            } ?: fail(404, "图片不存在")
            post && p == "cutout_beauty_cut/async" -> {
                val spec = b.int("spec_id")?.let { SPECS[it] ?: return fail(404, "规格不存在") }
                image(b.str("key"))?.let { img ->
                    val key = store(render(img, spec?.px, 0xFFFFFF))
                    val id = "T${next()}"
                    tasks[id] = Task(mapOf("img_key" to key, "file_name" to fileUrl(key)))
                    ok("task_id" to id)
                } ?: fail(404, "图片不存在")
            }
            get && p.startsWith("cutout_beauty_cut/async/") -> tasks[s.last()]?.let { if (it.polls++ == 0) fail(482, "照片制作中") else ok("result" to it.result) }
                ?: fail(404, "任务不存在")
            post && p == "cutout_beauty_cut/serial_number" -> {
                val keys = listOfNotNull(b.str("img_key")) + b.arr("extra_photo_key").mapNotNull { it.asJsonObject.str("img_key") }
                val spec = SPECS[b.int("spec_id")]
                if (keys.isEmpty() || keys.any { it !in files }) fail(404, "图片不存在")
                else ok("serial_number" to serial(keys.distinct(), keys.distinct().map { 0xFFFFFF }, spec, spec?.px ?: size(keys[0])).serial)
            }
            post && p == "crop_creation_order" -> {
                val crop = b.arr("crop_size").map { it.asInt }
                val img = image(b.str("key"))
                if (img == null) fail(404, "图片不存在") else if (crop.size != 2) fail(400, "裁剪尺寸无效") else {
                    val serial = serial(listOf(store(render(img, crop, 0xFFFFFF))), listOf(0xFFFFFF), null, crop)
                    val order = order(u, serial, 0, false, PRICES.getValue("cut_pirce"))
                    ok("result" to mapOf("fee" to order.fee, "order_id" to order.order_id))
                }
            }
            post && p == "ele_order" -> eleOrder(u, b)
            get && s[0] == "order_state" -> mine(u, s.getOrNull(1))?.let { ok("pay_state" to it.order_state) } ?: fail(404, "订单不存在")
            get && (s[0] == "alipay" || s[0] == "wechat_pay") -> mine(u, s.getOrNull(1))?.let {
                if (it.order_state) fail(400, "订单已支付")
                else if (s[0] == "alipay") ok("result" to "app_id=stand-in&out_trade_no=${it.order_id}&total_amount=${it.fee / 100.0}")
                else ok("result" to mapOf("prepayid" to "wx${it.order_id}", "noncestr" to "n${next()}", "partnerid" to "1900000000",
                    "timestamp" to now().toString(), "sign" to Integer.toHexString("${it.order_id}:${it.fee}".hashCode())))
            } ?: fail(404, "订单不存在")
            post && s[0] == "email" -> mine(u, s.getOrNull(1))?.let {
                when {
                    !it.order_state -> fail(400, "订单未支付")
                    !isEmail(b.str("email")) -> fail(400, "邮箱格式不正确")
                    else -> { mails += b.also { m -> m.addProperty("order_id", it.order_id) }; ok() }
                }
            } ?: fail(404, "订单不存在")
            get && p == "multi_back_ele_order" -> when (q["order_state"] ?: "all") {
                "all" -> ok("order_list_final_ordered" to orders(u) { true })
                "paid" -> ok("order_list_final_ordered" to orders(u) { it.order_state })
                "unpaid" -> ok("order_list_final_ordered" to orders(u) { !it.order_state })
                else -> fail(400, "订单状态参数错误")
            }
            get && s[0] == "multi_back_ele_order" -> mine(u, s.getOrNull(1))?.let { ok("result" to it) } ?: fail(404, "订单不存在")
            get && s[0] == "delete_ele_order" -> mine(u, s.getOrNull(1))?.let { orders.remove(it.order_id); ok() } ?: fail(404, "订单不存在")
            post && p == "print_platform_picture_key" -> {
                val order = orders.values.firstOrNull { it.user == u && it.order_state && it.serial_number == b.str("serial_number") }
                val key = order?.serial?.keys?.getOrNull(b.int("back_number")?.coerceAtLeast(0) ?: 0)
                if (order == null) fail(400, "订单未支付") else if (key == null) fail(400, "背景序号无效") else ok("image_key" to "print-$key")
            }
            else -> invoice(m, s, b, u)
        }
    }

    private fun invoice(m: String, s: List<String>, b: JsonObject, u: User): Any? {
        if (s[0] != "invoice") return null
        val post = m == "POST"
        val id = s.getOrNull(1)
        return when {
            !post && s.size == 1 -> ok("data" to invoices.filter { it.user == u }.reversed())
            !post && id == "rise" -> ok("data" to titles.filter { it.user == u })
            !post && id == "order" -> ok("data" to orders.values.filter { it.user == u && it.order_state && !it.invoiced }
                .map { mapOf("order_id" to it.order_id, "create_time" to it.create_time, "fee" to it.fee) })
            post && id == "rise" && s.size == 2 -> titleCheck(b) ?: Title(u, next()).let { t ->
                titles += t
                fill(t, b, titles.none { it.user == u && it !== t })
                ok("rise_id" to t.rise_id)
            }
            post && id == "rise" && s.getOrNull(3) == "update" -> titles.firstOrNull { it.user == u && it.rise_id == s[2].toIntOrNull() }
                ?.let { t -> titleCheck(b) ?: fill(t, b, t.state == 1).let { ok() } } ?: fail(404, "抬头不存在")
            post && s.size == 1 -> {
                val title = titles.firstOrNull { it.user == u && it.rise_id == b.int("rise_id") }
                val list = b.arr("order_ids").map { orders[it.asString] }
                when {
                    title == null -> fail(404, "抬头不存在")
                    list.isEmpty() -> fail(400, "请选择要开票的订单")
                    list.any { it == null || it.user != u || !it.order_state || it.invoiced } -> fail(400, "订单不可开票")
                    else -> {
                        list.forEach { it!!.invoiced = true }
                        invoices += Invoice(u, "INV${next()}", list.sumOf { it!!.fee }, title.rise_name, title.email, now(), list.map { it!!.order_id })
                        ok()
                    }
                }
            }
            else -> {
                val inv = invoices.firstOrNull { it.user == u && it.invoice_id == id } ?: return fail(404, "发票不存在")
                when {
                    !post && s.getOrNull(2) == "details" -> ok("data" to inv)
                    post && s.getOrNull(2) == "email" -> when {
                        inv.state != 1 -> fail(400, "发票尚未开具")
                        !isEmail(b.str("email")) -> fail(400, "邮箱格式不正确")
                        else -> { mails += b.also { it.addProperty("invoice_id", inv.invoice_id) }; ok() }
                    }
                    else -> null
                }
            }
        }
    }

    private fun titleCheck(b: JsonObject) = when {
        b.str("rise_name").isNullOrBlank() -> fail(400, "抬头名称不能为空")
        b.int("rise_type") == 0 && b.str("rise_key").isNullOrBlank() -> fail(400, "企业抬头税号不能为空")
        !isEmail(b.str("email")) -> fail(400, "邮箱格式不正确")
        else -> null
    }

    private fun fill(t: Title, b: JsonObject, isDefault: Boolean) {
        t.rise_name = b.str("rise_name")!!; t.rise_type = b.int("rise_type") ?: 0; t.rise_key = b.str("rise_key").orEmpty()
        t.email = b.str("email")!!; t.address = b.str("address").orEmpty(); t.company_phone = b.str("company_phone").orEmpty()
        t.bank_name = b.str("bank_name").orEmpty(); t.bank_id = b.str("bank_id").orEmpty()
        if (isDefault || b.get("is_default")?.asBoolean == true) {
            titles.filter { it.user == t.user }.forEach { it.state = 0 }
            t.state = 1
        }
    }

    private fun login(u: User, openId: String): Any {
        val owner = users.values.firstOrNull { it.openId == openId }
        if (owner == null || owner === u) {
            u.openId = openId
            u.nickname = nickname(openId)
            return ok("bind_user_info" to mapOf("user_key" to u.key, "user_id" to u.id))
        }
        val credential = "cred-${next()}"
        credentials[credential] = openId
        return ok("credential" to credential, "bind_user_info" to mapOf("user_key" to owner.key, "user_id" to owner.id))
    }

    private fun nickname(openId: String) = (if (openId.startsWith("qq:")) "QQ用户" else "微信用户") + openId.hashCode().and(0xFFFF)

    private fun drop(u: User) {
        users.remove(u.key)
        orders.values.removeAll { it.user == u }
        titles.removeAll { it.user == u }
        invoices.removeAll { it.user == u }
    }

    private fun eleOrder(u: User, b: JsonObject): Any {
        val serial = serials[b.str("serial_number")] ?: return fail(404, "照片不存在")
        val back = b.int("back_number") ?: 0
        if (back != -1 && back !in serial.keys.indices) return fail(400, "背景序号无效")
        var price = PRICES.getValue(
            when {
                b.get("change_clothes")?.asBoolean == true -> if (back == -1) "change_clothe_multi_background_price" else "change_clothe_price"
                back == -1 -> "multiple_background_price"
                else -> "ele_price"
            }
        )
        val code = b.str("promotion_code").orEmpty()
        val couponId = b.int("coupon_id")?.takeIf { it > 0 }
        val coupon = if (code.isEmpty() && couponId == null) null
        else u.coupons.firstOrNull { (it.code == code || it.coupon_id == couponId) && !it.used && it.expired_time > now() }
            ?: return fail(400, "优惠券不可用")
        if (coupon != null) {
            if (coupon.coupon_type == 1 && price < (coupon.additional_parameters["base_amount"] as? Int ?: 0)) return fail(400, "未达到优惠券使用门槛")
            coupon.used = true
            price = (price - coupon.coupon_amount).coerceAtLeast(0)
        }
        return ok("order_id" to order(u, serial, back, b.get("is_fair")?.asBoolean ?: false, price).order_id)
    }

    private fun order(u: User, serial: Serial, back: Int, fair: Boolean, fee: Int): Order {
        val picked = if (back == -1) serial.keys.indices.toList() else listOf(back)
        val order = Order(u, serial, "E${20240000 + next()}", fee, serial.serial, back, fair, picked.map { fileUrl(serial.keys[it]) },
            serial.size.map(Int::toString), serial.spec?.name ?: "自定义尺寸", serial.spec?.print ?: false, now(),
            picked.map { mapOf("start_color" to serial.colors[it], "enc_color" to serial.colors[it]) })
        orders[order.order_id] = order
        return order
    }

    private fun orders(u: User, filter: (Order) -> Boolean) = orders.values.filter { it.user == u && filter(it) }.reversed()
    private fun mine(u: User, id: String?) = orders[id]?.takeIf { it.user == u }
    private fun serial(keys: List<String>, colors: List<Int>, spec: Spec?, size: List<Int>) =
        Serial("S${next()}", keys, colors, spec, size).also { serials[it.serial] = it }
    private fun image(key: String?) = files[key]?.let { runCatching { ImageIO.read(ByteArrayInputStream(it)) }.getOrNull() }
    private fun size(key: String) = image(key)?.let { listOf(it.width, it.height) } ?: listOf(0, 0)
    private fun store(bytes: ByteArray) = "made/${next()}.jpg".also { files[it] = bytes }

    private fun coupon(t: Coupon, code: String?) =
        Coupon(if (code == null) next() else 0, code, t.coupon_name, t.coupon_amount, t.coupon_type, now() + 30 * 86400, t.additional_parameters)

    private fun specInfo(s: Spec) = mapOf("photo_params" to flat(s) + ("is_print" to s.print))

    private fun flat(s: Spec) = mapOf("spec_id" to s.id, "spec_name" to s.name, "px_size" to s.px.map(Int::toString),
        "mm_size" to s.mm.map(Int::toString), "file_size" to listOf(s.fileMin?.toString(), s.fileMax?.toString()))

    companion object {
        /** Starts a stand-in on a free port of 127.0.0.1; its base URL is [url]. */
        fun start(): Backend {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val backend = Backend(server)
            backend.reset()
            server.createContext("/") { ex ->
                try { backend.handle(ex) } catch (e: Exception) { e.printStackTrace() } finally { ex.close() }
            }
            server.start()
            return backend
        }

        private val PRICES = mapOf("ele_price" to 990, "cut_pirce" to 490, "change_background_price" to 990, "change_bg_and_cut_price" to 1290,
            "multiple_background_price" to 1490, "change_clothe_price" to 1490, "change_clothe_multi_background_price" to 1990,
            "change_clothe_print_price" to 1990, "wedding_ele_price" to 1990, "half_body_price" to 1990, "half_body_multi_background_price" to 2490)

        private val COLORS = listOf(0xFFFFFF, 0x438EDB, 0xFF0000)

        private val SPECS = listOf(
            Spec(1, "一寸", listOf(295, 413), listOf(25, 35), null, null, true),
            Spec(2, "二寸", listOf(413, 579), listOf(35, 49), null, null, true),
            Spec(3, "小一寸", listOf(260, 378), listOf(22, 32), null, null, true),
            Spec(4, "身份证", listOf(358, 441), listOf(26, 32), null, 40 * 1024, false),
            Spec(5, "护照", listOf(390, 567), listOf(33, 48), null, null, true),
            Spec(6, "教师资格证", listOf(295, 413), listOf(25, 35), 10 * 1024, 200 * 1024, false)
        ).associateBy { it.id }

        private val HOT = listOf(1, 2, 4)
        private val GROUPS = listOf("常用尺寸" to listOf(1, 2, 3), "证件办理" to listOf(4, 5), "考试报名" to listOf(6))

        private val PROBLEMS = listOf(
            "照片不合格怎么办？" to "请按拍摄教程重新拍摄，或联系客服协助处理。",
            "支付后如何保存照片？" to "在订单列表点击“保存电子照”，可下载到相册或发送到邮箱。",
            "可以开发票吗？" to "可以，在“我的-发票”中选择已支付订单即可申请。"
        )

        private fun template(name: String, amount: Int, type: Int, note: String, base: Int? = null) =
            Coupon(0, null, name, amount, type, 0, mapOf("base_amount" to base, "coupon_note" to note))

        private val ACTIVITIES = mapOf(
            "oppo_promo_code" to listOf(template("新人立减券", 300, 0, "全场通用"), template("满减券", 500, 1, "满10元可用", 1000)),
            "open_screen_android" to listOf(template("开屏专享券", 200, 0, "电子照可用"))
        )

        private fun picture(w: Int, h: Int, rgb: Int, format: String) = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).let { img ->
            img.createGraphics().apply { color = Color(rgb); fillRect(0, 0, w, h); dispose() }
            ByteArrayOutputStream().also { ImageIO.write(img, format, it) }.toByteArray()
        }

        /** The renderer: [src] scaled to fit [size] (its own size when null), centred on the background colour. */
        private fun render(src: BufferedImage, size: List<Int>?, rgb: Int): ByteArray {
            val (w, h) = size ?: listOf(src.width, src.height)
            val out = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
            val scale = min(w.toDouble() / src.width, h.toDouble() / src.height)
            val sw = (src.width * scale).toInt()
            val sh = (src.height * scale).toInt()
            out.createGraphics().apply {
                color = Color(rgb); fillRect(0, 0, w, h)
                drawImage(src, (w - sw) / 2, (h - sh) / 2, sw, sh, null)
                dispose()
            }
            return ByteArrayOutputStream().also { ImageIO.write(out, "jpg", it) }.toByteArray()
        }
    }
}
