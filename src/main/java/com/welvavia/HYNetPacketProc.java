/*
 * Turns server reply packets, already split into string fields, into typed results, global player
 * state and manager tables, then hands them to HYCallBackCenter. SwitchPacket reads the protocol
 * number in field 0, clears that protocol's flag in HYNetSend, and routes the packet to one
 * Package_ handler per number. Each handler walks the fields with a cursor from index 1 in a fixed
 * order, and often reads more fields only when the status field signals success, so any change in
 * the server's layout must be matched here field for field. Shared state lives in HYGlobalset and
 * in singleton managers, and some handlers use values that others stored, such as the address
 * Package_ServerIP saves, which later goes into picture URLs.
 */
package com.welvavia;

import android.os.Message;

public class HYNetPacketProc {
    /**
     * Returns the single instance created when the class is initialized; there is no lazy creation
     * or locking.
     */
    static HYNetPacketProc GetInstance(){
        return obj;
    }
    static final String TAG = "HYNetPacketProc";
    static HYNetPacketProc obj = new HYNetPacketProc();

    /**
     * sdata[0] must be a decimal protocol number: Integer.valueOf throws NumberFormatException
     * otherwise, and an empty array throws before any work is done. Numbers with no case below,
     * such as 14, 23 or 39, still get their HYNetSend flag reset and are then ignored.
     */
    public void SwitchPacket(String [] sdata)
    {
        int snProtoID = Integer.valueOf(sdata[0]);
        // Runs before dispatch, so the protocol's flag is cleared even when the handler afterwards
        // throws on a short or malformed packet.
        HYNetSend.getInstance().SetIsAccessNetFlag(snProtoID,0);
        switch (snProtoID) {
            case 1:                            // 玩家登入
            {
                Package_Login(sdata);
            }
            break;
            case 2:                    //玩家信息
            {
                Package_ScoreInfo(sdata);
            }
            break;
            case 3:            //获取验证码结果
            {
                Package_GetVerifiCode(sdata);
            }
            break;
            case 4:            //注册
            {
                Package_Regist(sdata);
            }
            break;
            case 5:            //忘记密码
            {
                Package_ForgetPwd(sdata);
            }
            break;
            case 6:     //自动注册
            {
                Package_AutoRegist(sdata);
            }
            break;
            case 7:    //绑定手机
            {
                Package_BindTel(sdata);
            }
            break;
            case 8:        //修改昵称
            {
                Package_ChangeNick(sdata);
            }
            break;
            case 9:        //修改密码
            {
                Package_ChangePwd(sdata);
            }
            break;
            case 10:        //获取充值信息
            {
                Package_GetRecharege(sdata);
            }
            break;
            case 11:        //网络状态
            {
                Package_NetState(sdata);
            }
            break;
            case 12:        //获取兑换信息
            {
                Package_GetAllExchange(sdata);
            }
            break;
            case 13:     //获取服务器IP
            {
                Package_ServerIP(sdata);
            }
            break;
            case 15:    //兑换话费
            {
                Package_ExchangeHuafei(sdata);
            }
            break;
            case 16:         //获取更新包地址
            {
                Package_GetGameInfo(sdata);
            }
            break;
            case 17:         //第三方登入
            {
                Package_ThirdthLogonRegist(sdata);
            }
            break;
            case 18:         //获取排名
            {
                Package_GetRank(sdata);
            }
            break;
            case 19:         //兑换金币
            {
                Package_ExchangeToCoin(sdata);
            }
            break;
            case 20:         //获取邮件列表
            {
                Package_GetEmails(sdata);
            }
            break;
            case 21:         //删除邮件
            {
                Package_EmailDel(sdata);
            }
            break;
            case 22:         //领取邮件
            {
                Package_EmailReceive(sdata);
            }
            break;
            case 24:
            {
                Package_EmailGetHaveNewEmail(sdata);
            }
            break;
            case 25:         //获取房间
            {
                Package_GetRooms(sdata);
            }
            break;
            case 26:         //获取背包箱子
            {
                Package_GetPlayerGoods(sdata);
            }
            break;
            case 27:         //获取物品兑换的列表
            {
                Package_GetAllExchangeByTab(sdata);
            }
            break;
            case 28:         //物品兑换
            {
                Package_ExchangeGift(sdata);
            }
            break;
            case 29:         //获取玩家花费状态
            {
                Package_GetPlayerCost(sdata);
            }
            break;
            case 30:         //服务器保存数据
            {
                Package_SaveUserDefineData(sdata);
            }
            break;
            case 31:         //服务器请求数据
            {
                Package_RequestUserDefineData(sdata);
            }
            break;
            case 32:         //背包领取话费
            {
                Package_BagGetHuaFei(sdata);
            }
            break;
            case 33:        //领取需要填写地址的物品
            {
                Package_BagGetGiftNeedAddress(sdata);
            }
            break;
            case 34:         //领取自动发货的物品
            {
                Package_BagGetAutoSendGift(sdata);
            }
            break;
            case 35:                 //将物品兑换为奖券
            {
                Package_GiftToLottery(sdata);
            }
            break;
            case 36:         //多物品兑换
            {
                Package_ExchangeGift_Mul(sdata);
            }
            break;
            case 37:
            {
                Package_GetTreasureServer(sdata);
            }
            break;
            case 38:
            {
                Package_GetChargeFete(sdata);
            }
            break;
            case 40:
            {
                Package_GetLuckyInfo(sdata);
            }
            break;
            case 41:
            {
                Package_GetLuckDraw(sdata);
            }
            break;
            case 42:
            {
                Package_GetMaileUrl(sdata);
            }
            break;
        }
    }

