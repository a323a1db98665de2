package com.welvavia;

/**
 * Holds the current player's account and balance data. Strings default to empty, not null.
 */
public class HYPlayerInfo {
	public int mnPlayerid = 0;//playerid
    public String msPlayerName = "";//playername
    public String msNickName = "";//nickname   
    public String msLoginName = "";//登陆名
    public String msTel = "";//电话
    public int sex = 0; //性别
    public String msPasswd = "";//密码
    public String msHeadPhote = "";//头像
    public String msPasswdTemp = "";//密码 临时
    
    /**
     * Coins, prize and tickets are long values, while diamonds and most other counters are int.
     */
    public long mlTotalscore =0;//游戏金币个数
    public long mlPrize =0;//玩家红包数
    public int mnFirstscore =0;
    public int mnLevel =0;//等级
    public long mlWin =0;
    public int mnIngot =0;//玩家钻石数
    public long mlPlayTicket = 0;//奖券
    
    public int mnChargeCount = 0;//充值次数
    public int mnHaiFeiCount = 0;// 玩家海菲币
    public int mnLastChargeCount = 0;
    public String msPlayerChannelID = "";
    /**
     * This is kept separately from mnIngot, which is also described as the player's diamond count.
     */
    public int mnDiamonds = 0; //玩家不可提现钻石
    public int viplevel = 0; //	玩家VIP等级
    public int mnDuoBaoQuan = 0; //	玩家夺宝券数量
}
