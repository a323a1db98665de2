/*
 * Receives result callbacks from the game SDK's listener interface and relays each one to a static
 * method of IAPHandler, usually passing the result object or its fields through unchanged. Several
 * callbacks log the received values first, and some callbacks share one handler method, such as
 * login and third-party login, or score info and payment. List-shaped results for rooms, the lucky
 * wheel and rankings are unrolled into one handler call per element, each carrying its position
 * and the total so the receiving side can tell when a batch is complete. The only IAPHandler state
 * read here is iGetRoomTag.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.welvavia.HYExchangeGiftRes;
import com.welvavia.HYExchangeToCoinRes;
import com.welvavia.HYLuckDrawRes;
import com.welvavia.HYLuckyInfo;
import com.welvavia.HYLuckyInfoItem;
import com.welvavia.HYLuckyInfoOneLevel;
import com.welvavia.HYPlayerCostRes;
import com.welvavia.HYPlayerScoreInfo;
import com.welvavia.HYRankManage;
import com.welvavia.HYReceiveRes;
import com.welvavia.HYRegistLoginRes;
import com.welvavia.HYRoom;
import com.welvavia.HYSDKListener;

/**
 * Implements every SDK callback, but keeps no state of its own, so a single instance can be
 * registered and reused for all responses.
 */
public class MySDKListener implements HYSDKListener {

    static final String TAG = "MySDKListener";

    @Override
    public void onLogin(HYRegistLoginRes ret) {
        Log.d(TAG, "[MySDKListener.java](onLogin)[]");
        Log.i(TAG, "onLogin" + "playername[" + ret.playername + "]");
        // The same eight login fields are forwarded for a third-party login in
        // onThirdthLogonRegist, so both paths reach the game through GetLoginInfo.
        IAPHandler.GetLoginInfo(ret.state, ret.playerid, ret.playername, ret.nickname, ret.loginname, ret.tel, ret.sex,
                ret.passwd);
    }

    @Override
    public void onPlayerScoreInfo(HYPlayerScoreInfo info) {
        Log.i(TAG, "onPlayerScoreInfo" + "totalscore[" + info.totalscore + "]");
        Log.i(TAG, "onPlayerScoreInfo" + "prize[" + info.prize + "]");
        Log.i(TAG, "onPlayerScoreInfo" + "firstscore[" + info.firstscore + "]");
        Log.i(TAG, "onPlayerScoreInfo" + "level[" + info.level + "]");
        Log.i(TAG, "onPlayerScoreInfo" + "win[" + info.win + "]");
        Log.i(TAG, "onPlayerScoreInfo" + "ingot[" + info.ingot + "]");
        Log.i(TAG, "onPlayerScoreInfo" + "mlPlayTicket [" + info.mlPlayTicket + "]");
        Log.i(TAG, "onPlayerScoreInfo" + "mnChargeCount [" + info.mnChargeCount + "]");
        Log.i(TAG, "onPlayerScoreInfo" + "mnHaiFeiCount [" + info.mnHaiFeiCount + "]");
        Log.i(TAG, "onPlayerScoreInfo" + "mnDiamonds [" + info.mnDiamonds + "]");
        Log.i(TAG, "onPlayerScoreInfo" + "viplevel  [" + info.viplevel + "]");
        Log.i(TAG, "onPlayerScoreInfo" + "mnDuoBaoQuan  [" + info.mnDuoBaoQuan + "]");
        // onPay forwards its result to this same handler, so a payment refreshes the game's score
        // display the same way a score query does.
        IAPHandler.GetHYPlayerScoreInfo(info);
    }

    @Override
    public void onChangeNick(int state, String nick, int sex) {
        IAPHandler.ChangeNicknameResult(state, nick, sex);
    }

    @Override
    public void onBindTel(int state) {
        IAPHandler.GetCellBindResult(state);
    }

    @Override
    public void onExchangedHuafei(int state, long remainPrize) {
        IAPHandler.GetExchangeFareResult(state, remainPrize);
    }

    @Override
    public void onThirdthLogonRegist(HYRegistLoginRes ret) {
        IAPHandler.GetLoginInfo(ret.state, ret.playerid, ret.playername, ret.nickname, ret.loginname, ret.tel, ret.sex, ret.passwd);
    }

    @Override
    public void onExchangedToCoin(HYExchangeToCoinRes ret) {
        IAPHandler.GetHYExchangeToCoinRes(ret);
    }