    /**
     * Layout after the protocol number is flag, gate level, VIP level and level count, then for
     * each level three ints (id, level, vip) followed by exactly eight items of type, count and
     * name. Each level therefore takes 3 + 8×3 = 27 fields, so a count of 2 needs 5 + 54 = 59
     * fields in all. HYLuckyInfo is sized from the count, and pItem must hold at least eight slots
     * for the inner loop.
     */
    void Package_GetLuckyInfo(String [] sdata)
    {
        int nIndex = 1;
        int flag =  Integer.valueOf(sdata[nIndex++]);
        int level =  Integer.valueOf(sdata[nIndex++]);
        int viplevel =  Integer.valueOf(sdata[nIndex++]);
        int total =  Integer.valueOf(sdata[nIndex++]);

        HYLuckyInfo info = new HYLuckyInfo(total);
        info.gatelevel = level;
        info.viplevel = viplevel;
        for(int i=0;i<total;++i)
        {
            HYLuckyInfoOneLevel levelone = new HYLuckyInfoOneLevel();
            levelone.id = Integer.valueOf(sdata[nIndex++]);
            levelone.level = Integer.valueOf(sdata[nIndex++]);
            levelone.vip = Integer.valueOf(sdata[nIndex++]);
            //每一个等级的
            for(int j=0;j<8;++j)
            {
                HYLuckyInfoItem item = new HYLuckyInfoItem();
                item.type = Integer.valueOf(sdata[nIndex++]);
                item.num = Integer.valueOf(sdata[nIndex++]);
                item.name = sdata[nIndex++];
                levelone.pItem[j] = item;
                HYLogUtils.PrintfLog(TAG,"type: " + item.type +"  num:"+item.num + "  name:" + item.name);
            }
            info.pLuckyInfollArray[i] = levelone;
        }

        HYCallBackCenter.onGetLuckyInfo(flag,info);
    }

    void Package_GetLuckDraw(String[] sdata)
    {
        HYLuckDrawRes res = new HYLuckDrawRes();
        int nIndex = 1;
        res.state = Integer.valueOf(sdata[nIndex++]);
        res.msg = sdata[nIndex++];

        // Any positive state is rewritten to 1 before the prize fields are read, so callers only
        // see 1 for success. A zero or negative state keeps its raw value and leaves index, type,
        // value, totalscore and diamonds as HYLuckDrawRes initializes them. The message field is
        // read in both cases.
        if(res.state>0)
        {
            res.state = 1;
            res.index = Integer.valueOf(sdata[nIndex++]);
            res.type = Integer.valueOf(sdata[nIndex++]);
            res.value = Integer.valueOf(sdata[nIndex++]);
            res.totalscore = Long.valueOf(sdata[nIndex++]);
            res.diamonds = Integer.valueOf(sdata[nIndex++]);
        }

        HYLogUtils.PrintfLog(TAG,"state: " + res.state +"  index:"+res.index);
        HYCallBackCenter.onGetLuckDraw(res);
    }

    void Package_GetMaileUrl(String[] sdata)
    {
        int nIndex = 1;
        // The flag and URL are passed through unchanged; the URL is read whatever the flag is.
        int flag =  Integer.valueOf(sdata[nIndex++]);
        String url = sdata[nIndex++];
        HYLogUtils.PrintfLog(TAG,"MaileUrl: " + url);
        HYCallBackCenter.onGetMaileUrl(flag,url);
    }

    void Package_GetChargeFete(String[] sdata)
    {
        int nIndex = 1;
        int flag = Integer.valueOf(sdata[nIndex++]);
        int nChargeType = Integer.valueOf(sdata[nIndex++]);
        // The charge type picks the table: a match with mnGetCoinChargeType gives 1, a match with
        // mnGetDiamondsChargeType gives 2, and anything else leaves 0.
        int nType = 0;
        if (nChargeType == HYGlobalset.mnGetCoinChargeType)
        {
            nType = 1;
        }
        else  if (nChargeType == HYGlobalset.mnGetDiamondsChargeType)
        {
            nType = 2;
        }
        // The table is reset with InitChargeFete and refilled only when flag is 1; any other flag
        // leaves the manager untouched and only fires the callback.
        if (flag == 1)
        {
            int total = Integer.valueOf(sdata[nIndex++]);
            HYChargeFeteManage.getInstance().InitChargeFete(total,nType);

            HYLogUtils.PrintfLog(TAG, "充值点: " + total);
            for (int i = 0; i < total; i++)
            {
                HYChargeFeteItem needobj = new HYChargeFeteItem();
                needobj.id = Integer.valueOf(sdata[nIndex++]);
                needobj.money = Integer.valueOf(sdata[nIndex++]);
                needobj.isfirstrecharge = Integer.valueOf(sdata[nIndex++]);
                needobj.picurl = sdata[nIndex++];
                needobj.remark = sdata[nIndex++];
                // The display name is the text before the full-width colon in the remark, so a
                // remark "Gold：bonus" gives name "Gold". If the colon is at position 0 or missing
                // (indexOf returns -1), name is left as HYChargeFeteItem initializes it.
                int cindex = needobj.remark.indexOf("：");
                if(cindex > 0)
                {
                    needobj.name = needobj.remark.substring(0,cindex);
                }
                HYLogUtils.PrintfLog(TAG,"获取充值活动节点: " + i+", id:"+needobj.id
                        +", money:"+needobj.money+"isfirstrecharge:"+needobj.isfirstrecharge+", url:"+ needobj.picurl);
                // Each entry gets a fresh HYChargeFeteItem, so no two slots share one object.
                HYChargeFeteManage.getInstance().SetChargeFeteItem(i,needobj,nType);
            }
        }

        HYCallBackCenter.onGetChargeFete(flag);
    }

    void Package_BagGetHuaFei(String [] sdata)
    {
        int nIndex = 1;
        int state =  Integer.valueOf(sdata[nIndex++]);
        int id = 0;
        // The item id is sent only on success; for any other state the callback receives 0.
        if(state == 1)
        {
            id =  Integer.valueOf(sdata[nIndex++]);
        }
        HYCallBackCenter.onBagGetHuafei(state,id);
    }

    void Package_BagGetGiftNeedAddress(String [] sdata)
    {
        int nIndex = 1;
        // State and one value string always come together; nothing else is parsed.
        int state =  Integer.valueOf(sdata[nIndex++]);
        String svalue = sdata[nIndex++];
        HYLogUtils.PrintfLog(TAG,"Package_BagGetGiftNeedAddress state:"+state + ":"+svalue);
        HYCallBackCenter.onBagGetNeedAddrGift(state,svalue);
    }

