/*
 * Maps numeric result codes to Chinese messages for the user. The codes are static final ints, so
 * GetErrNOMsg can use them directly as switch case labels. Every constant declared here has a case
 * in the switch, and any other code yields an empty string. Most codes are negative and grouped by
 * hundreds: login and account around -1100, registration and phone checks around -1000, profile
 * changes around -1200, and exchanges around -1300.
 */
package com.welvavia;

public class HYErrNODefine {

	// 错误号对照表
	final static int MSG_ERR_USER_ERROR_PASSWORD   = (-1100); //用户名口令错误
	/**
	 * Declaration order within a group does not follow the numbers (-1103 comes before -1102); the
	 * switch matches by value, so order has no effect.
	 */
	final static int MSG_ERR_USER_CANNOT_FROM_MANAGER   = (-1101); //用户从管理接口登录(cs)
	final static int MSG_ERR_USER_DELETED   = (-1103); //用户已删除
	final static int MSG_ERR_USER_DISABLED   = (-1102); //用户被禁用
	final static int MSG_ERR_USER_NOT_EXIST   = (-1104); //用户不存在

	final static int MSG_ERR_USER_EXIST   = (-1003); //用户存在
	final static int MSG_ERR_USER_TELNO_UNCHECK   = (-1006); //手机未注册
	final static int MSG_ERR_USER_TELNO_EXIST   = (-1005); //手机已经存在
	final static int MSG_ERR_USER_TELNO_CHECK_CODE_MAKE_ERROR   = (-1007); //手机验证码生成失败
	final static int MSG_ERR_USER_TELNO_CHECK_CODE_ERROR   = (-1008); //手机验证码错误
	final static int MSG_ERR_USER_TELNO_UOT_BIND   = (-1010); //用户名与手机号码不匹配

	final static int MSG_ERR_USER_PASSWORD_LEN_ERROR   = (-1202); //修改密码，口令长度不够
	final static int MSG_ERR_USER_PASSWORD_UPDATE_FAILED   = (-1201); //修改口令失败
	final static int MSG_ERR_USER_UPDATE_FAILED   = (-1200); //修改性别、昵称失败，此昵称存在

	/**
	 * The only positive code; it maps to a no-records message and not to a login or exchange
	 * failure.
	 */
	final static int MSG_ERR_NO_RECORD   = (2); //没有记录信息

	final static int MSG_ERR_KEYWORD   = (-1288); // 非法字符

	final static int MSG_ERR_SET_HEADIMG_FAILED   = (-1209); // 修改头像失败
	
	final static int MSG_ERR_USER_INSURE_GET_FAILED   = (-1301); // 兑换物品已经不能兑换
	final static int MSG_ERR_USER_INSURE_GET_DISABLED   = (-1300); // 兑换数量不足
	final static int MSG_ERR_USER_INSURE_GET_S_FAILED   = (-1303); // 兑换物品时积分不足
	final static int MSG_ERR_USER_INSURE_SAVE_FAILED   = (-1304); // 兑换物品出错

	final static int MSG_ERR_USER_INSURE_CHANGE_FAILED   = (-1307); // 货币兑换失败
	final static int MSG_ERR_USER_INSURE_CHANGE_CURRENCY   = (-1306); // 货币不合法
	
	final static int MSG_ERR_USER_INSURE_GIFT_ID_FAILED  = (-1322); // 不是该送的礼物
	final static int MSG_ERR_USER_INSURE_GIFT_LIMITED  = (-1321); // 兑换物品已经不能兑换
	/**
	 * Codes without a trailing comment here, such as -1320, -1309, -1325 and -1323, get their
	 * meaning only from the text chosen for them in GetErrNOMsg.
	 */
	final static int MSG_ERR_USER_INSURE_GIFT_NUM_NOTENOUGH = (-1320);
	final static int MSG_ERR_USER_INSURE_ACTIVITY_LIMITED  = (-1310); // 抵用劵使用超出限制
	final static int MSG_ERR_USER_INSURE_ACTIVITY_NUM = (-1309);
	
	final static int MSG_ERR_USER_INSURE_RECHARGE_FAILED = (-1325);
	
