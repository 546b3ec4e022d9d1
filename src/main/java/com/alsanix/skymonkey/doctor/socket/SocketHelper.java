/*
 * Keeps one TCP connection to a server whose IP and port are cached in shared preferences, and
 * delivers messages over it one at a time, each waiting for a receipt. If the endpoint is missing,
 * GetKeepServerInfoHelper fetches it first. connect() opens the socket on a background thread,
 * tunes TCP keepalive, starts a ReceiveThread and writes the login message. send() files each
 * message in an insertion-ordered cache keyed by sequence numbers 1–99, and a SendThread writes
 * the oldest entry. handleReceived matches the reply against pendingSeqNo, drops the confirmed
 * entry and sends the next one. Errors go through restartSocket (close, then reconnect 100 ms
 * later) or, after a read error, a 30-second handler countdown.
 */
package com.alsanix.skymonkey.doctor.socket;

import agora.openlive.ui.LiveRoomActivity;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.manager.GetKeepServerInfoHelper;
import com.alsanix.skymonkey.doctor.socket.msg.LoginMsg;
import com.alsanix.skymonkey.doctor.socket.msg.VideoConDownMsg;
import com.alsanix.skymonkey.doctor.socket.msg.VideoOtherLeaveMsg;
import com.alsanix.skymonkey.doctor.socket.msg.base.SocketMsgBase;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.SocketException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The constructor is private, so the single shared instance comes only from getInstance.
 */
public class SocketHelper {

    /**
     * Starting value of both reply fields until a video message has been written and its key
     * recorded.
     */
    public static final String DEFAULT_REPLY = "1";
    /**
     * Static write flag shared by all SendThreads: it is true only while writeTo runs, and other
     * SendThreads spin until it clears.
     */
    public static boolean sending = false;
    /**
     * 重连时间（单位：秒）
     */
    private static final int RECONNECT_DELAY_SECONDS = 30;
    public static final String TAG = "SocketHelper";
    public static final int MSG_OPEN = 200;
    public static final String REASON_USER_INITIATED = "用户主动登录";
    /**
     * If a receipt is still awaited more than 10,000 ms after lastSendTime, send() treats the
     * connection as stuck.
     */
    private static final int SEND_TIMEOUT_MS = 10000;
    public static final int MSG_COUNTDOWN = 201;
    private static final int KEEP_ALIVE_COUNT = 6;
    /**
     * Option numbers handed to setsockoptInt at IPPROTO_TCP level; they are Linux's TCP_KEEPIDLE,
     * TCP_KEEPINTVL and TCP_KEEPCNT.
     */
    private static final int SOCKOPT_KEEPIDLE = 4;
    private static final int SOCKOPT_KEEPINTVL = 5;
    private static final int SOCKOPT_KEEPCNT = 6;
    /**
     * Set to the key of the last VideoConDownMsg written; a confirmed reply equal to this or
     * videoOtherLeaveReply stops the check thread.
     */
    public String videoConDownReply = DEFAULT_REPLY;
    public String videoOtherLeaveReply = DEFAULT_REPLY;
    private static SocketHelper instance;
    /**
     * True from a successful open until close's posted runnable runs; isSocketOpen requires it.
     */
    private boolean connected;
    /**
     * Makes a second close() return while the first close's runnable is still queued.
     */
    private boolean closing;
    /**
     * Set while the connect thread opens the socket, so a concurrent connect() returns early.
     */
    private boolean connecting;
    /**
     * Loop condition of CheckSocketThread; startCheckThread and stopCheckThread flip it.
     */
    private boolean checking;
    /**
     * Uptime of the last write attempt, used by send() for the 10-second stuck check.
     */
    private long lastSendTime;
    private int countdown;
    private Socket socket = null;
    private DataInputStream inputStream = null;
    private DataOutputStream outputStream = null;
    /**
     * Created on the first successful connect and reused after that; it is never cached, and
     * resetState clears it so the next connect builds a new one.
     */
    private LoginMsg loginMsg;
    private ReceiveThread receiveThread;
    /**
     * Loop condition of ReceiveThread: connect clears it and close sets it.
     */
    private boolean receiveStopped = true;
    /**
     * 接收锁，发送后等待消息回执时为true
     */
    private boolean waitingReply = true;
    /**
     * 消息缓存
     */
    private LinkedHashMap<Integer, SocketMsgBase> msgCache = new LinkedHashMap<>();
    /**
     * 消息序列号0~99
     */
    private int seqNo = 0;
    /**
     * Sequence number of the message whose receipt is awaited; 0 means none, and with loginMsg set
     * the next reply is treated as the login receipt.
     */
    private int pendingSeqNo = 0;
    /**
     * Set while a restart is scheduled, so overlapping restartSocket calls only log.
     */
    private boolean restarting;