    void Package_BagGetAutoSendGift(String [] sdata)
    {
        int nIndex = 1;
        // Uses the same two-field layout as the address gift reply but reports through its own
        // callback.
        int state =  Integer.valueOf(sdata[nIndex++]);
        String svalue = sdata[nIndex++];
        HYLogUtils.PrintfLog(TAG,"Package_BagGetAutoSendGift state:"+state + ":"+svalue);
        HYCallBackCenter.onBagGetAutoSendGift(state,svalue);
    }

    void Package_GiftToLottery(String [] sdata)
    {
        int nIndex = 1;
        HYReceiveRes res = new HYReceiveRes();
        res.state =  Integer.valueOf(sdata[nIndex++]);
        if(res.state == 1)
        {
            res.totalscore =  Long.valueOf(sdata[nIndex++]);
            res.prize =  Long.valueOf(sdata[nIndex++]);
            res.ingot =  Integer.valueOf(sdata[nIndex++]);
            res.playerticket =  Long.valueOf(sdata[nIndex++]);
        }

        // The message comes after the optional balance block, so where it sits depends on state:
        // with state 1 it is field 6, otherwise field 2.
        res.msg = sdata[nIndex++];

        HYCallBackCenter.onBagGiftToPoint(res);
    }

    void Package_NetState(String[] sdata)
    {
        int nIndex = 1;
        int state =  Integer.valueOf(sdata[nIndex++]);
        // Only a failed connection (state 0) carries a second field, and a reason code of 0
        // suppresses the callback. Any nonzero state shows the success text and returns without
        // reading further or calling back.
        if(state == 0) {
            HYInter.ShowMessage("连接服务器失败，请检查网络连接");
            int msgtype =  Integer.valueOf(sdata[nIndex++]);
            if(msgtype != 0) {
                HYCallBackCenter.onNetState(state,msgtype);
            }
        }
        else
            HYInter.ShowMessage("连接服务器成功");
    }

    void Package_Login(String[] sdata)
    {
        int nIndex = 1;
        int state =  Integer.valueOf(sdata[nIndex++]);
        HYLogUtils.PrintfLog(TAG,"JAVA登入: " + state);
        // Every profile field is read whether or not login succeeded, so even a failure reply must
        // carry the full set of fields. The password stays blank here. The head picture URL uses
        // HYGlobalset.msUpdateIP as it stands right now, and Package_ServerIP is what fills that
        // value in.
        HYRegistLoginRes ret = new HYRegistLoginRes();
        ret.state = state;
        ret.playerid =  Integer.valueOf(sdata[nIndex++]);
        ret.playername = sdata[nIndex++];
        ret.nickname = sdata[nIndex++];
        ret.loginname = sdata[nIndex++];
        ret.tel = sdata[nIndex++];
        ret.sex =  Integer.valueOf(sdata[nIndex++]);
        ret.passwd = "";
        ret.headPhoto = "http://" +HYGlobalset.msUpdateIP + "/fishhall/res/img/head/"+ sdata[nIndex++] + ".png";
        String svalue;
        // On success the text depends on mnAutoRegistType: values up to 1 show the login text and
        // larger values show the connected text. Failures map the state code through
        // HYErrNODefine.
        if (state==1)
        {
            if(HYGlobalset.mnAutoRegistType <= 1)
                svalue = "登入成功";
            else
            {
                svalue = "连接服务器成功";
            }
        }
        else
            svalue = HYErrNODefine.GetErrNOMsg(state);
        HYInter.ShowMessage(svalue );
        HYCallBackCenter.onLogin(ret);
    }

    void Package_ScoreInfo(String[] sdata)
    {
        // Twelve fields follow the protocol number with no status flag, in this exact order.
        // Fields parsed with Integer.valueOf must fit in an int, or the parse throws.
        int nIndex = 1;
        HYPlayerScoreInfo info = new HYPlayerScoreInfo();
        info.totalscore =  Long.valueOf(sdata[nIndex++]);
        info.prize =  Long.valueOf(sdata[nIndex++]);
        info.firstscore =  Integer.valueOf(sdata[nIndex++]);
        info.level =  Integer.valueOf(sdata[nIndex++]);
        info.win =  Long.valueOf(sdata[nIndex++]);
        info.ingot =  Integer.valueOf(sdata[nIndex++]);
        info.mlPlayTicket =  Long.valueOf(sdata[nIndex++]);
        info.mnChargeCount =  Integer.valueOf(sdata[nIndex++]);
        info.mnHaiFeiCount =  Integer.valueOf(sdata[nIndex++]);
        info.mnDiamonds =  Integer.valueOf(sdata[nIndex++]);
        info.viplevel =  Integer.valueOf(sdata[nIndex++]);
        info.mnDuoBaoQuan =  Integer.valueOf(sdata[nIndex++]);
        HYLogUtils.PrintfLog(TAG,"JAVA ScoreInfo: " + info.totalscore+" mnChargeCount:" + info.mnChargeCount+ " mnHaiFeiCount:"+info.mnHaiFeiCount);
        HYLogUtils.PrintfLog(TAG,"JAVA mnDiamonds: " + info.mnDiamonds+" viplevel:" + info.viplevel+ " mnDuoBaoQuan:"+info.mnDuoBaoQuan);
        HYCallBackCenter.onScoreInfo(info);
    }

    void Package_GetVerifiCode(String [] sdata)
    {
        int nIndex = 1;
        int state =  Integer.valueOf(sdata[nIndex++]);
        String svalue;
        // State 1 shows a fixed text and any other state shows the mapped error text; the raw
        // state is then reported.
        if (state==1)
            svalue = "验证码已发往您的手机";
        else
            svalue = HYErrNODefine.GetErrNOMsg(state);
        HYInter.ShowMessage(svalue);
        HYCallBackCenter.onGetVerifiCode(state);
    }

    void Package_Regist(String[] sdata)
    {
        HYRegistLoginRes res = new HYRegistLoginRes();
        // The cursor starts at 0 and reads the protocol number again, which leaves it at 1 like
        // the handlers that start there. Unlike login, the password comes from the packet and no
        // head picture field is read.
        int nIndex = 0;
        int nProtoID =  Integer.valueOf(sdata[nIndex++]);
        res.state =  Integer.valueOf(sdata[nIndex++]);
        res.playerid =  Integer.valueOf(sdata[nIndex++]);
        res.playername = sdata[nIndex++];
        res.nickname = sdata[nIndex++];
        res.loginname = sdata[nIndex++];
        res.tel = sdata[nIndex++];
        res.sex =  Integer.valueOf(sdata[nIndex++]);
        res.passwd = sdata[nIndex++];
        HYLogUtils.PrintfLog(TAG,"响应注册");
        HYCallBackCenter.onRegist(res);
    }

