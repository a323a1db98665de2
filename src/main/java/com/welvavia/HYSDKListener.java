package com.welvavia;

/**
 * Callbacks the SDK delivers to the game. Since this is an interface, an implementer must supply
 * every method.
 */
public interface HYSDKListener 
{
    /**
     * 登陆回调
     * @param logininfo
     */
    public void onLogin(HYRegistLoginRes logininfo);
    /**
     * Takes the same result type as onLogin.
     */
    public void onThirdthLogonRegist(HYRegistLoginRes logininfo);

    /**
     * The two cancel callbacks are spelled differently. Implement each name exactly as declared.
     */
    public void onCancleLogin();
    public void onCancelUpdate();
    
    /**
     * 玩家金币，话费 等信息变化
     * @param scoreInfo
     */
    public void onPlayerScoreInfo(HYPlayerScoreInfo scoreInfo);

    /**
     * 支付回调
     * @param scoreInfo
     */
    public void onPay(HYPlayerScoreInfo scoreInfo);

    /**
     * Passes the result together with the nickname and sex.
     */
    public void onChangeNick(int result,String nick,int sex);
    //绑定手机回调 1:成功 其他:错误码
    public void onBindTel(int result);
    
    //得到用户自定义数据
    public void onRequestUserDefineData(int result,String data);
    //保存用户自定义数据0:失败 1:成功
    public void onSaveUserDefineData(int result);
    
    /**
     * @param costres
     * 0 错误
     * 1玩家标识错误
     * 2包校验错误
     * 3系统错误
     */
    public void onPlayerCost(HYPlayerCostRes costres);
    
    /**
     * 请求房间列表回调
     * @param gameid
     * @param arry
     */
    public void onRequestRooms(int gameid,HYRoom[] arry);
    
    /**
     * 中奖信息
     * @param receiveRes
     */
    public void onReceive(HYReceiveRes receiveRes);

    /**
     * 幸运剁信息
     * @param result
     * @param luckyInfo
     */
    public void onGetLuckyInfo(int result,HYLuckyInfo luckyInfo);
    
    /**
     * 获取邮件地址回调
     * @param result
     * @param mailUrl
     */
    public void onGetMaileUrl(int result,String mailUrl);
    
    /**
     * 请求玩家未读邮件总数
     * @param result
     * @param count
     */
    public void onRequestNotReadEmail(int result,int count);
    
    /**
     * 兑换道具返回0 代表失败 1成功
     * @param giftres
     */
    public void onExchangeGift(HYExchangeGiftRes giftres);
    
    /**
     * Reuses HYReceiveRes, the type that onReceive also uses.
     */
    public void onBagGiftToPoint(HYReceiveRes bagres);
    //0 failed，1 success，2 完成（不用通知已领到），3 今日已领，4 暂时无法领取
    public void onGetLuckDraw(HYLuckDrawRes luckDrawRes);
    
    /**
     * 请求排行榜0失败 1成功
     * @param result
     * nType = 1 日排行
     * nType = 2 周排行
     * nType = 3 总排行
     * playernum  排行人数
     * ranks:排行数据
     * myRankNum, myRankScore: 自己的名次和分数
     */
    public void onGetRank(int result,int nType,int playernum,HYRankManage.HYRankPlayer[] ranks,int myRankNum,long myRankScore);
    
    /**
     * 兑换成金币通知
     */
    public void onExchangedToCoin(HYExchangeToCoinRes exchangeToCoinRes);
    /**
     * 兑换话费回调
     * 
     */
    public void onExchangedHuafei(int result,long prize);
}