	final static int MSG_ERR_USER_INSURE_EXCHANGE_LIMITED  = (-1324); // 只能兑换积分物品
	final static int MSG_ERR_USER_INSURE_EXCHANGE_PROPERTY = (-1323);
	
	
	final static int MSG_ERR_USER_INSURE_EXCHANGE_VIP_LIMITED  = (-1312); // 物品兑换需要VIP等级限制
	final static int MSG_ERR_USER_INSURE_EXCHANGE_TIME_LIMITED  = (-1311); // 物品一定期限内只能兑换一次
	static String GetErrNOMsg(int state)
	{
		// Starting from an empty string means a code with no case falls through the switch and
		// returns "" instead of null.
		String svalue="";
		switch (state) {
		case MSG_ERR_NO_RECORD:
			svalue += "没有记录";
			break;
		case MSG_ERR_USER_ERROR_PASSWORD:
			svalue += "密码错误";
			break;
		case MSG_ERR_USER_CANNOT_FROM_MANAGER:
			svalue += "管理不能登录客户端";
			break;
		case MSG_ERR_USER_DELETED:
			svalue += "玩家被删除";
			break;
		case MSG_ERR_USER_DISABLED:
			svalue += "玩家被禁用";
			break;
		case MSG_ERR_USER_NOT_EXIST:
			svalue += "用户名不存在";
			break;
			
		case MSG_ERR_USER_EXIST:
			svalue += "此用户名已经存在";
			break;
		case MSG_ERR_USER_TELNO_UOT_BIND:
			svalue += "用户名与手机号码不匹配";
			break;
		case MSG_ERR_USER_TELNO_UNCHECK:
			svalue += "此手机还未注册";
			break;
		case MSG_ERR_USER_TELNO_EXIST:
			svalue += "此手机已经注册过了";
			break;
		case MSG_ERR_USER_TELNO_CHECK_CODE_MAKE_ERROR:
			svalue += "手机验证码生成出错";
			break;
		case MSG_ERR_USER_TELNO_CHECK_CODE_ERROR:
			svalue += "手机验证码不正确";
			break;

			
		case MSG_ERR_USER_PASSWORD_LEN_ERROR:
			svalue += "密码不能小于4个字符";
			break;
		case MSG_ERR_USER_PASSWORD_UPDATE_FAILED:
			svalue += "修改密码失败";
			break;
		case MSG_ERR_USER_UPDATE_FAILED:
			svalue += "修改昵称性别失败,昵称已存在";
			break;
		case MSG_ERR_KEYWORD:
			svalue += "输入非法字符";
			break;
			
		case MSG_ERR_SET_HEADIMG_FAILED:
			svalue += "修改头像失败";
			break;
			
		// -1301 and -1321 produce identical text, so the message alone cannot tell these two codes
		// apart.
		case MSG_ERR_USER_INSURE_GET_FAILED:
			svalue += "兑换物品已经不能兑换";
			break;
		case MSG_ERR_USER_INSURE_GET_DISABLED:
			svalue += "兑换数量不足,下次手快点哦！";
			break;
		case MSG_ERR_USER_INSURE_GET_S_FAILED:
			svalue += "兑换物品时积分不足";
			break;
		case MSG_ERR_USER_INSURE_SAVE_FAILED:
			svalue += "兑换物品出错";
			break;
			
		case MSG_ERR_USER_INSURE_CHANGE_FAILED:
			svalue += "元宝兑换金币出错，您的元宝不足";
			break;
		case MSG_ERR_USER_INSURE_CHANGE_CURRENCY:
			svalue += "金币只能用元宝兑换";
			break;
			

		case MSG_ERR_USER_INSURE_GIFT_ID_FAILED:
			svalue += "您兑换的不是话费";
			break;
		case MSG_ERR_USER_INSURE_GIFT_NUM_NOTENOUGH:
			svalue += "兑换物品数量不足";
			break;
		case MSG_ERR_USER_INSURE_GIFT_LIMITED:
			svalue += "兑换物品已经不能兑换";
			break;
		// Two shortage codes use different texts: -1300 ends with a hurry-up hint and -1309 ends
		// with a come-earlier hint.
		case MSG_ERR_USER_INSURE_ACTIVITY_NUM:
			svalue += "兑换数量不足,下次早点来吧！";
			break;
		case MSG_ERR_USER_INSURE_ACTIVITY_LIMITED:
			svalue += "抵用劵使用超出限制";
			break;

		case MSG_ERR_USER_INSURE_EXCHANGE_PROPERTY:
			svalue += "兑换物品时奖劵不足";
			break;
		case MSG_ERR_USER_INSURE_EXCHANGE_LIMITED:
			svalue += "只能兑换积分物品";
			break;
			
		case MSG_ERR_USER_INSURE_RECHARGE_FAILED:
			svalue += "充值失败,运营商维护或者此面额话费不能进行充值";
			break;
			
		case MSG_ERR_USER_INSURE_EXCHANGE_TIME_LIMITED:
			svalue += "此物品一定期限内只能兑换一次,请查看物品的限制说明!";
			break;
			
		case MSG_ERR_USER_INSURE_EXCHANGE_VIP_LIMITED:
			svalue += "您的Vip等级暂时不能兑换此物品,请先提升Vip等级!";
			break;
		}
		return svalue;
	}
}