    void Package_AutoRegist(String[] sdata)
    {
        HYRegistLoginRes res = new HYRegistLoginRes();
        // The field layout matches the registration reply exactly; only the callback differs.
        int nIndex = 0;
        int nProtoID =  Integer.valueOf(sdata[nIndex++]);
        res.state =  Integer.valueOf(sdata[nIndex++]);
        res.playerid =  Integer.valueOf(sdata[nIndex++]);
        res.playername = sdata[nIndex++];
        res.nickname = sdata[nIndex++];
        res.loginname = sdata[nIndex++];
        res.tel = sdata[nIndex++];
        res.sex =  Integer.valueOf(sdata[nIndex++]);
        res.passwd = sdata[nIndex++];
        HYLogUtils.PrintfLog(TAG,"响应注册");
        HYCallBackCenter.onAutoRegist(res);
    }

    void Package_ThirdthLogonRegist(String[] sdata)
    {
        HYRegistLoginRes res = new HYRegistLoginRes();
        // The layout is the registration layout plus a trailing head picture name, which becomes a
        // URL on msUpdateIP in the same way as in login.
        int nIndex = 0;
        int nProtoID =  Integer.valueOf(sdata[nIndex++]);
        res.state =  Integer.valueOf(sdata[nIndex++]);
        res.playerid =  Integer.valueOf(sdata[nIndex++]);
        res.playername = sdata[nIndex++];
        res.nickname = sdata[nIndex++];
        res.loginname = sdata[nIndex++];
        res.tel = sdata[nIndex++];
        res.sex =  Integer.valueOf(sdata[nIndex++]);
        res.passwd = sdata[nIndex++];
        res.headPhoto = "http://" +HYGlobalset.msUpdateIP + "/fishhall/res/img/head/"+ sdata[nIndex++] + ".png";
        HYLogUtils.PrintfLog(TAG,"ThirdthLogonRegist");
        HYCallBackCenter.onThirdthLogonRegist(res);
    }

    void Package_ForgetPwd(String [] sdata)
    {
        int nIndex = 1;
        // Only the state is read, and it follows the same success-or-error message pattern as the
        // verification code reply.
        int state =  Integer.valueOf(sdata[nIndex++]);
        String svalue;
        if (state==1)
            svalue = "重置密码成功,您也可以用手机号登入哦";
        else
            svalue = HYErrNODefine.GetErrNOMsg(state);
        HYInter.ShowMessage(svalue);
        HYCallBackCenter.onGetPasswd(state);
    }

    void Package_BindTel(String [] sdata)
    {
        int nIndex = 1;
        int state =  Integer.valueOf(sdata[nIndex++]);
        String svalue;
        // The phone number is sent only on success and is written straight into the global player
        // info before the callback runs.
        if (state==1)
        {
            svalue = "绑定成功";
            HYGlobalset.mPlayerInfo.msTel = sdata[nIndex++];
        }
        else
            svalue = HYErrNODefine.GetErrNOMsg(state);
        HYInter.ShowMessage(svalue);
        HYCallBackCenter.onBindTel(state);
    }

    void Package_ChangeNick(String [] sdata)
    {
        int nIndex = 1;
        int state =  Integer.valueOf(sdata[nIndex++]);
        String svalue ="修改成功";
        // On success the nickname and sex are stored globally first, and the callback reads them
        // back from there. On failure only the error text is shown and no callback fires.
        if (state==1)
        {
            String nick = sdata[nIndex++];
            int sex =  Integer.valueOf(sdata[nIndex++]);
            HYGlobalset.mPlayerInfo.msNickName = nick;
            HYGlobalset.mPlayerInfo.sex = sex;
            HYCallBackCenter.onChangeNick(state,HYGlobalset.mPlayerInfo.msNickName, HYGlobalset.mPlayerInfo.sex);
        }
        else
            svalue = HYErrNODefine.GetErrNOMsg(state);
        HYInter.ShowMessage(svalue);
    }

    void Package_ChangePwd(String [] sdata)
    {
        int nIndex = 1;
        int state =  Integer.valueOf(sdata[nIndex++]);
        String svalue ="修改成功";
        // On success the pending password in msPasswdTemp becomes the current one, and only after
        // that copy is the auto-login data saved. This reply makes no callback in either case.
        if (state==1)
        {
            HYGlobalset.mPlayerInfo.msPasswd = HYGlobalset.mPlayerInfo.msPasswdTemp;
            HYLoginInterface.getInstance().SaveAutoLoginInfo();
        }
        else
        {
            svalue = HYErrNODefine.GetErrNOMsg(state);
        }
        HYInter.ShowMessage(svalue);
    }

    void Package_GetAllExchange(String [] sdata)
    {
        int nIndex = 1;
        // Each entry takes thirteen fields. The table is reset with count+1, and entries that
        // CheckIsLegitimate rejects for the current player name by white and black list are
        // skipped without leaving gaps. For example, with three entries where the second is
        // rejected, slots 0 and 1 are filled and the shown count is 2.
        int count =  Integer.valueOf(sdata[nIndex++]);
        HYExchangeManage.getInstance().InitExchange(count+1);
        // One item instance is refilled on every pass and handed to SetExchangeItem each time.
        HYExchangeItem needobj = new HYExchangeItem();
        int ncount = 0;
        for(int i=0;i<count;i++)
        {
            needobj.id = Integer.valueOf(sdata[nIndex++]);
            needobj.goodstype = Integer.valueOf(sdata[nIndex++]);
            needobj.goodsname = sdata[nIndex++];
            needobj.exchangetype = Integer.valueOf(sdata[nIndex++]);
            needobj.exchangevalue = Integer.valueOf(sdata[nIndex++]);
            needobj.exchangeTicketValue = Integer.valueOf(sdata[nIndex++]);
            needobj.goodsnum = Integer.valueOf(sdata[nIndex++]);
            needobj.remain = Integer.valueOf(sdata[nIndex++]);
            needobj.urlSmallPic = sdata[nIndex++];
            needobj.url = sdata[nIndex++];
            needobj.blacklist = sdata[nIndex++];
            needobj.whitelist = sdata[nIndex++];
            needobj.remarks = sdata[nIndex++];
            // A rejected entry has already used all thirteen of its fields, so the cursor stays
            // aligned for the next entry.
            boolean bCanAdd = HYCallBackCenter.CheckIsLegitimate(HYGlobalset.mPlayerInfo.msPlayerName,needobj.whitelist,needobj.blacklist);
            if(bCanAdd) {
                HYExchangeManage.getInstance().SetExchangeItem(ncount, needobj);
                ncount++;
            }
        }
        HYExchangeManage.getInstance().SetCanShowTypeNum(ncount);
        HYCallBackCenter.onGetAllExchange();
    }

