/*
 * Queues network requests from the game onto one background looper thread, which turns each
 * message type into a call on HYCallCpp. A caller first runs StartThread; until the worker thread
 * has created mNetSendHandler, every Send_ method returns without doing anything. Each Send_
 * method except Send_InitCPP asks IsCanAccessNet for its type's slot, so only one request per type
 * is outstanding at a time. A slot is freed by SetIsAccessNetFlag with 0, or by CheckAccessNetTime
 * once it has been pending longer than netouttime. Some handler cases read values packed into the
 * Message, while others read HYGlobalset or fields of this class when the message is handled.
 */
package com.welvavia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/*==========================================
 * 异步发送消息, 统一管理网路消息
 ==========================================*/
public class HYNetSend {

    final static String TAG = "HYNetSend";
    /**
     * Milliseconds a busy slot may stay pending before CheckAccessNetTime frees it. The comparison
     * is strict, so a request exactly 11000 ms old still counts as pending.
     */
    final static int netouttime = 11000;    //超时时间

    /**
     * Created eagerly during class initialisation, so getInstance never returns null and needs no
     * locking.
     */
    static HYNetSend obj = new HYNetSend();

    public static HYNetSend getInstance() {
        return obj;
    }

    /**
     * Field initializers run before this body, so mnNetMsgType is already 43 when the arrays are
     * sized. Changing the count only in the field declaration is enough.
     */
    HYNetSend() {

        // Both arrays are indexed by message type, so a type must be below mnNetMsgType to be
        // gated or timed out.
        mIsAccessNet = new int[mnNetMsgType];
        mAccessNetPerTime = new long[mnNetMsgType];
        for (int i = 0; i < mnNetMsgType; i++) {
            mIsAccessNet[i] = 0;
            mAccessNetPerTime[i] = 0;
        }
        mlLastCheckTime = 0;
    }

    /***************
     * 线程相关
     ***************/
    private int mnNetMsgType = 43;    //网络消息类型个数 (0..42)
    /**
     * Nonzero means a request of that type has been queued and not yet released; IsCanAccessNet
     * stores 1, and SetIsAccessNetFlag may store any value.
     */
    private int [] mIsAccessNet = null;    //是否正在访问网络消息和类型个数相同
    /**
     * Holds the HYGlobalset.mCurrTime value at which the slot was last marked busy;
     * CheckAccessNetTime measures the timeout from it.
     */
    private long [] mAccessNetPerTime = null;  //请求消息发出时间, 超时管理
    /**
     * Starts at 0, so the first sweep runs once HYGlobalset.mCurrTime reaches 1000.
     */
    private long mlLastCheckTime = 0;   //最后一次校验时间

    /**
     * Each call starts a new looper thread, and that thread overwrites mNetSendHandler with a
     * handler on its own looper.
     */
    void StartThread() {
        new HYNetSendThread().start();
    }

    /**
     * Stays null until HYNetSendThread has prepared its looper; the null checks in the Send_
     * methods drop requests made before then.
     */
    HYNetSendHandler mNetSendHandler = null;

    /**
     * Type 0 never goes through IsCanAccessNet, so repeated calls each queue another CPPInitCPP
     * call.
     */
    void Send_InitCPP() {
        if (null != mNetSendHandler) {
            Message msg = new Message();
            msg.what = 0;
            mNetSendHandler.sendMessage(msg);
        }
    }