    @Override
    public void onReceive(HYReceiveRes ret) {
        Log.d(TAG, "[MySDKListener.java](onReceive)[]");

        // Gift-to-points results in onBagGiftToPoint also go through ReceiveResToGame, so the game
        // side handles both kinds of event the same way.
        IAPHandler.ReceiveResToGame(ret);
    }

    @Override
    public void onCancleLogin() {

    }

    @Override
    public void onBagGiftToPoint(HYReceiveRes ret) {
        IAPHandler.ReceiveResToGame(ret);
    }

    @Override
    public void onRequestRooms(int state, HYRoom[] rooms) {
        // The tag is read once before the loop, so every GetRooms call and the closing
        // TransRoomsEnd in this batch carry the same value even if the field changes meanwhile.
        int iGetRoomTag = IAPHandler.iGetRoomTag;

        // Any state other than 1 sends nothing to the game, not even the empty-rooms notice.
        if (state == 1) {
            if (rooms.length > 0) {
                for (int i = 0; i < rooms.length; i++) {
                    // Room positions are 1-based: for three rooms the calls carry 1, 2 and 3, each
                    // with total 3, and TransRoomsEnd(tag, 3) follows.
                    IAPHandler.GetRooms(rooms[i], i + 1, rooms.length, iGetRoomTag);
                }
                IAPHandler.TransRoomsEnd(iGetRoomTag, rooms.length);

            } else {
                IAPHandler.GetEmptyRooms();
            }

        }
    }

    @Override
    public void onRequestNotReadEmail(int state, int notReadEmailNum) {
        IAPHandler.RequestNotReadEmailResult(state, notReadEmailNum);
    }


    @Override
    public void onCancelUpdate() {
        // Declining an update ends the game instead of letting it continue.
        IAPHandler.ExitGame();
    }

    @Override
    public void onExchangeGift(HYExchangeGiftRes ret) {
        IAPHandler.GetHYExchangeGiftRes(ret);
    }

    @Override
    public void onRequestUserDefineData(int state, String data) {
        Log.e("MySDKListener", "onRequestUserDefineData:state=" + state);
        Log.e("MySDKListener", "onRequestUserDefineData:data=" + data);
        IAPHandler.GetPlayDataResult(state, data);
    }

    @Override
    public void onSaveUserDefineData(int state) {

    }

    @Override
    public void onPlayerCost(HYPlayerCostRes res) {
        Log.d("MySDKListener", "onPlayerCost:coupon=" + res.coupon);
        Log.d("MySDKListener", "onPlayerCost:datatype=" + res.datatype);
        Log.d("MySDKListener", "onPlayerCost:datavalue=" + res.datavalue);
        Log.d("MySDKListener", "onPlayerCost:ingot=" + res.ingot);
        Log.d("MySDKListener", "onPlayerCost:playerid=" + res.playerid);
        Log.d("MySDKListener", "onPlayerCost:prize=" + res.prize);
        Log.d("MySDKListener", "onPlayerCost:selfparam=" + res.selfparam);
        Log.d("MySDKListener", "onPlayerCost:state=" + res.state);
        Log.d("MySDKListener", "onPlayerCost:totalscore=" + res.totalscore);
        Log.d("MySDKListener", "onPlayerCost:goodsSurplusNum=" + res.goodsSurplusNum);
        // Purchases with any other state are only logged; the game receives no result for them.
        if (res.state == 1)
            IAPHandler.GetBuyGoodsResult(res);
    }

    @Override
    public void onPay(HYPlayerScoreInfo ret) {
        IAPHandler.GetHYPlayerScoreInfo(ret);
    }


    @Override
    public void onGetLuckDraw(HYLuckDrawRes res) {
        IAPHandler.GetTurntableAwardResult(res);
    }