    /**
     * All delayed work runs on this handler: countdown ticks, close's teardown and restartSocket's
     * delayed reconnect. MSG_OPEN does nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_OPEN:
                    break;
                case MSG_COUNTDOWN:
                    // Decrementing before each tick means a countdown of 30 reaches 0 on the 30th
                    // one-second tick.
                    countdown--;
                    tickCountdown();
                    break;
                default:
                    break;
            }
        }
    };

    private SocketHelper() {
    }

    /**
     * Removes any queued tick first, so two countdowns never run at once, then ticks immediately.
     */
    private void startCountdown(int delayInSec) {
        handler.removeMessages(MSG_COUNTDOWN);
        countdown = delayInSec;
        SocketLogger.logSocketError(TAG, "与服务器断开 倒计时");
        tickCountdown();
    }

    /**
     * Example: startCountdown(30) logs 30 and posts a tick; each second the handler decrements and
     * calls back here, until countdown is 0 and connect() runs with no further tick posted.
     */
    public void tickCountdown() {
        SocketLogger.logSocketError(TAG, "与服务器断开 [time]" + countdown);
        if (countdown <= 0) {
            SocketLogger.logSocketError(TAG, "与服务器断开 倒计时结束");
            connect();
            handler.removeMessages(MSG_COUNTDOWN);
            if (null != MyApp.stackInstance().getCurrentActivity()) {
                boolean isLiveRoom = MyApp.stackInstance().getCurrentActivity() instanceof LiveRoomActivity;
            }

        } else {
            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
        }
    }

    /**
     * Lazy creation under the class lock; the inner null check keeps two threads that both passed
     * the outer check from creating two instances.
     */
    public static SocketHelper getInstance() {
        if (instance == null) {
            synchronized (SocketHelper.class) {
                if (instance == null) {
                    instance = new SocketHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化socket
     */
    public void connect() {
        // A user id of -1 means no login, and no socket is opened.
        if (Integer.parseInt(JKUser.getInstance().getUserId()) == -1) {
            SocketLogger.logSocketStart(TAG, "未登录不能开启socket");
            return;
        }
        final String socketIp = (String) SharePreferencesFactory.getDefault().getValue("socket_ip_string", "");
        final int socketPort = (int) SharePreferencesFactory.getDefault().getValue("socket_port_int", -1);
        // With no stored endpoint, the request is deferred: fetchServerInfo stores the result and
        // calls connect() again.
        if (TextUtils.isEmpty(socketIp) || socketPort == -1) {
            fetchServerInfo();
            return;
        }
        // Opening runs off the calling thread because the Socket constructor blocks on the
        // network.
        Thread startThread = new Thread() {
            @Override
            public void run() {
                boolean closed;
                try {
                    // Connects to the server at IP address and port number.
                    if (isSocketOpen()) {
                        SocketLogger.logSocketStart(TAG, "建立连接：失败,已经开启");
                        return;
                    } else if (connecting) {
                        return;
                    }
                    // Set before the blocking open, so a connect() arriving during it returns at
                    // the check above.
                    connecting = true;
                    SocketLogger.logSocketStart(TAG, "建立连接：开始连接");
                    socket = new Socket(socketIp, socketPort);
                    // Passes 6000, 6000 and 5 directly as keepalive idle time, probe interval and
                    // probe count.
                    setSocketOptions(socket, 6000, 6000, 5);
                    // Integer.MAX_VALUE ms, about 24.8 days, so in practice reads block until data
                    // arrives or the connection fails.
                    socket.setSoTimeout(Integer.MAX_VALUE);
                    inputStream = new DataInputStream(
                            socket.getInputStream());
                    outputStream = new DataOutputStream(
                            socket.getOutputStream());
                } catch (IOException e) {
                    connecting = false;
                    e.printStackTrace();
                    SocketLogger.logSocketStart(TAG, "建立连接：开启连接失败");
                    closed = false;
                    connected = closed;
                    fetchServerInfo();
                    return;
                } catch (Exception e) {
                    connecting = false;
                    if (e instanceof ErrnoException) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                restartSocket("开启Socket");
                            }
                        });
                        return;
                    }
                }
                // The connection is up, so a pending countdown reconnect is cancelled.
                handler.removeMessages(MSG_COUNTDOWN);
                SocketLogger.logSocketStart(TAG, "建立连接：连接成功");
                receiveStopped = false;
                // ReceiveThread captures the socket field when constructed, so it has to be
                // created after the socket is assigned above.
                receiveThread = new ReceiveThread();
                receiveThread.start();
                connected = true;
                // Releases the receipt lock, and a pendingSeqNo of 0 makes handleReceived take the
                // next reply as the login receipt.
                waitingReply = false;
                pendingSeqNo = 0;
                SystemClock.sleep(50);
                // Reusing one LoginMsg keeps its seqNo and cmd stable, and handleReceived builds
                // the expected login key from them.
                if (loginMsg == null) {
                    loginMsg = new LoginMsg("开启Socket");
                }
                printCache();
                // Clears the static write flag, so the login SendThread does not wait on a write
                // begun on the previous connection.
                sending = false;
                // The login goes out through its own SendThread constructor and bypasses the
                // cache.
                new SendThread(loginMsg).start();
                // Cleared only at the end, so connect() calls made during the whole setup return
                // early.
                connecting = false;
            }
        };
        startThread.start();
    }