    /**
     * Gated senders all follow the same steps: drop the request if there is no handler, drop it if
     * the type's slot is busy, and otherwise mark the slot busy and queue a message whose what is
     * the type. Case 1 reads the login name and password from HYGlobalset when it runs, not when
     * this method is called.
     */
    void Send_Login() {
        if (null != mNetSendHandler) {
            final int msgtype = 1;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    /**
     * The handler reads the player id from HYGlobalset when it handles the message.
     */
    public void Send_GetPlayerScore() {
        if (null != mNetSendHandler) {
            final int msgtype = 2;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }
    /**
     * Case 10 reads the player id and name from HYGlobalset when it handles the message.
     */
    public void Send_GetAllRecharge() {
        if (null != mNetSendHandler) {
            final int msgtype = 10;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Case 6 reads HYGlobalset.msUplineCode when it handles the message.
     */
    public void Send_AutoRegist() {
        if (null != mNetSendHandler) {
            final int msgtype = 6;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Types 3, 5, 7, 9 and 15 carry their phone numbers, codes and passwords in the message, so
     * a request of another type queued before the handler runs cannot change what is sent.
     */
    public void Send_GetTelCode(String tel, int type) {

        if (null != mNetSendHandler) {
            final int msgtype = 3;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // Case 3 reads the phone number back from obj and the code type from arg1.
                msg.obj = tel;
                msg.arg1 = type;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Type 8 passes its values through these fields instead of the message, so case 8 sends
     * whatever they hold when it runs.
     */
    String msNickTemp = "";
    int mnSexTemp = 0;

    public void Send_ChangeBaseInfo(String nick, int sex) {
        if (null != mNetSendHandler) {
            final int msgtype = 8;
            if( IsCanAccessNet(msgtype) )
            {
                // The fields are written only after the slot is granted, so a refused call leaves
                // the pending request's values untouched.
                msNickTemp = nick;
                mnSexTemp = sex;

                Message msg = new Message();
                msg.what = msgtype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    public void Send_BindTel(String tel, String code) {
        if (null != mNetSendHandler) {
            final int msgtype = 7;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The order tel, code must match s[0] and s[1] in case 7; the handler adds the
                // player id itself.
                msg.obj = new String[] { tel, code };
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    public void Send_ChangePwd(String oldPwd, String newPwd) {
        if (null != mNetSendHandler) {
            final int msgtype = 9;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The order old, new must match s[0] and s[1] in case 9.
                msg.obj = new String[] { oldPwd, newPwd };
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    String msLoginNameTemp = "";
    int mnGetPwdTypeTemp = 0;

    /**
     * The handler for type 5 passes the login name, code and new password to CPPGetPwd.
     */
    public void Send_GetPwd(String loginName, String code, String pwd) {

        if (null != mNetSendHandler) {
            final int msgtype = 5;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The array order must match s[0], s[1] and s[2] in case 5.
                msg.obj = new String[] { loginName, code, pwd };
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    public void Send_GetAllExchange(int type) {
        if (null != mNetSendHandler) {
            final int msgtype = 12;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // Only the type travels in the message; case 12 passes it straight to
                // CPPGetAllExchange.
                msg.arg1 = type;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    public void Send_ExchangeHuafei( int id, String tel ) {
        if (null != mNetSendHandler) {
            final int msgtype = 15;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The gift id goes in arg1 and the number in obj. Case 15 adds the game id from
                // HYRoomManage and the player from HYGlobalset at handling time.
                msg.arg1 = id;
                msg.obj = tel;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    public void Send_GetAllRoom() {
        if (null != mNetSendHandler) {
            // Case 25 reads the player name from HYGlobalset when it runs.
            final int msgtype = 25;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //获取登录服务器地址
    void Send_GetLoginServer() {
        if (null != mNetSendHandler) {
            final int msgtype = 13;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //记录登录信息
    public void Send_RecordLogin() {
        if (null != mNetSendHandler) {
            // Case 17 sends HYGlobalset.msUplineCode and the player's channel id, both read at
            // handling time.
            final int msgtype = 17;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_GetGameInfo() {
        if (null != mNetSendHandler) {
            final int msgtype = 16;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //获取排行榜
    void Send_GetRank(int ranktype) {
        if (null != mNetSendHandler) {
            // Only the rank type comes from the caller; case 18 supplies the player id, game id
            // and fixed paging arguments.
            final int msgtype = 18;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                msg.arg1 = ranktype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //兑换游戏币
    void Send_ExchangeGlod( int glodnum ) {
        if (null != mNetSendHandler) {
            // Type 19 is shared with Send_ExchangePointToCoin, so both use one slot; while either
            // request is pending, the other is refused.
            final int msgtype = 19;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                msg.arg1 = glodnum;
                // arg2 tells case 19 which exchange this is; 0 here, 1 for points.
                msg.arg2 = 0;

                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //邮件相关
    void Send_GetEmails( HYGetEmailParam p ) {
        if (null != mNetSendHandler) {
            final int msgtype = 20;
            if( IsCanAccessNet(msgtype) )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The parameter object is queued by reference, so its fields are read when case 20
                // runs; changing them after this call changes what is sent.
                msg.obj = p;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_EmailDel( HYDelEmailParam p ) {
        if (null != mNetSendHandler) {
            final int msgtype = 21;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // Case 21 passes the object's player id, length and email array; len is taken as
                // given, not derived from the array.
                msg.obj = p;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_EmailReceive( int mailid, int myindex ) {
        if (null != mNetSendHandler) {
            final int msgtype = 22;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The mail id goes in arg1 and the index in arg2, matching how case 22 unpacks
                // them.
                msg.arg1 = mailid;
                msg.arg2 = myindex;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_GethHaveNewEmail(int playerid) {
        if (null != mNetSendHandler) {
            final int msgtype = 24;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The player id comes from the caller here, not from HYGlobalset.
                msg.arg1 = playerid;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //积分兑换游戏币
    void Send_ExchangePointToCoin( int pointnum )
    {
        if (null != mNetSendHandler) {
            final int msgtype = 19;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                msg.arg1 = pointnum;
                // arg2 = 1 marks a points exchange for case 19; the amount rides in arg1 in both
                // variants.
                msg.arg2 = 1;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //获取分类兑换
    void Send_GetAllExchangeByTab( int tab )
    {
        if (null != mNetSendHandler) {
            final int msgtype = 27;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // Case 27 forwards the tab unchanged to GetAllExchangeByTab.
                msg.arg1 = tab;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //兑换实物
    void Send_ExchangeGift( HYExchangeParam para )
    {
        if (null != mNetSendHandler) {
            final int msgtype = 28;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // Type 28 passes every HYExchangeParam field except requestexchangenum.
                msg.obj = para;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_ExchangeGift_Mul( HYExchangeParam para )
    {
        if (null != mNetSendHandler) {
            // Uses its own slot, separate from type 28, so a single and a multiple exchange can be
            // pending together. Case 36 also passes requestexchangenum.
            final int msgtype = 36;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                msg.obj = para;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //获取背包物品
    void  Send_GetPlayerGoods( HYGetGoodsParam para )
    {
        if (null != mNetSendHandler) {
            final int msgtype = 26;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // Like the email request, the object is read by reference when case 26 runs.
                msg.obj = para;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //玩家扣费
    void Send_RequestCost(int shopid, int propid, String cpparam) {
        if (null != mNetSendHandler) {
            final int msgtype = 29;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                msg.arg1 = shopid;
                msg.arg2 = propid;
                // Shop id, prop id and the string parameter fill arg1, arg2 and obj; case 29 adds
                // the player id from HYGlobalset.
                msg.obj = cpparam;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_SaveUserDefineData( int palyerid, String data )
    {
        if (null != mNetSendHandler) {
            final int msgtype = 30;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The player id comes from the caller, while case 30 adds the game id from
                // HYGlobalset.
                msg.arg1 = palyerid;
                msg.obj = data;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_RequestUserDefineData( int palyerid )
    {
        if (null != mNetSendHandler) {
            final int msgtype = 31;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                msg.arg1 = palyerid;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //背包充值话费
    void Send_BagGetHuafei( int goodsid, int amount, String tel )
    {
        if (null != mNetSendHandler) {
            final int msgtype = 32;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The goods id goes in arg1, the amount in arg2 and the number in obj, matching
                // the argument order of CPPBagGetHuaFei in case 32.
                msg.arg1 = goodsid;
                msg.arg2 = amount;
                msg.obj = tel;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //背包需地址物品
    void Send_BagGetNeedAddrGoods( HYGetNeedAddrGoodsParam par )
    {
        if (null != mNetSendHandler) {
            final int msgtype = 33;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // Case 33 reads the object's player, goods and delivery fields when it runs.
                msg.obj = par;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_BagGetAutoSendGift( int goodsid )
    {
        if (null != mNetSendHandler) {
            final int msgtype = 34;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // Case 34 adds the player id and name from HYGlobalset.
                msg.arg1 = goodsid;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_GiftToPoint(int goodsid, int goodsnum ) {
        if (null != mNetSendHandler) {
            final int msgtype = 35;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The goods id goes in arg1 and the count in arg2; case 35 adds the player id and
                // name.
                msg.arg1 = goodsid;
                msg.arg2 = goodsnum;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_GetTreasureServer() {
        if (null != mNetSendHandler) {
            // Case 37 takes all its arguments from HYGlobalset at handling time.
            final int msgtype = 37;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_GetChargeFete( int gettype ) {
        if (null != mNetSendHandler) {
            final int msgtype = 38;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // Case 38 forwards the get type together with the player id and name.
                msg.arg1 = gettype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    void Send_Logout() {
        if (null != mNetSendHandler) {
            final int msgtype = 39;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The player id is captured now, but case 39 reads the player name and game id
                // later, when it runs.
                msg.arg1 = HYGlobalset.mPlayerInfo.mnPlayerid;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //获取福将信息
    void Send_GetLuckyInfo( int gamelevel )
    {
        if (null != mNetSendHandler) {
            final int msgtype = 40;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // The level is the only value sent; case 40 adds the player and game id.
                msg.arg1 = gamelevel;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //福将抽奖
    void Send_GetLuckDraw( int gamelevel )
    {
        if (null != mNetSendHandler) {
            final int msgtype = 41;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                // Same packing as type 40, but with its own slot, so an info request and a draw
                // can be pending together.
                msg.arg1 = gamelevel;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    //精彩活动
    void Send_GetMaileUrl()
    {
        if (null != mNetSendHandler) {
            // 42 is the highest index the slot arrays can hold; a new type 43 or above would skip
            // the gate until mnNetMsgType grows.
            final int msgtype = 42;
            if( IsCanAccessNet(msgtype)  )
            {
                Message msg = new Message();
                msg.what = msgtype;
                mNetSendHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Per-type gate that lets only one request of each type be outstanding. Returns true and marks
     * the type busy, stamping it with HYGlobalset.mCurrTime, or returns false if a request of that
     * type is still pending. A type outside 0..mnNetMsgType-1 is never gated and always returns
     * true.
     */
    private boolean IsCanAccessNet(int msgtype) {
        boolean bCanAccessNet = true;
        if( msgtype >= mnNetMsgType || msgtype < 0 )
        {
            return true;
        }

        // The message is dropped, not deferred: the caller gets no retry and must call again
        // later.
        if( mIsAccessNet[msgtype] > 0 )
        {
            Log.i(TAG, "上一消息还没返回:" + msgtype);
            bCanAccessNet = false;
        }
        else
        {
            mIsAccessNet[msgtype] = 1;
            // For example, a request stamped at 5000 stays busy until a sweep sees a time above
            // 16000.
            mAccessNetPerTime[msgtype] = HYGlobalset.mCurrTime;
        }

        return bCanAccessNet;
    }

    //是否可以访问网络
    public void SetIsAccessNetFlag( int msgType, int isaccess )
    {
        // An out-of-range type is ignored without any error.
        if( msgType >= 0 && msgType < mnNetMsgType )
        {
            mIsAccessNet[msgType] = isaccess;
            // Clearing leaves the old stamp in place; this is harmless because the sweep only
            // looks at busy slots.
            if( 0 != isaccess )
            {
                mAccessNetPerTime[msgType] = HYGlobalset.mCurrTime;
            }
        }
    }

    //校验网络访问时间, 1s一次
    public void CheckAccessNetTime()
    {
        long currtime = HYGlobalset.mCurrTime;
        // The sweep runs at most once per 1000 ms of game time, so a slot is freed between 11 and
        // about 12 seconds after its stamp.
        if( currtime -  mlLastCheckTime >= 1000 )
        {
            mlLastCheckTime = currtime;

            // Every slot is checked in one pass.
            for( int i = 0; i < mnNetMsgType; i++ )
            {
                if( mIsAccessNet[i] > 0 )
                {
                    long difftime = currtime - mAccessNetPerTime[i];
                    // For example, with a stamp of 5000, a sweep at 16000 gives 11000 and keeps
                    // the slot, while a sweep at 17000 gives 12000 and frees it.
                    if( difftime > netouttime )//大于n秒则重置请求为false
                    {
                        mIsAccessNet[i] = 0;
                    }
                }
            }
        }
    }


    /**
     * Hosts the looper that runs every queued request, so the HYCallCpp calls run one at a time,
     * in queue order, on this thread.
     */
    class HYNetSendThread extends Thread {
        public void run() {
            // The thread is created without a Runnable, so this call does nothing.
            super.run();
            Looper.prepare(); // 将当前线程初始化为Looper线程
            // The handler must be built after prepare, because myLooper returns the looper that
            // prepare attached to this thread.
            mNetSendHandler = new HYNetSendHandler(Looper.myLooper());
            // Blocks and runs messages for the rest of the thread's life.
            Looper.loop();
        }
    }

    class HYNetSendHandler extends Handler {
        /**
         * Binds to the looper of the thread that constructs it; the worker thread uses the other
         * constructor.
         */
        public HYNetSendHandler() {
            super();
        }

        public HYNetSendHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Any what value without a case, such as 4, 11, 14 or 23, is ignored.
            switch (msg.what) {
                case 0:
                    // Reads the app id, key and test flag from HYGlobalset when the message is
                    // handled, not when Send_InitCPP was called.
                    HYCallCpp.getInstance().CPPInitCPP(HYGlobalset.msAppid, HYGlobalset.msAppkey, HYGlobalset.mnIsTest);
                    break;
                case 1:
                    HYCallCpp.getInstance().CPPLogin(HYGlobalset.mPlayerInfo.msLoginName, HYGlobalset.mPlayerInfo.msPasswd, HYGlobalset.mnGameid);
                    break;
                case 2:
                    HYCallCpp.getInstance().CPPGetPlayerScore(HYGlobalset.mPlayerInfo.mnPlayerid);
                    break;
                case 3:
                    HYCallCpp.getInstance().CPPGetVerifiCode((String) msg.obj, msg.arg1);
                    break;
                // The braces limit s to this case, so cases 7 and 9 can declare their own s.
                case 5: {
                    String[] s = (String[]) msg.obj;
                    HYCallCpp.getInstance().CPPGetPwd(s[0], s[1], s[2]);
                }
                break;
                case 6:
                    HYCallCpp.getInstance().CPPAutoRegist(HYGlobalset.msUplineCode);
                    break;
                case 7: {
                    String[] s = (String[]) msg.obj;
                    HYCallCpp.getInstance().CPPBindTel(HYGlobalset.mPlayerInfo.mnPlayerid, s[0], s[1]);
                }
                break;
                case 8:
                    // Reads the fields written by Send_ChangeBaseInfo, not the message.
                    HYCallCpp.getInstance().CPPChangeNickSex(HYGlobalset.mPlayerInfo.mnPlayerid, msNickTemp, mnSexTemp);
                    break;
                case 9: {
                    String[] s = (String[]) msg.obj;
                    HYCallCpp.getInstance().CPPChangePwd(HYGlobalset.mPlayerInfo.mnPlayerid, s[0], s[1]);
                }
                break;
                case 10:
                    HYCallCpp.getInstance().CPPGetAllRecharge(HYGlobalset.mPlayerInfo.mnPlayerid, HYGlobalset.mPlayerInfo.msPlayerName);
                    break;
                case 12:
                {
                    int type = msg.arg1;
                    HYCallCpp.getInstance().CPPGetAllExchange(type);
                }
                break;
                case 13:
                    HYCallCpp.getInstance().CPPGetLoginServer();
                    break;
                case 15:
                {
                    // The game id is taken from HYRoomManage at handling time, not when the
                    // request was queued.
                    int gameid = HYRoomManage.getInstance().GetGameid();
                    HYCallCpp.getInstance().CPPExchangeHuafei(gameid, HYGlobalset.mPlayerInfo.mnPlayerid, HYGlobalset.mPlayerInfo.msPlayerName, msg.arg1, (String) msg.obj);
                }
                break;
                case 16:
                    HYCallCpp.getInstance().CPPGetGameInfo();
                    break;
                case 17:
                    HYCallCpp.getInstance().CPPThirdthLogonRegist(HYGlobalset.msUplineCode, HYGlobalset.mPlayerInfo.msPlayerChannelID);
                    break;
                case 18:
                {
                    int ranktype = msg.arg1;
                    // The last three arguments are fixed values, not caller input.
                    HYCallCpp.getInstance().CPPGetRank(HYGlobalset.mPlayerInfo.mnPlayerid, ranktype, HYGlobalset.mnGameid, 0, 0, 100);
                }
                break;
                case 19:
                {
                    // arg2 is 0 for gold and 1 for points, as set by the two type 19 senders.
                    int exchangetype = msg.arg2;
                    int num = msg.arg1;
                    HYCallCpp.getInstance().CPPExchangeToCoin( HYGlobalset.mPlayerInfo.mnPlayerid, exchangetype, num );
                }
                break;
                case 20: {
                    HYGetEmailParam p = (HYGetEmailParam) msg.obj;
                    HYCallCpp.getInstance().CPPGetEmails(p.playerid, p.type, p.allcount, p.pageindex, p.onecepagenum);
                }
                break;
                case 21: {
                    HYDelEmailParam p = (HYDelEmailParam) msg.obj;
                    HYCallCpp.getInstance().CPPEmailDel(p.playerid, p.len, p.emailarry);
                }
                break;
                case 22: {
                    int mailid = msg.arg1;
                    int myindex = msg.arg2;
                    HYCallCpp.getInstance().CPPEmailReceive(HYGlobalset.mPlayerInfo.mnPlayerid, mailid, myindex);
                }
                break;
                case 24: {
                    int playerid = msg.arg1;
                    HYCallCpp.getInstance().CPPEmailGetHaveNewEmail(playerid);
                }
                break;
                case 25:
                    HYCallCpp.getInstance().CPPGetAllRoom(HYGlobalset.mPlayerInfo.msPlayerName);
                    break;
                case 26:
                {
                    HYGetGoodsParam p = (HYGetGoodsParam) msg.obj;
                    HYCallCpp.getInstance().CPPGetPlayerGoods(p.playerid, p.goodsclass, p.allcount, p.pageindex, p.onecepagenum);
                }
                break;
                case 27:
                    // Declared without braces, so tab is in scope for the rest of the switch, and
                    // no later case may declare another variable named tab.
                    int tab = msg.arg1;
                    HYCallCpp.getInstance().GetAllExchangeByTab(tab);
                    break;
                case 28:
                    // Also unbraced, so exchangeParam is in scope for the rest of the switch; case
                    // 36 uses its own braced p instead.
                    HYExchangeParam exchangeParam = (HYExchangeParam) msg.obj;
                    HYCallCpp.getInstance().ExchangeGift(exchangeParam.playerid, exchangeParam.playername, exchangeParam.goodsid, exchangeParam.goodstype, exchangeParam.goodsmyindex, exchangeParam.coupon );
                    break;
                case 29: {
                    String param = (String) msg.obj;
                    HYCallCpp.getInstance().CPPPlayerCost(HYGlobalset.mPlayerInfo.mnPlayerid, msg.arg1, msg.arg2, param);
                }
                break;
                case 30: {
                    int playerid = msg.arg1;
                    String data = (String) msg.obj;
                    HYCallCpp.getInstance().CPPSaveUserDefineData(playerid, HYGlobalset.mnGameid, data);
                }
                break;
                case 31:
                    HYCallCpp.getInstance().CPPRequestUserDefineData(msg.arg1, HYGlobalset.mnGameid );
                    break;
                case 32:
                    // Unbraced like tab, so the name tel is taken for the rest of the switch.
                    String tel = (String)msg.obj;
                    HYCallCpp.getInstance().CPPBagGetHuaFei( HYGlobalset.mPlayerInfo.mnPlayerid, HYGlobalset.mPlayerInfo.msPlayerName, msg.arg1, msg.arg2, tel );
                    break;
                case 33:
                    // Unbraced; par is in scope for the remaining cases.
                    HYGetNeedAddrGoodsParam par = (HYGetNeedAddrGoodsParam)msg.obj;
                    HYCallCpp.getInstance().CPPBagGetGiftNeedAddr( par.playerid, par.playername, par.goodsid, par.personname, par.tel, par.qq, par.zipcode, par.addr, par.note );
                    break;
                case 34:
                    HYCallCpp.getInstance().CPPBagGetAutoSendGift(HYGlobalset.mPlayerInfo.mnPlayerid, HYGlobalset.mPlayerInfo.msPlayerName, msg.arg1);
                    break;
                case 35:
                    HYCallCpp.getInstance().CPPGiftToPoint(HYGlobalset.mPlayerInfo.mnPlayerid, HYGlobalset.mPlayerInfo.msPlayerName, msg.arg1, msg.arg2);
                    break;
                case 36: {
                    HYExchangeParam p = (HYExchangeParam) msg.obj;
                    HYCallCpp.getInstance().ExchangeGift_Mul(p.playerid, p.playername, p.goodsid, p.goodstype, p.goodsmyindex, p.coupon, p.requestexchangenum);
                }
                break;
                case 37:
                    HYCallCpp.getInstance().CPPGetTreasureServer(HYGlobalset.mPlayerInfo.mnPlayerid, HYGlobalset.mPlayerInfo.msPlayerName);
                    break;
                case 38: {
                    int gettype = msg.arg1;
                    HYCallCpp.getInstance().CPPGetChargeFete(HYGlobalset.mPlayerInfo.mnPlayerid, HYGlobalset.mPlayerInfo.msPlayerName, gettype);
                }
                break;
                case 39: {
                    // Uses the player id captured in arg1 by Send_Logout, while the name and game
                    // id are read now.
                    HYCallCpp.getInstance().CPPLogout(msg.arg1, HYGlobalset.mPlayerInfo.msPlayerName, HYGlobalset.mnGameid );
                }
                break;
                case 40: {
                    int gamelevel = msg.arg1;
                    HYCallCpp.getInstance().CPPGetLuckyInfo(HYGlobalset.mPlayerInfo.mnPlayerid, HYGlobalset.mPlayerInfo.msPlayerName, HYGlobalset.mnGameid, gamelevel );
                }
                break;
                case 41: {
                    int gamelevel = msg.arg1;
                    HYCallCpp.getInstance().CPPGetLuckDraw(HYGlobalset.mPlayerInfo.mnPlayerid, HYGlobalset.mPlayerInfo.msPlayerName, HYGlobalset.mnGameid, gamelevel );
                }
                break;
                case 42: {
                    HYCallCpp.getInstance().CPPGetMaileUrl(HYGlobalset.mPlayerInfo.mnPlayerid, HYGlobalset.mPlayerInfo.msPlayerName, HYGlobalset.mnGameid );
                }
                break;
            }
        }
    }
};