    void Package_GetAllExchangeByTab(String [] sdata)
    {
        int nIndex = 1;
        int type =  Integer.valueOf(sdata[nIndex++]);
        int count =  Integer.valueOf(sdata[nIndex++]);
        // The tab type chooses the target: 2 fills the exchange manager and 3 the match ticket
        // manager. For any other type the entries are still parsed and filtered but stored
        // nowhere, and the callback still fires with that type.
        if(type == 2)
            HYExchangeManage.getInstance().InitExchange(count+1);
        else if(type == 3)
            HYMatchTicketManage.getInstance().InitMatchTicket(count+1);
        HYExchangeItem needobj = new HYExchangeItem();
        int ncount = 0;
        for(int i=0;i<count;i++)
        {
            needobj.id = Integer.valueOf(sdata[nIndex++]);
            needobj.goodstype = Integer.valueOf(sdata[nIndex++]);
            needobj.goodsname = sdata[nIndex++];
            needobj.exchangetype = Integer.valueOf(sdata[nIndex++]);
            needobj.exchangevalue = Integer.valueOf(sdata[nIndex++]);
            needobj.exchangeTicketValue = Integer.valueOf(sdata[nIndex++]);
            needobj.goodsnum = Integer.valueOf(sdata[nIndex++]);
            needobj.remain = Integer.valueOf(sdata[nIndex++]);
            needobj.urlSmallPic = sdata[nIndex++];
            needobj.url = sdata[nIndex++];
            needobj.blacklist = sdata[nIndex++];
            needobj.whitelist = sdata[nIndex++];
            needobj.remarks = sdata[nIndex++];
            // Filtering and gap-free slot numbering work as in the full exchange list.
            boolean bCanAdd = HYCallBackCenter.CheckIsLegitimate(HYGlobalset.mPlayerInfo.msPlayerName,needobj.whitelist,needobj.blacklist);
            if(bCanAdd) {
                if(type == 2)
                    HYExchangeManage.getInstance().SetExchangeItem(ncount, needobj);
                else if(type == 3)
                    HYMatchTicketManage.getInstance().SetMatchTicketItem(ncount, needobj);

                ncount++;
            }
        }
        if(type == 2)
            HYExchangeManage.getInstance().SetCanShowTypeNum(ncount);
        else if(type == 3)
            HYMatchTicketManage.getInstance().SetCanShowTypeNum(ncount);
        HYCallBackCenter.onGetAllExchangeByTab(type);
    }

    void Package_GetRecharege(String [] sdata)
    {
        int nIndex = 1;
        int state = Integer.valueOf(sdata[nIndex++]);
        // Only a success reply is parsed: a count, six fields for each charge option, then one
        // ingot-to-coin rate after the last option. A failed reply changes nothing and makes no
        // callback. As in the exchange list, one HYCharge instance is refilled and passed for
        // every index.
        if(state == 1)
        {
            int count = Integer.valueOf(sdata[nIndex++]);
            HYChargeManage.getInstance().InitCharge(count);
            HYCharge needobj = new HYCharge();
            for(int i=0;i<count;i++)
            {
                needobj.id = Integer.valueOf(sdata[nIndex++]);
                needobj.money = Integer.valueOf(sdata[nIndex++]);
                needobj.rechargetype = Integer.valueOf( sdata[nIndex++]);
                needobj.rechargevalue = Integer.valueOf(sdata[nIndex++]);
                needobj.rechargegive = Integer.valueOf(sdata[nIndex++]);
                needobj.remarks = sdata[nIndex++];
                HYChargeManage.getInstance().SetChargeItem(i,needobj);
            }
            int itocrate = Integer.valueOf(sdata[nIndex++]);
            HYChargeManage.getInstance().SetIngotToCoinRate(itocrate);
        }
    }