    /**
     * Asynchronous: success stores ip and port and reconnects, while failure only logs and
     * schedules no retry.
     */
    private void fetchServerInfo() {
        GetKeepServerInfoHelper.requestServerInfo(new GetKeepServerInfoHelper.GetKeepServerInfoCallBack() {
            @Override
            public void onSuccess(String ip, int port) {
                SharePreferencesFactory.getDefault().putValue("socket_ip_string", ip);
                SharePreferencesFactory.getDefault().putValue("socket_port_int", port);
                SocketLogger.logSocketStart(TAG, String.format("socket info : %s:%d", ip, port));
                connect();
            }

            @Override
            public void onFailure(Exception ex) {
                SocketLogger.logSocketStart(TAG, ex == null ? "error" : ex.getMessage());
            }
        });
    }

    /**
     * Dropping the stored endpoint makes the next connect() fetch it again.
     */
    public static void clearServerInfo() {
        SharePreferencesFactory.getDefault().remove2("socket_ip_string");
        SharePreferencesFactory.getDefault().remove2("socket_port_int");
    }

    /**
     * 接收服务器的消息处理
     */
    class ReceiveThread extends Thread {
        // The connection this thread reads; a later connect replaces the socket field.
        private final Socket own = socket;

        /**
         * Each read returns up to 1024 bytes, and each chunk becomes one string of signed decimal
         * byte values passed to handleReceived; the loop ends when the socket is no longer open or
         * close() sets receiveStopped.
         */
        @Override
        public void run() {
            String receiveStr;
            try {
                while (isSocketOpen() && !receiveStopped) {
                    byte[] receive = new byte[1024];
                    int len = inputStream.read(receive);
                    SocketLogger.logSocketReceive(TAG, " 接收消息 byte len:" + len);
                    // read returns -1 once the peer has closed its side, which is handled as a
                    // broken connection.
                    if (len < 0) {
                        restartSocket("接收消息len < 0");
                        return;
                    }
                    // Example: bytes 3, 10, 0 give "3100" and a byte 0xFF gives "-1"; the receipt
                    // keys compared against are in this same digit form.
                    receiveStr = "";
                    for (int i = 0; i < len; i++) {
                        receiveStr += receive[i];
                    }
                    handleReceived(receiveStr);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A connection that has since been replaced is closed on its own, so the newer
                // one stays up.
                if (own != socket) {
                    try {
                        own.close();
                    } catch (IOException ignored) {
                    }
                    return;
                }
                // For the current connection a read error does not restart at once: it closes,
                // marks disconnected and waits out the 30-second countdown.
                close();
                connected = false;
                startCountdown(RECONNECT_DELAY_SECONDS);
                SocketLogger.logSocketReceive(TAG, "接收消息：读取接收数据异常;" + e.getMessage());
            } catch (NullPointerException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        restartSocket("接收消息,输入流in为null");
                    }
                });
            } catch (Exception ex) {
                // Only an ErrnoException triggers a restart here; any other exception just ends
                // the thread.
                if (ex instanceof ErrnoException) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            restartSocket("接收消息,Connection timed out");
                        }
                    });
                }
            }
            SocketLogger.logSocketReceive(TAG, " 不能接收消息");
        }

        /**
         * Synchronizes on the helper, the same lock as send, addToCache and restartSocket, so
         * cache and pendingSeqNo updates do not interleave with them.
         */
        private void handleReceived(String receiveStr) {
            synchronized (SocketHelper.this) {
            // Any received data releases the receipt lock, so the next send() can start a
            // SendThread.
            waitingReply = false;
            // The login reply carries the login's seqNo and cmd followed by 0; for example seqNo 0
            // and cmd 5 give "050", and endsWith tolerates earlier bytes in the same chunk.
            if (loginMsg != null && pendingSeqNo == 0) {// 如果是登录
                pendingSeqNo = 0;
                // 我们发送登录消息是以0作为seqno返回给我们的，这个时候就不能以正常维护的seqno进行去消息缓存
                String loginResponse = String.format("%d%d0", loginMsg.getSeqNo(), loginMsg.getCmd());
                if (receiveStr.endsWith(loginResponse)) {// 登录消息回执收到了
                    // After the login receipt the oldest cached message is sent; send() re-caches
                    // only messages not already present, so it is not duplicated.
                    if (getFirstCachedMsg() != null) {
                        send(getFirstCachedMsg());// 登录用户获取缓存中第一条消息并发送
                    }
                    return;
                }
            }

            // With no entry for pendingSeqNo (nothing pending, or already removed), the data is
            // ignored apart from the reset below.
            SocketMsgBase msg = msgCache.get(pendingSeqNo);
            if (msg != null) {
                if (msg.confirmReceipt(receiveStr)) {
                    SocketLogger.logSocketReceive(TAG,
                            String.format("接收[success]  receiveStr:%s  预测接收:%s",
                                    receiveStr, msg.getMsgKey()));
                    // Each confirmed receipt removes its entry and sends the next oldest, so the
                    // cache drains in insertion order, one message per receipt.
                    msgCache.remove(pendingSeqNo);// 确认收到，清除消息缓存
                    if (receiveStr.equals(videoConDownReply)
                            || receiveStr.equals(videoOtherLeaveReply)) {
                        stopCheckThread();// 关闭检测线程
                    }
                    pendingSeqNo = 0;
                    if (getFirstCachedMsg() != null) {
                        send(getFirstCachedMsg());// 取缓存中第一条消息并发送
                    }
                } else {
                    // A reply that does not match is handled as a broken connection; the message
                    // stays cached and goes out again after the next login receipt.
                    restartSocket(String.format("接收[fail]  receiveStr:%s  预测接收:%s",
                            receiveStr, msg.getMsgKey()));
                }
            }
            pendingSeqNo = 0;
            }
        }
    }

    /**
     * Writes a single message on its own thread, so send() never blocks on the stream.
     */
    private class SendThread extends Thread {
        private SocketMsgBase msg;

        /**
         * Takes the oldest cached message when constructed, so send() delivers in cache order
         * rather than the message it was given.
         */
        private SendThread() {
            if (msg == null) {
                msg = getFirstCachedMsg();
                if (msg != null) {
                    SocketLogger.logSocketSend(TAG, "取出缓存中第一个消息");
                }
            }
        }

        private SendThread(LoginMsg loginMsg) {
            msg = loginMsg;
        }

        // 发送
        @Override
        public void run() {
            super.run();
            // A null message means the cache is empty; a message already received is not written
            // again.
            if (msg == null) {
                SocketLogger.logSocketSend(TAG, "所有缓存消息已发送");
                return;
            } else if (msg.isReceived()) {
                SocketLogger.logSocketSend(TAG, "此消息已经接收成功");
                return;
            }
            // Polls in 1 ms steps while another SendThread is writing.
            while (sending) {
                SocketLogger.logSocketSend(TAG, "发送流处理中...");
                SystemClock.sleep(1);
            }
            // Lock and timestamp are set before writing, so send()'s 10-second check measures from
            // this attempt.
            sending = true;
            waitingReply = true;
            lastSendTime = SystemClock.uptimeMillis();
            // Only a successful write records pendingSeqNo, which is what the next reply is
            // matched against.
            if (msg.writeTo(outputStream)) {
                sending = false;
                pendingSeqNo = msg.getSeqNo();
                if (msg instanceof VideoConDownMsg) {
                    videoConDownReply = msg.getMsgKey();
                }
                if (msg instanceof VideoOtherLeaveMsg) {
                    videoOtherLeaveReply = msg.getMsgKey();
                }
            } else {
                // Both locks are released before restarting, so a later send() is not blocked by
                // this failed attempt.
                sending = false;
                waitingReply = false;
                restartSocket("发送消息");
            }
        }
    }

    /**
     * The message is cached first, so a message passed while the link is locked or closed still
     * goes out later, either through the receipt chain or after the login receipt.
     */
    public synchronized void send(SocketMsgBase msg) {
        if (msg == null) {
            return;
        }
        if (msg != loginMsg && !msg.isReceived()) {
            addToCache(msg);
        }

        // Example: lastSendTime 1,000 and uptime 12,000 give 11,000 > 10,000, so the connection is
        // treated as stuck and the new message is not sent in this call.
        if (waitingReply
                && SystemClock.uptimeMillis() - lastSendTime > SEND_TIMEOUT_MS) {
            // stuck, server not responding
            if (pendingSeqNo == 0) {
                restartSocket(String.format("发送锁超过%d秒", SEND_TIMEOUT_MS / 1000));
            } else {
                // Drops the unanswered message and removeMsg2 restarts the socket; if no entry
                // exists for pendingSeqNo, removeMsg2 only logs.
                removeMsg2(msgCache.get(pendingSeqNo));
            }
        } else if (isSocketOpen()) {
            // While a receipt is awaited the message just waits in the cache.
            if (waitingReply) {
                SocketLogger.logSocketSend(TAG, "lock，有消息未接收到");
            } else {
                if (msg == loginMsg) {
                    new SendThread(loginMsg).start();
                } else {
                    new SendThread().start();
                }
            }
        } else {
            // When the socket is not open, a restart is requested and the message stays cached.
            restartSocket("准备发送消息");
        }
    }

    /**
     * 关闭socket
     */
    public void close() {
        // Does nothing unless connected, and ignores repeated calls until the posted teardown has
        // run.
        if (!connected) {
            return;
        } else if (closing) {
            return;
        }
        closing = true;
        // Blocks new writes and stops the read loop right away; connect() clears waitingReply
        // again.
        waitingReply = true;
        receiveStopped = true;
        // The teardown runs later on the handler thread; a read between this post and the nulling
        // below still uses the old stream, and a read afterwards lands in ReceiveThread's
        // NullPointerException branch.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (socket != null) {
                    try {
                        // Shuts down output, then input, then closes the socket, and closes the
                        // streams after it.
                        socket.shutdownOutput();
                        socket.shutdownInput();
                        socket.close();
                        outputStream.close();
                        inputStream.close();
                        SocketLogger.logSocketClose(TAG, "关闭：成功");
                    } catch (IOException e) {
                        SocketLogger.logSocketClose(TAG, "关闭：关闭异常" + e.getMessage());
                        if (e.getMessage().contains("Transport endpoint is not connected")) {// 一般都是服务器端去关闭的socket
                            SocketLogger.logSocketClose(TAG, "服务器可能关闭过socket");
                        }
                    } finally {
                        // Closes the socket again whether or not the sequence above failed
                        // partway.
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    socket = null;
                    connected = false;
                } else {
                    connected = false;
                    SocketLogger.logSocketClose(TAG, "关闭：未开启，无需关闭");
                }
                // Cleared in both branches; closing is released only here, so close() calls made
                // before this point return early.
                outputStream = null;
                socket = null;
                inputStream = null;
                receiveThread = null;
                closing = false;
            }
        });

    }

    /**
     * check thread
     */
    class CheckSocketThread extends Thread {

        /**
         * Every 3 seconds, a socket found not open is closed and connect() is called 100 ms later;
         * close() returns at once when not connected, so connect still runs.
         */
        @Override
        public void run() {
            boolean socketOpened;
            while (checking) {
                socketOpened = isSocketOpen();
                SocketLogger.logSocketCheck(TAG, socketOpened ? " [socketOpened]socket 未断开" : " [socketClose] 检测到socket未打开，准备关闭socket");
                if (!socketOpened) {
                    close();
                    SystemClock.sleep(100);
                    SocketLogger.logSocketCheck(TAG, " [socketStart] 100ms重新打开socket");
                    connect();
                }
                SystemClock.sleep(3 * 1000);
            }
        }
    }

    /**
     * start check thread
     */
    public void startCheckThread() {
        // The flag keeps a second polling thread from starting; the running one stops after its
        // current 3-second sleep once checking is false.
        if (checking) {
            return;
        }
        checking = true;
        SocketLogger.logSocketCheck(TAG, " start 开启检测socket状态线程 flag_prepare_write");
        new CheckSocketThread().start();
    }

    /**
     * stop check thread
     */
    public void stopCheckThread() {
        // Only clears the flag; the log line is posted one second later.
        if (!checking) {
            return;
        }
        checking = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SocketLogger.logSocketCheck(TAG, " close 关闭检测socket状态线程 flag_end_write");
            }
        }, 1 * 1000);
    }

    /**
     * Requires the connected flag as well as the socket's own state, so a newly created socket
     * counts as open only after connect() sets connected.
     */
    public boolean isSocketOpen() {
        return socket != null && connected && !socket.isClosed()
                && !socket.isInputShutdown() && !socket.isOutputShutdown()
                && socket.isConnected();
    }

    /**
     * 获取缓存中第一条消息
     */
    private SocketMsgBase getFirstCachedMsg() {
        // LinkedHashMap iterates in insertion order, so this returns the oldest entry, or null
        // when the cache is empty.
        for (Integer key : msgCache.keySet()) {
            return msgCache.get(key);//第一条
        }
        return null;
    }

    /**
     * A new message gets the next sequence number, wrapping 99 to 1, so cached messages use 1–99
     * and never 0; register receives the number and the cache.
     */
    private synchronized boolean addToCache(SocketMsgBase msg) {
        boolean cached = false;
        if (!msgCache.containsValue(msg)) {
            seqNo++;
            if (seqNo > 99) {
                seqNo = 1;
            }
            msg.register(seqNo, msgCache);
            cached = true;
            SocketLogger.logSocketSend(TAG, String.format("Seqno%d消息添加到缓存成功\n", seqNo));
        } else if (msg.isFlag() || msg.isReceived()) {// 发送失败超过指定次数 已经接收成功移出消息
            SocketMsgBase removed = msgCache.remove(msg.getSeqNo());
            if (removed != null) {
                int removedSeq = removed.getSeqNo();
                SocketLogger.logSocketSend(TAG, String.format("添加缓存时msg 被移除, 原因：%s", msg.isFlag() ? "isNeedRemoveCache" : "已经接收成功"));
                if (removedSeq == seqNo) {// 最新消息被移出了
                    pendingSeqNo = 0;
                }
            }
            return false;
        }
        // Runs for new messages and for cached ones that were not removed; a message flagged here
        // is removed on its next addToCache.
        markIfRetriedTooMany(msg);
        return cached;
    }

    /**
     * 移除消息2
     *
     * @param msg
     */
    public void removeMsg2(SocketMsgBase msg) {
        // A null or absent message is only logged; removing a present one restarts the socket.
        if (!msgCache.containsValue(msg)) {
            SocketLogger.logSocketError(TAG, "removeMsg()缓存中不存在此消息，移出消息失败");
        } else {
            msgCache.remove(msg.getSeqNo());
            pendingSeqNo = 0;
            SocketLogger.logSocketError(TAG, "removeMsg()移出消息成功 msg = " + msg.toString());
            restartSocket("removeMsg()成功之后重启socket");
        }
    }

    /**
     * 超过失败次数后标识改变
     *
     * @param msg
     */
    private void markIfRetriedTooMany(SocketMsgBase msg) {
        // The limit is 10 sends: getSendCount 10 or more sets the flag.
        if (msg.getSendCount() >= 10) {// 重发10次还没有回执，置为需要移除
            msg.setFlag(true);
        }
    }

    /**
     * Logs every cached entry when a connection is made, before the login is sent.
     */
    private void printCache() {
        SocketLogger.logSocketSend(TAG, "\n===所有的缓存消息如下====\n");
        for (Map.Entry<Integer, SocketMsgBase> entry : msgCache.entrySet()) {
            SocketLogger.logSocketSend(TAG,
                    String.format("\n====SeqNo%d====\n%s", entry.getKey(),
                            entry.getValue().toString()));
        }
    }

    public synchronized void restartSocket(final String reason) {

        // The user-initiated reason wipes the endpoint, cache and login before the restarting
        // check, so this happens even while a restart is already scheduled.
        if (TextUtils.equals(reason, REASON_USER_INITIATED)) {
            resetState();
        }

        if (restarting) {
            SocketLogger.logSocketError(TAG, String.format(" [socketStart] %s时重启失败，已经正在重启中", reason));
            return;
        }
        restarting = true;
        pendingSeqNo = 0;
        SocketLogger.logSocketSend(TAG, String.format(" [socketClose] %s时(可能检测到socket异常)，准备关闭socket", reason));
        close();
        // The 100 ms delay lets close's teardown, posted first on the same handler, run before
        // connect(); restarting clears as soon as connect() has started its thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SocketLogger.logSocketSend(TAG, String.format(" [socketStart] %s时100ms重启socket", reason));
                connect();
                restarting = false;
            }
        }, 100);
    }

    /**
     * Afterwards the next connect fetches the endpoint again, the next cached message gets seqNo
     * 1, and a new LoginMsg is built.
     */
    public void resetState() {
        SharePreferencesFactory.getDefault().remove2("socket_ip_string");
        SharePreferencesFactory.getDefault().remove2("socket_port_int");
        seqNo = 0;
        if (msgCache != null) {
            msgCache.clear();
        }
        loginMsg = null;
    }

    /**
     * 设置KeepAlive
     *
     * @param keepIdle              开始首次KeepAlive探测前的TCP空闭时间
     * @param intvl                 两次KeepAlive探测间的时间间隔
     * @param socketKeepAliveCounts KeepAlive探测次数
     */
    public static void setSocketOptions(Socket socket, int keepIdle, int intvl, int socketKeepAliveCounts) {
        // setKeepAlive enables SO_KEEPALIVE; the nested block then reaches the socket's file
        // descriptor by reflection to set per-socket timings, and any reflection failure is only
        // logged, leaving keepalive on with system timings.
        try {

            socket.setKeepAlive(true);

            //下面的代码只适用于Android平台
            try {
                // Socket's impl field holds the SocketImpl that owns the file descriptor.
                Field field = Class.forName("java.net.Socket").getDeclaredField(
                        "impl");
                field.setAccessible(true);
                if (field != null) {
                    Object mySocketImpl = field.get(socket);
                    Field fieldFd = Class.forName("java.net.SocketImpl")
                            .getDeclaredField("fd");
                    if (fieldFd != null) {
                        fieldFd.setAccessible(true);
                        FileDescriptor fileDescriptor = (FileDescriptor) fieldFd
                                .get(mySocketImpl);

                        // Libcore.os is a static field, so Field.get ignores the argument passed
                        // to it.
                        Class<?> iocoreClass = Class.forName("libcore.io.Libcore");
                        Field fieldOs = iocoreClass.getDeclaredField("os");
                        fieldOs.setAccessible(true);
                        Object osObj = fieldOs.get(iocoreClass);

                        Class<?> postixZlasss = Class.forName("libcore.io.ForwardingOs");
                        // setsockoptInt is looked up on ForwardingOs; invoke fails into the catch
                        // below if osObj is not of that type.
                        Method methodsetsockoptInt = postixZlasss.getDeclaredMethod("setsockoptInt",
                                FileDescriptor.class, int.class, int.class, int.class);
                        if (methodsetsockoptInt != null) {
                            methodsetsockoptInt.invoke(osObj, fileDescriptor,
                                    OsConstants.IPPROTO_TCP,
                                    SOCKOPT_KEEPIDLE, keepIdle);
                            methodsetsockoptInt.invoke(osObj, fileDescriptor,
                                    OsConstants.IPPROTO_TCP,
                                    SOCKOPT_KEEPINTVL, intvl);
                            methodsetsockoptInt.invoke(osObj, fileDescriptor,
                                    OsConstants.IPPROTO_TCP,
                                    SOCKOPT_KEEPCNT, socketKeepAliveCounts);
                        }

                    }
                }
            } catch (Exception e) {
                SocketLogger.logSocketError(TAG, "设置参数：失败" + "reflectionException" + e.getMessage());
            }
        } catch (SocketException e) {
            SocketLogger.logSocketError(TAG, "设置参数：失败" + "SocketException:" + e.getMessage());
        }
    }


}
