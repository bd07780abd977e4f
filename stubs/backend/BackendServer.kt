/*
 * Stand-in for the app's backend server, which cannot be had here: a small working replacement,
 * in memory, listening on this machine only. It answers the app's form POSTs with
 * {"code": .., "msg": .., "data": ..}, code 200 for success: SMS login codes (the code it "texts"
 * goes to its log), login by phone and code or by a WeChat code (exchanged with the WeChat sign-in
 * stand-in), tokens that expire (401) and are refreshed, user info, and coin records per user.
 */
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import wechat.WeChatAccount
import wechat.WeChatSignIn
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.logging.Logger
import kotlin.random.Random

class BackendServer(port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val log = Logger.getLogger("BackendServer")
    private val gson = Gson()

    private class User(val id: Long, val created: Long) {
        var phone = ""
        var name = ""
        var portrait = ""
        var deviceNo = ""
        var jpushId = ""
        var token = ""
        var wechat: WeChatAccount? = null
        val coins = ArrayList<Map<String, Any>>()
    }

    private val users = ArrayList<User>()
    private val tokenExpiry = HashMap<String, Long>()
    private val smsCodes = HashMap<String, String>()

    /** How long a token is good for. */
    var tokenLifetimeMillis = 30 * 60 * 1000L

    /** The path of every request received, in order. */
    val received = CopyOnWriteArrayList<String>()

    val url: String
        get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): BackendServer = apply {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
        log.info("listening on $url")
    }

    fun stop() = server.stop(0)

    /** The last code texted to phone. */
    @Synchronized
    fun smsCode(phone: String): String? = smsCodes[phone]

    /** Signs in (and up) the user of phone without a code; answers the user id and a new token. */
    @Synchronized
    fun signIn(phone: String): Pair<Long, String> = userByPhone(phone).let { it.id to issueToken(it) }

    /** Every token issued so far stops being good. */
    @Synchronized
    fun expireTokens() = tokenExpiry.replaceAll { _, _ -> 0L }

    @Synchronized
    fun addCoinRecord(userId: Long, remake: String, changeType: Int, coin: Int) {
        val createTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        users.first { it.id == userId }.coins +=
            mapOf("remake" to remake, "createTime" to createTime, "changeType" to changeType, "coin" to coin)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        received += path
        val form = exchange.requestBody.readBytes().decodeToString().split('&').filter { it.contains('=') }
            .associate { field -> field.split('=', limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it[1] } }
        val reply = synchronized(this) { reply(path, form, exchange.requestHeaders.getFirst("token")) }
        val body = gson.toJson(mapOf("code" to reply.first, "msg" to reply.second, "data" to reply.third)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun reply(path: String, form: Map<String, String>, token: String?): Triple<Int, String, Any?> {
        val ok = { data: Any? -> Triple(200, "成功", data) }
        val fail = { message: String -> Triple(-1, message, null) }
        val byUuid = users.firstOrNull { it.id == form["uuid"]?.toLongOrNull() }
        return when (path) {
            "user/sendSmsCode" -> {
                val phone = form["phone"].orEmpty()
                if (!PHONE.matches(phone)) return Triple(-101, "手机号格式不正确", null)
                val code = Random.nextInt(100000, 1000000).toString()
                smsCodes[phone] = code
                log.info("SMS to $phone: your login code is $code")
                Triple(200, "验证码已发送", null)
            }
            "user/loginByTel" -> {
                val phone = form["phone"].orEmpty()
                if (smsCodes[phone] == null || smsCodes[phone] != form["code"]) return fail("验证码错误")
                smsCodes.remove(phone)
                val user = userByPhone(phone)
                form["deviceNo"]?.let { user.deviceNo = it }
                issueToken(user)
                ok(session(user))
            }
            "user/loginByWechat" -> {
                val account = WeChatSignIn.exchange(form["code"].orEmpty()) ?: return fail("微信授权失败")
                val user = users.firstOrNull { it.wechat?.openid == account.openid }
                    ?: newUser().apply { name = account.nickname ?: "微信用户"; portrait = account.headimgurl.orEmpty() }
                user.wechat = account
                issueToken(user)
                ok(session(user))
            }
            "user/updateToken" -> byUuid?.let { issueToken(it); ok(session(it)) } ?: fail("用户不存在")
            "user/getUserInfo" -> byUuid?.let { it.jpushId = form["jpushId"].orEmpty(); ok(session(it)) } ?: fail("用户不存在")
            "user/coinRecords" -> {
                val userId = tokenUser(token) ?: return Triple(401, "登录已过期", null)
                val spent = form["type"] == "0"
                ok(mapOf("list" to users.first { it.id == userId }.coins.filter { (it["changeType"] == 0) == spent }))
            }
            else -> Triple(404, "没有这个接口", null)
        }
    }

    private fun tokenUser(token: String?): Long? {
        if (token == null || (tokenExpiry[token] ?: 0L) < System.currentTimeMillis()) return null
        return users.firstOrNull { it.token == token }?.id
    }

    private fun newUser() = User(users.size + 1L, System.currentTimeMillis()).also { users += it }

    private fun userByPhone(phone: String) = users.firstOrNull { it.phone == phone }
        ?: newUser().apply { this.phone = phone; name = "用户" + phone.takeLast(4) }

    private fun issueToken(user: User): String {
        user.token = UUID.randomUUID().toString()
        tokenExpiry[user.token] = System.currentTimeMillis() + tokenLifetimeMillis
        return user.token
    }

    /** The user's session as the app reads it (LoginEntity); wechat only when WeChat shared a profile. */
    private fun session(user: User) = mapOf(
        "token" to user.token,
        "user" to mapOf(
            "id" to user.id, "name" to user.name, "phone" to user.phone, "type" to 2, "deviceNo" to user.deviceNo,
            "portrait" to user.portrait, "preference" to 0, "spreadChannel" to "official",
            "phoned" to user.phone.isNotEmpty(), "wechated" to (user.wechat != null), "created" to user.created
        ),
        "wechat" to user.wechat?.takeIf { it.nickname != null && it.headimgurl != null }
            ?.let { mapOf("nickname" to it.nickname, "headimgurl" to it.headimgurl) }
    )

    companion object {
        private val PHONE = Regex("1\\d{10}")
    }
}
