/*
 * Passes requests from the game's native side to Android through a static Handler, and declares
 * the native callbacks that carry results back. Each private static sender takes a Message from
 * mHandler and sets what to one of the codes below. It packs any arguments into a Bundle under
 * fixed string keys and calls sendToTarget, so the work runs later on mHandler's looper thread
 * rather than in the caller. mHandler is static and set only by the constructor, so an IAPHandler
 * must exist before any sender runs. The native methods run the other way, from Java into the
 * native library.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welvavia.HYExchangeGiftRes;
import com.welvavia.HYExchangeToCoinRes;
import com.welvavia.HYLuckDrawRes;
import com.welvavia.HYLuckyInfoItem;
import com.welvavia.HYPlayerCostRes;
import com.welvavia.HYPlayerScoreInfo;
import com.welvavia.HYRankManage;
import com.welvavia.HYReceiveRes;
import com.welvavia.HYRoom;

/**
 * Although it extends Handler, the senders never post to this object; each message targets the
 * Handler given to the constructor.
 */
public class IAPHandler extends Handler {

        private AppActivity context;
    
    	/**
    	 * Shared by every sender. Each new IAPHandler replaces it, and until the first one is
    	 * built any sender throws NullPointerException.
    	 */
    	private static Handler mHandler;
        /**
         * Codes the receiving Handler reads from msg.what; they run without gaps from 10000 to
         * 10035 and must stay distinct, since the code alone picks the action.
         */
        public static final int INIT_FINISH = 10000;
        public static final int BILL_FINISH = 10001;
        public static final int QUERY_FINISH = 10002;
        public static final int UNSUB_FINISH = 10003;
        public static final int UPDATE_VERSION = 10004;
        public static final int LOGIN = 10005;
        public static final int LOGOUT = 10006;
        public static final int PLAYER_CENTER = 10007;
        public static final int PLAYER_RANK = 10008;
        public static final int PURCHASE = 10009;
        public static final int CONVERT = 10010;
        public static final int EMAIL = 10011;
        public static final int SETTINGS = 10012;
        public static final int GET_ROOM = 10013;
        public static final int REQUEST_NOT_READ_EMAIL = 10014;
        public static final int SET_VIBRATE = 10015;
        public static final int SINA_SHARE = 10016;
        public static final int TENT_BLOG_SHARE = 10017;
        public static final int QQ_SPACE_SHARE = 10018;
        public static final int WECHAT_SHARE = 10019;
        public static final int WECHAT_FRIEND = 10020;
        public static final int SHOW_BAG = 10021;
        public static final int ASK_PLAYER_INFO = 10022;
        public static final int EXCHANGE_SHOP = 10023;
        public static final int BUY_GOODS = 10024;
        public static final int SAVE_PlAY_DATA = 10025;
        public static final int GET_PLAY_DATA = 10026;
        public static final int Get_TREASURE_SERVER_IP = 10027;
        
        public static final int START_GAME_TAG = 10028;
        public static final int START_OTHER_APP = 10029;
        
        public static final int TURNTABLE_INFO = 10030;
        
        public static final int RANK = 10031;
        
        public static final int LE_SHOP = 10032;
        
        public static final int TURNTABLE_AWARD = 10033;
        public static final int CELL_BIND = 10034;
        public static final int UP_LINE = 10035;
        
        public static int iGetRoomTag = 0;
        public static int iGoldRank = 3;
        public static int iExperienceRank = 0;
        
        /**
         * Casting the activity throws ClassCastException unless it is an AppActivity.
         */
        public IAPHandler(Activity activity, Handler handler){
                this.context = (AppActivity)activity;
                mHandler = handler;
        }
        
        /**
         * Prefixes the text with "初始化：" (initialization) and shows it for the long duration; a
         * Toast needs a thread with a Looper, such as the UI thread.
         */
        public void initShow( String msg ){
                Toast.makeText( context, "初始化：" + msg, Toast.LENGTH_LONG ).show();
        }
          