    void Package_GetRank(String [] sdata)
    {
        int nIndex = 1;
        int playerid =  Integer.valueOf(sdata[nIndex++]);
        int type =  Integer.valueOf(sdata[nIndex++]);
        // After player id, type and state, a success reply adds own rank, list length, that many
        // score and nick pairs, and then the player's own score and rank. The callback fires for
        // every state.
        int state =  Integer.valueOf(sdata[nIndex++]);
        HYLogUtils.PrintfLog(TAG,">> JAVA 获取排名返回 state:"+state);
        if(state == 1)
        {
            HYLogUtils.PrintfLog(TAG,">> JAVA 获取排名返回 成功");
            int ownrank = Integer.valueOf(sdata[nIndex++]);
            int len = Integer.valueOf(sdata[nIndex++]);
            // The list is capped at 100 rows, which are written straight into the array from
            // GetRankPlayer, so that array must hold at least len rows. Rows are numbered from 1.
            if(len>100)
                len = 100;
            HYRankManage.HYRankPlayer[] rankplayers = HYRankManage.GetInstance().GetRankPlayer();
            for(int i=0;i<len;++i)
            {
                rankplayers[i].mnRank = i+1;
                rankplayers[i].mlRankScore = Long.valueOf(sdata[nIndex++]);
                rankplayers[i].msNick = sdata[nIndex++];
            }
            HYLogUtils.PrintfLog(TAG,">> JAVA 获取排名返回222");
            HYRankManage.GetInstance().SetRankNum(len);
            long score = Long.valueOf(sdata[nIndex++]);
            int rank = Integer.valueOf(sdata[nIndex++]);
            // The player's rank arrives zero-based and is stored one-based, so a server rank of 0
            // becomes 1.
            HYRankManage.GetInstance().SetMyRankInfo(rank+1,score);
        }
        HYCallBackCenter.onGetRank(state,type);
    }
    //兑换金币返回
    void Package_ExchangeToCoin(String [] sdata)
    {
        int nIndex = 1;
        int state = Integer.valueOf(sdata[nIndex++]);
        HYLogUtils.PrintfLog(TAG,">> JAVA Package_ExchangeToCoin state:"+state);
        long totalscore;
        long prize;
        int ingot;
        long coupon;
        // On success the four balances (score, prize, ingot, coupon) replace the global player
        // values outright. Failure leaves them unchanged and only reports the state.
        if(state == 1)
        {
            totalscore = Long.valueOf(sdata[nIndex++]);
            prize = Long.valueOf(sdata[nIndex++]);
            ingot = Integer.valueOf(sdata[nIndex++]);
            coupon = Long.valueOf(sdata[nIndex++]);
            HYGlobalset.mPlayerInfo.mlTotalscore = totalscore;
            HYGlobalset.mPlayerInfo.mlPrize = prize;
            HYGlobalset.mPlayerInfo.mnIngot = ingot;
            HYGlobalset.mPlayerInfo.mlPlayTicket = coupon;
        }
        HYCallBackCenter.onExchangeToCoin(state);
    }
    //获取邮箱列表
    void Package_GetEmails(String [] sdata)
    {
        int nIndex = 1;
        int state = Integer.valueOf(sdata[nIndex++]);
        HYLogUtils.PrintfLog(TAG,">> JAVA Package_GetEmails state:"+state);
        int allcount;
        int len;
        // allcount is the overall mail total and len the number on this page; each mail takes nine
        // fields. On failure both counts are zeroed, so views see an empty list.
        if(state == 1)
        {
            allcount = Integer.valueOf(sdata[nIndex++]);
            len = Integer.valueOf(sdata[nIndex++]);
            HYEmailManage.HYEmail [] all = HYEmailManage.GetInstance().GetEmailArry();
            // At most 20 mails are kept, written into the array from GetEmailArry, which must hold
            // that many.
            if(len>20)
                len = 20;
            for(int i=0;i<len;++i)
            {
                all[i].id = Integer.valueOf(sdata[nIndex++]);
                all[i].from_id = Integer.valueOf(sdata[nIndex++]);
                all[i].fromname = sdata[nIndex++];
                all[i].mailtype = Integer.valueOf(sdata[nIndex++]);
                all[i].receivetype = Integer.valueOf(sdata[nIndex++]);
                all[i].mailsubject = sdata[nIndex++];
                all[i].mailnote = sdata[nIndex++];
                all[i].mailreceive = Integer.valueOf(sdata[nIndex++]);
                all[i].create_time = sdata[nIndex++];
                // The selection mark is cleared so that a slot reused for a new page starts
                // unselected.
                all[i].mbIsSelected = false;
            }
            HYEmailManage.GetInstance().SetEmailCountNum(allcount);
            HYEmailManage.GetInstance().SetThisPageEmailNum(len);
        }
        else
        {
            HYEmailManage.GetInstance().SetEmailCountNum(0);
            HYEmailManage.GetInstance().SetThisPageEmailNum(0);
        }
        HYCallBackCenter.onGetEmails(state);
    }
    //删除邮件
    void Package_EmailDel(String [] sdata)
    {
        int nIndex = 1;
        int state = Integer.valueOf(sdata[nIndex++]);
        HYLogUtils.PrintfLog(TAG,">> JAVA EmailDel state:"+state);
        int countnorecevie;
        int allcount;
        // Success carries the unreceived count and the total count, which replace the manager's
        // values; the mail rows are not changed here.
        if(state == 1)
        {
            countnorecevie = Integer.valueOf(sdata[nIndex++]);
            allcount = Integer.valueOf(sdata[nIndex++]);
            HYEmailManage.GetInstance().SetNotRecevieEmailNum(countnorecevie);
            HYEmailManage.GetInstance().SetEmailCountNum(allcount);

        }
        HYCallBackCenter.onEmailDel(state);
    }
    //邮件领取
    void Package_EmailReceive(String [] sdata)
    {
        int nIndex = 1;
        int state = Integer.valueOf(sdata[nIndex++]);
        HYLogUtils.PrintfLog(TAG,">> JAVA Package_EmailReceive state:"+state);
        int playerid;
        int myindex;
        long totalscore;
        long prize;
        int ingot;
        long coupon;
        int isVIP;
        // Any positive state counts as success, not only 1. The slot myindex on the current page
        // is marked received before the new balances overwrite the global player info. Player id
        // and VIP flag are read into locals only.
        if(state>0)
        {
            playerid = Integer.valueOf(sdata[nIndex++]);
            myindex = Integer.valueOf(sdata[nIndex++]);
            HYEmailManage.GetInstance().SetReceivedFlag(myindex,1);
            totalscore = Long.valueOf(sdata[nIndex++]);
            prize = Long.valueOf(sdata[nIndex++]);
            ingot = Integer.valueOf(sdata[nIndex++]);
            coupon = Long.valueOf(sdata[nIndex++]);
            isVIP = Integer.valueOf(sdata[nIndex++]);
            HYGlobalset.mPlayerInfo.mlTotalscore = totalscore;
            HYGlobalset.mPlayerInfo.mlPrize = prize;
            HYGlobalset.mPlayerInfo.mnIngot = ingot;
            HYGlobalset.mPlayerInfo.mlPlayTicket = coupon;
        }
        HYCallBackCenter.onReceive(state);
    }

    void Package_EmailGetHaveNewEmail(String[] sdata)
    {
        int nIndex = 1;
        int count =  Integer.valueOf(sdata[nIndex++]);
        Message msg = new Message();
        // Only the count of new mails is forwarded.
        HYCallBackCenter.onEmailGetHaveNewEmail(count);
    }