    @Override
    public void onGetLuckyInfo(int state, HYLuckyInfo info) {
        Log.i(TAG, "onGetLuckyInfo" + "state[" + state + "]");
        if (state == 1) {
            // The loop below is bounded by count rather than the array's length, so count must not
            // exceed the number of levels in pLuckyInfollArray.
            int iCount = info.count;
            int iGameLevel = info.gatelevel;
            int iVipLevel = info.viplevel;

            Log.i(TAG, "onGetLuckyInfo" + "****************************");
            Log.i(TAG, "onGetLuckyInfo" + "iCount[" + iCount + "]");
            Log.i(TAG, "onGetLuckyInfo" + "iGameLevel[" + iGameLevel + "]");
            Log.i(TAG, "onGetLuckyInfo" + "iVipLevel[" + iVipLevel + "]");

            HYLuckyInfoOneLevel[] pLuckyInfollArray = info.pLuckyInfollArray;

            for (int i = 0; i < iCount; i++) {
                int id = pLuckyInfollArray[i].id;
                int level = pLuckyInfollArray[i].level;
                int vip = pLuckyInfollArray[i].vip;
                // Each level's id and level are logged only; the vip value, the item and the level
                // count are what reach the game.
                HYLuckyInfoItem[] pItem = pLuckyInfollArray[i].pItem;

                Log.i(TAG, "onGetLuckyInfo" + "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@" + " i[" + i + "]");
                Log.i(TAG, "onGetLuckyInfo" + "id[" + id + "]");
                Log.i(TAG, "onGetLuckyInfo" + "level[" + level + "]");
                Log.i(TAG, "onGetLuckyInfo" + "vip[" + vip + "]");

                // Reset for each level, so only the very last call of the whole response carries
                // 1.
                int iEnd = 0;

                // Exactly eight items, at indexes 0 to 7, are read from every level, so each pItem
                // must hold at least eight entries.
                for (int j = 0; j < 8; j++) {
                    int num = pItem[j].num;
                    int type = pItem[j].type;
                    String s_name = pItem[j].name;

                    Log.i(TAG, "onGetLuckyInfo" + "--------------------------------" + "j[" + j + "]");
                    Log.i(TAG, "onGetLuckyInfo" + "num[" + num + "]");
                    Log.i(TAG, "onGetLuckyInfo" + "type[" + type + "]");
                    Log.i(TAG, "onGetLuckyInfo" + "s_name[" + s_name + "]");

                    // flags the final item of the final level
                    if (i == (iCount - 1) && j == 7) {
                        iEnd = 1;
                    }

                    // With count 2, this runs 16 times: the first 15 calls pass iEnd 0, and only
                    // the eighth item of the second level passes 1.
                    IAPHandler.GetTurntableInfo(state, pItem[j], vip, iCount, iEnd);
                }
            }

        }
    }

    @Override
    public void onGetMaileUrl(int state, String url) {
        Log.i(TAG, "onGetMaileUrl" + "state[" + state + "]");
        Log.i(TAG, "onGetMaileUrl" + "url[" + url + "]");

        // The state and URL pass through unchanged; checking the state is left to
        // GetLeShopUrlResult.
        IAPHandler.GetLeShopUrlResult(state, url);
    }

    @Override
    public void onGetRank(int state, int type, int playernum, HYRankManage.HYRankPlayer[] rankPlayer, int myRankNum, long myRankScore) {
        Log.i(TAG, "onGetRank" + "state[" + state + "]");
        Log.i(TAG, "onGetRank" + "type[" + type + "]");
        Log.i(TAG, "onGetRank" + "playernum[" + playernum + "]");
        Log.i(TAG, "onGetRank" + "myRankNum[" + myRankNum + "]");
        Log.i(TAG, "onGetRank" + "myRankScore[" + myRankScore + "]");

        // A state of 1 with ranked players forwards each of them; a board with none, or any other
        // state, sends GetEmptyRank instead.
        if (state == 1) {
            if (playernum > 0) {
                // As with rooms, playernum rather than the array length bounds the loop, so
                // rankPlayer must hold at least playernum entries.
                for (int i = 0; i < playernum; i++) {
                    Log.i(TAG, "onGetRank" + "i[" + i + "]");
                    Log.i(TAG, "onGetRank" + "mnRank[" + rankPlayer[i].mnRank + "]");
                    Log.i(TAG, "onGetRank" + "msNick[" + rankPlayer[i].msNick + "]");
                    Log.i(TAG, "onGetRank" + "mlRankScore[" + rankPlayer[i].mlRankScore + "]");

                    if (rankPlayer[i].msNick.equals("")) {
                    }
                    Log.i(TAG, "onGetRank" + "msNick[" + rankPlayer[i].msNick + "]");

                    // Each entry carries its 1-based position and the total, so with playernum 3
                    // the calls pass 1, 2 and 3, each with total 3, together with the caller's own
                    // rank and score.
                    IAPHandler.GetRankResult(rankPlayer[i], state, type, myRankNum, myRankScore, i + 1, playernum);

                }
            } else {
                IAPHandler.GetEmptyRank(state, type, myRankNum, myRankScore);
            }
        } else {
            IAPHandler.GetEmptyRank(state, type, myRankNum, myRankScore);
        }
    }

}