        /**
         * Being private and static, these senders can be reached from outside the class only
         * through JNI, which ignores Java access checks. Each returns as soon as the message is
         * queued and gives the caller nothing back.
         */
        private static void JniPurchasePay( String sPlayerId, String pay_code, String pay_count ) {
            // obtainMessage reuses a pooled Message and sets its target to mHandler, which is why
            // sendToTarget needs no handler argument.
            Message msg = mHandler.obtainMessage();
            msg.what = BILL_FINISH;
            Bundle b = new Bundle();
            // The receiver must read the same keys, "PlayerId", "Paycode" and "PayCount";
            // getString on a misspelled key yields null rather than an error.
            b.putString("PlayerId", sPlayerId);
            b.putString("Paycode", pay_code);
            b.putString("PayCount", pay_count);
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        
        /**
         * The link travels under the key "url"; a null url is stored as it is and reaches the
         * receiver as null.
         */
        private static void UpdateVersion( String url ) {  
            Message msg = mHandler.obtainMessage();
            msg.what = UPDATE_VERSION;
            
            Bundle b = new Bundle();
            b.putString("url", url);
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        /**
         * Login, Logout, PlayerCenter and PlayerRank carry no Bundle, so the receiver acts on
         * msg.what alone.
         */
        private static void Login(){
            Message msg = mHandler.obtainMessage();
            msg.what = LOGIN;
            msg.sendToTarget(); 
        }
        
        private static void Logout(){
            Message msg = mHandler.obtainMessage();
            msg.what = LOGOUT;
            msg.sendToTarget(); 
        }
        
        private static void PlayerCenter(){
            Message msg = mHandler.obtainMessage();
            msg.what = PLAYER_CENTER;
            msg.sendToTarget(); 
        }
        
        private static void PlayerRank(){
            Message msg = mHandler.obtainMessage();
            msg.what = PLAYER_RANK;
            msg.sendToTarget(); 
        }
        
        /**
         * iType goes in as an int, so the receiver must use getInt; getInt on a missing key
         * returns 0, so a key mismatch reads as type 0 instead of failing.
         */
        private static void Purchase( int iType ){
            Message msg = mHandler.obtainMessage();
            msg.what = PURCHASE;
            
            Bundle b = new Bundle();
            b.putInt("iType", iType);
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        private static void Convert(){
            Message msg = mHandler.obtainMessage();
            msg.what = CONVERT;
            msg.sendToTarget(); 
        }
        
        private static void Email(){
            Message msg = mHandler.obtainMessage();
            msg.what = EMAIL;
            msg.sendToTarget(); 
        }
        
        private static void RequestNotReadEmail(){
            Message msg = mHandler.obtainMessage();
            msg.what = REQUEST_NOT_READ_EMAIL;
            msg.sendToTarget(); 
        }
        
        /**
         * This GetRooms(int) is a different method from the native GetRooms below; Java picks
         * between them by parameter list.
         */
        private static void GetRooms( int iTag ){ 
            Message msg = mHandler.obtainMessage();
            msg.what = GET_ROOM;
            
            Bundle b = new Bundle();
            b.putInt("iTag", iTag);
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        /**
         * Uses the same "iTag" key as GetRooms, but msg.what keeps the two apart; the value is
         * logged before sending.
         */
        private static void SetVibrate( int iTag ){ 
            Message msg = mHandler.obtainMessage();
            msg.what = SET_VIBRATE;
            
            Bundle b = new Bundle();
            b.putInt("iTag", iTag);
            Log.d( "SetVibrate:", "iTag = " + iTag);
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        /**
         * The five share senders differ only in msg.what; each passes the image path under
         * "imagePath".
         */
        private static void SinaShare( String imagePath ) {
            Message msg = mHandler.obtainMessage();
            msg.what = SINA_SHARE;
            Bundle b = new Bundle();
            b.putString("imagePath", imagePath);
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        private static void TentBlogShare( String imagePath ) {
            Message msg = mHandler.obtainMessage();
            msg.what = TENT_BLOG_SHARE;
            Bundle b = new Bundle();
            b.putString("imagePath", imagePath);
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        private static void QQSpaceShare( String imagePath ) {
            Message msg = mHandler.obtainMessage();
            msg.what = QQ_SPACE_SHARE;
            Bundle b = new Bundle();
            b.putString("imagePath", imagePath);
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        private static void WeChatShare( String imagePath ) {
            Message msg = mHandler.obtainMessage();
            msg.what = WECHAT_SHARE;
            Bundle b = new Bundle();
            b.putString("imagePath", imagePath);
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        private static void WeChatFriendShare( String imagePath ) {
            Message msg = mHandler.obtainMessage();
            msg.what = WECHAT_FRIEND;
            Bundle b = new Bundle();
            b.putString("imagePath", imagePath);
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        private static void ShowBag() {
            Message msg = mHandler.obtainMessage();
            msg.what = SHOW_BAG;
            msg.sendToTarget();
        }
        
        private static void AskPlayerScoreInfo(){
            Message msg = mHandler.obtainMessage();
            msg.what = ASK_PLAYER_INFO;
            msg.sendToTarget(); 
        }
        
        private static void ExchangeShop() {
            Message msg = mHandler.obtainMessage();
            msg.what = EXCHANGE_SHOP;
            msg.sendToTarget(); 
        }
        
        /**
         * All three arguments are strings, numb included, so any parsing into numbers has to
         * happen in the receiver.
         */
        private static void BuyGoodsGemOrGold( String type, String numb, String selfparam){
            Message msg = mHandler.obtainMessage();
            msg.what = BUY_GOODS;
            
            Bundle b = new Bundle();
            b.putString("type", type);
            b.putString("numb", numb);
            b.putString("selfparam", selfparam);
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        /**
         * Stores "player_id" as a String, while GetPlayData stores the same key as an int, so the
         * receiver must use the matching getter for each message code.
         */
        private static void SavePlayData( String player_id, String play_data ) {
            Message msg = mHandler.obtainMessage();
            msg.what = SAVE_PlAY_DATA;
            
            Bundle b = new Bundle();
            b.putString("player_id", player_id);
            b.putString("play_data", play_data);
            Log.d( "[IAPHandler.java](SavePlayData)", "PlayerId = " + player_id );
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        private static void GetPlayData( int iPlayerId ) {
            Message msg = mHandler.obtainMessage();
            msg.what = GET_PLAY_DATA;
            
            Bundle b = new Bundle();
            b.putInt("player_id", iPlayerId);
            Log.d( "[IAPHandler.java](GetPlayData)", "PlayerId = " + iPlayerId );
            msg.setData(b);
            msg.sendToTarget();
        }
        
        
        private static void GetTreasureServerIp(){
            Message msg = mHandler.obtainMessage();
            msg.what = Get_TREASURE_SERVER_IP;
            msg.sendToTarget(); 
        }

        /**
         * Turntable info and turntable award both use the key "level"; only msg.what tells them
         * apart.
         */
        private static void GetTurntableInfoWithLv( int iLv ){
            Message msg = mHandler.obtainMessage();
            msg.what = TURNTABLE_INFO;
            
            Bundle b = new Bundle();
            b.putInt("level", iLv);
            Log.d( "[IAPHandler.java](GetTurntableInfoWithLv)", "level = " + iLv );
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        /**
         * Here "type" is an int, unlike in BuyGoodsGemOrGold, where "type" is a String.
         */
        private static void GetRank( int iType ){
            Message msg = mHandler.obtainMessage();
            msg.what = RANK;
            
            Bundle b = new Bundle();
            b.putInt("type", iType);
            Log.d( "[IAPHandler.java](GetRank)", "type = " + iType );
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        /**
         * Carries no payload; apart from the log line it sends only the code.
         */
        private static void GetLeShopUrl(){
            Message msg = mHandler.obtainMessage();
            msg.what = LE_SHOP;
            Log.d( "[IAPHandler.java](GetLeShopUrl)", "url is here." );
            msg.sendToTarget();
        }
        
        private static void GetTurntableAward( int iGameLv ) {
            Message msg = mHandler.obtainMessage();
            msg.what = TURNTABLE_AWARD;
            
            Bundle b = new Bundle();
            b.putInt("level", iGameLv);
            Log.d( "[IAPHandler.java](GetTurntableAward)", "level = " + iGameLv );
            msg.setData(b);
            msg.sendToTarget(); 
        }
        
        private static void GetCellBind() {
            Message msg = mHandler.obtainMessage();
            msg.what = CELL_BIND;
            Log.d( "[IAPHandler.java](GetCellBind)", "url is here." );
            msg.sendToTarget();
        }
        
        private static void GetUpline() {
            Message msg = mHandler.obtainMessage();
            msg.what = UP_LINE;
            Log.d( "[IAPHandler.java](GetUpline)", "UP_LINEUP_LINE" );
            msg.sendToTarget();
        }
        
        /**
         * These have no Java body and run code in the loaded native library; calling one before
         * that library is loaded throws UnsatisfiedLinkError. They are public and static, so any
         * Java thread can call them without an instance.
         */
        public static native void PayResult( String str, String result );
        public static native void UpdateResult( int iResult );
        public static native void GetLoginInfo( int iResult, int nPlatformUserID,
                String szPlatformToken, String szNickName, String szSign,
                String szSessionId, int nChannel, String szGatewayUrl );
        public static native void GetBuyGoodsResult(HYPlayerCostRes cost);
        public static native void ExitGame();
        /**
         * final on parameters of a native method only forbids reassignment in a Java body, so it
         * has no effect here.
         */
        public static native void GetRooms( final HYRoom room, final int index, final int count, final int tag );
        public static native void GetEmptyRooms();
        /**
         * score is a long while selfValue is an int; the native side is bound by name and type
         * signature, so the order and types here must match it exactly.
         */
        public static native void GetRankResult(final HYRankManage.HYRankPlayer rankPlayer, final int index, final int count, final int type, final long score, final int selfRank, final int selfValue);
        /**
         * Here score is an int and score2 a long, the reverse of the widths in GetRankResult, so
         * callers must not swap them.
         */
        public static native void GetEmptyRank( final int type, final int userId, final int score, final long score2 );
        public static native void GetPlayDataResult( int iResult, String szMsg );
        public static native void RequestNotReadEmailResult( int iResult, int iNum );
        public static native void ShareResult( int iResult );
        public static native void GetTreasureServerIpRespone( String serverIp );
        public static native void ReceiveResToGame( HYReceiveRes receiveRes );
        
        public static native void TransRoomsEnd( final int iTag, final int count);
        
        public static native void GetTurntableInfo(final int level, final HYLuckyInfoItem result, final int free, final int count, final int status);
        
        public static native void SetStartGameTag( String level);
        
        public static native void GetHYPlayerScoreInfo( HYPlayerScoreInfo info );
        
        public static native void GetLeShopUrlResult( int iResult, String szShopUrl );
        
        public static native void GetTurntableAwardResult( HYLuckDrawRes res );
        
        public static native void GetCellBindResult( int iResult );
        
        public static native void GetUplineResult( String szUrl );
        
        /**
         * The fare number is a long, so values past the int range pass through unchanged.
         */
        public static native void GetExchangeFareResult( int iId, long lFareNum );
        
        public static native void ChangeNicknameResult( int iIndex, String szNickname, int iResult );
        
        /**
         * Each of these last callbacks passes a whole result object rather than separate fields,
         * so its shape is fixed by that object's class.
         */
        public static native void GetHYExchangeToCoinRes(HYExchangeToCoinRes res);
        
        public static native void GetHYExchangeGiftRes( HYExchangeGiftRes res );
}