    void Package_ExchangeGift(String [] sdata)
    {
        int nIndex = 1;
        HYExchangeGiftResNei res = new HYExchangeGiftResNei();
        // The four leading fields are read for every state. The four balances follow only when
        // state is 1; otherwise they keep the defaults of HYExchangeGiftResNei.
        res.state =   Integer.valueOf(sdata[nIndex++]);
        res.type =   Integer.valueOf(sdata[nIndex++]);
        res.myindex =   Integer.valueOf(sdata[nIndex++]);
        res.remain =   Integer.valueOf(sdata[nIndex++]);
        HYLogUtils.PrintfLog(TAG,">> JAVA Package_ExchangeGift:"+res.state);
        if(res.state == 1)
        {
            res.totalscore =   Long.valueOf(sdata[nIndex++]);
            res.prize =   Long.valueOf(sdata[nIndex++]);
            res.ingot =   Integer.valueOf(sdata[nIndex++]);
            res.coupon =   Long.valueOf(sdata[nIndex++]);
        }
        HYCallBackCenter.onExchangeGift(res);
    }
    //物品兑换返回（多个物品）
    void Package_ExchangeGift_Mul(String [] sdata)
    {
        int nIndex = 1;
        HYExchangeGiftResNei res = new HYExchangeGiftResNei();
        // The multi-item reply uses the same layout as the single exchange and is reported through
        // the same onExchangeGift callback.
        res.state =   Integer.valueOf(sdata[nIndex++]);
        res.type =   Integer.valueOf(sdata[nIndex++]);
        res.myindex =   Integer.valueOf(sdata[nIndex++]);
        res.remain =   Integer.valueOf(sdata[nIndex++]);
        HYLogUtils.PrintfLog(TAG,">> JAVA Package_ExchangeGift_Mul:"+res.state);
        if(res.state == 1)
        {
            res.totalscore =   Long.valueOf(sdata[nIndex++]);
            res.prize =   Long.valueOf(sdata[nIndex++]);
            res.ingot =   Integer.valueOf(sdata[nIndex++]);
            res.coupon =   Long.valueOf(sdata[nIndex++]);
        }
        HYCallBackCenter.onExchangeGift(res);
    }
    //获取房间
    void Package_GetRooms(String [] sdata)
    {
        int nIndex = 1;
        int state = Integer.valueOf(sdata[nIndex++]);
        if(state == 1)
        {
            // Each room arrives packed into one field and is split with HYGlobalFunc into nineteen
            // values. GetNextStringValue gets the same string on every call yet returns successive
            // values, so it keeps its place between calls. ResetStringIterator before each room
            // restarts that walk at the beginning of the new string.
            int count = Integer.valueOf(sdata[nIndex++]);
            HYRoomManage.getInstance().InitRoom(count);
            // Slots are written directly after InitRoom(count), so GetRooms must return at least
            // count entries.
            HYRoom[] rooms = HYRoomManage.getInstance().GetRooms();
            HYLogUtils.PrintfLog(TAG,"获取房间数: " + count);
            for (int i = 0; i < count; i++) {
                String roominfo = sdata[nIndex++];
                HYGlobalFunc.ResetStringIterator();
                rooms[i].id = Integer.valueOf(HYGlobalFunc.GetNextStringValue(roominfo));
                rooms[i].gameid = Integer.valueOf(HYGlobalFunc.GetNextStringValue(roominfo));
                rooms[i].roomname = HYGlobalFunc.GetNextStringValue(roominfo);
                rooms[i].ip = HYGlobalFunc.GetNextStringValue(roominfo);
                rooms[i].port = Integer.valueOf(HYGlobalFunc.GetNextStringValue(roominfo));
                rooms[i].online = Integer.valueOf(HYGlobalFunc.GetNextStringValue(roominfo));
                rooms[i].limitnum = Integer.valueOf(HYGlobalFunc.GetNextStringValue(roominfo));
                rooms[i].roomtype = Integer.valueOf(HYGlobalFunc.GetNextStringValue(roominfo));
                rooms[i].roomratio = Integer.valueOf(HYGlobalFunc.GetNextStringValue(roominfo));
                rooms[i].entryfee = Integer.valueOf(HYGlobalFunc.GetNextStringValue(roominfo));
                rooms[i].minrequest = Integer.valueOf(HYGlobalFunc.GetNextStringValue(roominfo));
                rooms[i].maxrequest = Integer.valueOf(HYGlobalFunc.GetNextStringValue(roominfo));
                rooms[i].matchstate = Integer.valueOf(HYGlobalFunc.GetNextStringValue(roominfo));
                rooms[i].starttime = HYGlobalFunc.GetNextStringValue(roominfo);
                // Picture paths in the room string are relative, and both get an http prefix with
                // msUpdateIP in front.
                rooms[i].urllitter = "http://" + HYGlobalset.msUpdateIP + HYGlobalFunc.GetNextStringValue(roominfo);
                rooms[i].urlbig = "http://" + HYGlobalset.msUpdateIP + HYGlobalFunc.GetNextStringValue(roominfo);
                rooms[i].blacklist =  HYGlobalFunc.GetNextStringValue(roominfo);
                rooms[i].whitelist =  HYGlobalFunc.GetNextStringValue(roominfo);
                rooms[i].remarks =  HYGlobalFunc.GetNextStringValue(roominfo);
            }
            // The first room's game id is recorded as the manager's game id; an empty list skips
            // this step.
            if(count > 0)
                HYRoomManage.getInstance().SetGameid(rooms[0].gameid);
        }
        // The callback fires only when a player id is set (greater than 0), whatever the state.
        if(HYGlobalset.mPlayerInfo.mnPlayerid>0)
            HYCallBackCenter.onRequestRooms(state);
    }

    void Package_GetGameInfo(String [] sdata)
    {
        int nIndex = 1;
        int state = Integer.valueOf(sdata[nIndex++]);
        // Success stores game id, version and update URL in HYGlobalset; the callback fires in
        // every case.
        if(state == 1)
        {
            HYGlobalset.mnGameid = Integer.valueOf(sdata[nIndex++]);
            HYGlobalset.mnVersion = Integer.valueOf(sdata[nIndex++]);
            HYGlobalset.msUpdateUrl = sdata[nIndex++];
        }
        HYCallBackCenter.onGetGameInfo(state);
    }

    void Package_ServerIP(String [] sdata)
    {
        int nIndex = 1;
        int state = Integer.valueOf(sdata[nIndex++]);
        // On success the address later used for head and room pictures is stored, and the version
        // goes into a local. The callback fires only on success, so a failed reply produces no
        // callback.
        if(state == 1)
        {
            HYGlobalset.msUpdateIP = sdata[nIndex++];
            int ver = Integer.valueOf(sdata[nIndex++]);
            int isOAM = Integer.valueOf(sdata[nIndex++]);
            String msg = sdata[nIndex++];
            HYCallBackCenter.onGetLoginServer(state,isOAM,msg);
        }
    }

    void Package_ExchangeHuafei(String [] sdata)
    {
        int nIndex = 1;
        int state = Integer.valueOf(sdata[nIndex++]);
        // The remaining stock is sent for every state and always goes to the exchange manager;
        // balances change only on success.
        int remain = Integer.valueOf(sdata[nIndex++]);
        long totalscore;
        long prize;
        int ingot;
        if(state == 1)
        {
            totalscore =  Long.valueOf(sdata[nIndex++]);
            prize =   Long.valueOf(sdata[nIndex++]);
            ingot =   Integer.valueOf(sdata[nIndex++]);
            HYGlobalset.mPlayerInfo.mlTotalscore = totalscore;
            HYGlobalset.mPlayerInfo.mlPrize = prize;
            HYGlobalset.mPlayerInfo.mnIngot = ingot;
        }
        HYExchangeManage.getInstance().SetCurrExchangeRemain(remain);
        HYCallBackCenter.onExchangeHuafei(state);
    }

    void Package_GetPlayerGoods(String [] sdata)
    {
        int nIndex = 1;
        int state = Integer.valueOf(sdata[nIndex++]);
        // The total and page counts are stored before the state check, so a failed reply updates
        // them too.
        int allcount = Integer.valueOf(sdata[nIndex++]);
        int count = Integer.valueOf(sdata[nIndex++]);
        HYBagManage.getInstance().SetGoodsCountNum(allcount);
        // The page is capped at 12 goods written into the array from GetGoodsArry, and each good
        // takes nineteen fields.
        if(count>12)
            count = 12;
        HYBagManage.getInstance().SetThisPageGoodsNum(count);
        if(state == 1)
        {
            if(count >0) {
                HYBagGoods [] goods = HYBagManage.getInstance().GetGoodsArry();
                HYLogUtils.PrintfLog(TAG, "获取物品数: " + count);
                for (int i = 0; i < count; i++) {
                    goods[i].id = Integer.valueOf(sdata[nIndex++]);
                    goods[i].goodstype = Integer.valueOf(sdata[nIndex++]);
                    goods[i].goodsword = sdata[nIndex++];
                    goods[i].goodsname = sdata[nIndex++];
                    goods[i].num = Integer.valueOf(sdata[nIndex++]);
                    goods[i].gettype = Integer.valueOf(sdata[nIndex++]);
                    goods[i].isuse = Integer.valueOf(sdata[nIndex++]);
                    goods[i].isdelete = Integer.valueOf(sdata[nIndex++]);
                    goods[i].otherparam = Integer.valueOf(sdata[nIndex++]);
                    goods[i].getremarks = sdata[nIndex++];
                    goods[i].receiveremarks = sdata[nIndex++];
                    goods[i].goodslottery = Integer.valueOf(sdata[nIndex++]);
                    goods[i].depreciation = Integer.valueOf(sdata[nIndex++]);
                    goods[i].receivetype = Integer.valueOf(sdata[nIndex++]);
                    goods[i].singlenum = Integer.valueOf(sdata[nIndex++]);
                    goods[i].stacking = Integer.valueOf(sdata[nIndex++]);
                    goods[i].icon = sdata[nIndex++];
                    goods[i].iconload = Integer.valueOf(sdata[nIndex++]);
                    goods[i].remarks = sdata[nIndex++];
                    // The cached bitmap and its load state are reset for the slot, because slots
                    // are reused from one page to the next.
                    goods[i].pBitmap = null;
                    goods[i].mnGetBitMapState = 0;
                }
            }
        }
        HYCallBackCenter.onGetPlayerGoods(state);
    }

    //获取玩家花费状态
    void Package_GetPlayerCost(String[]sdata)
    {
        int nIndex = 1;
        HYPlayerCostRes res = new HYPlayerCostRes();
        // Five fields come before the balances for every state; balances and the goods surplus
        // count follow only on success.
        res.state = Integer.valueOf(sdata[nIndex++]);
        res.playerid = Integer.valueOf(sdata[nIndex++]);
        res.datatype = Integer.valueOf(sdata[nIndex++]);
        res.datavalue = Integer.valueOf(sdata[nIndex++]);
        res.selfparam = sdata[nIndex++];
        if(res.state == 1)
        {
            res.totalscore = Long.valueOf(sdata[nIndex++]);
            res.prize = Long.valueOf(sdata[nIndex++]);
            res.ingot = Integer.valueOf(sdata[nIndex++]);
            res.coupon = Long.valueOf(sdata[nIndex++]);
            res.goodsSurplusNum = Integer.valueOf(sdata[nIndex++]);
        }
        HYCallBackCenter.onPlayerCost(res);
    }

    void Package_SaveUserDefineData(String[]sdata)
    {
        int nIndex = 1;
        // Only the save status is read and reported.
        int state = Integer.valueOf(sdata[nIndex++]);
        HYCallBackCenter.onSaveUserDefineData(state);
    }
    void Package_RequestUserDefineData(String[]sdata)
    {
        int nIndex = 1;
        int state = Integer.valueOf(sdata[nIndex++]);
        String data = "";
        // The stored data string is present only on success; otherwise the callback receives an
        // empty string.
        if(state == 1)
        {
            data = sdata[nIndex++];
        }
        HYCallBackCenter.onRequestUserDefineData(state,data);
    }

    void Package_GetTreasureServer(String[] sdata)
    {
        int nIndex = 1;
        int flag =  Integer.valueOf(sdata[nIndex++]);
        // On success the address is stored in HYGlobalset; no callback is made in either case.
        if (flag == 1)
        {
            HYGlobalset.msTreasureServerAddr = sdata[nIndex++];
            HYLogUtils.PrintfLog(TAG, " tserveraddr:" + HYGlobalset.msTreasureServerAddr);
        }
    }

}
