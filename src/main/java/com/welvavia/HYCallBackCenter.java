/*
 * Static hub that receives the results of SDK network requests and routes them. It copies the
 * player data they carry into HYGlobalset.mPlayerInfo, refreshes whichever SDK screens are
 * registered, shows messages or dialogs, and forwards results to the game's HYSDKListener. All
 * state is held in static fields filled by the Set* methods, and every listener or screen call is
 * guarded by a null check, so absent receivers are skipped. Several handlers chain the startup
 * flow: onGetLoginServer requests game info, onGetGameInfo checks for updates or starts the real
 * login, and a successful onLogin stores the player and requests server and charge data.
 */
package com.welvavia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.StringTokenizer;

public class HYCallBackCenter {
	/**
	 * Tag passed to every HYLogUtils.PrintfLog call in this class.
	 */
	static String TAG = "HaiYueInter";

	/**
	 * Fallback context for dialogs and downloads; SetMainContext must run before onGetLoginServer
	 * or onNetState, which build dialogs on it without checking for null.
	 */
	static Context mMainContext = null;

	/**
	 * Holds the last network-failure dialog so onNetState can tell whether one is already on
	 * screen and avoid stacking a second.
	 */
	static AlertDialog aldialog = null;

	/**
	 * Game listener; every forward to it is null-checked, so results are silently dropped until
	 * SetHYSDKListener is called.
	 */
	static HYSDKListener pLoginCallback = null;
	/**
	 * Registered SDK screens; each handler skips a screen's refresh while its reference is null,
	 * so a screen only receives updates while it is set.
	 */
	static HYLoginActivity loginactivity = null;
	static HYRegistActivity registActivity = null;
	static HYExchangeCenter pPointCenter = null;
	static HYUserCenter pHYUserCenter = null;
	static HYRankDialog pRankDialog = null;
	static HYEmailActivity pEmailActivity = null;
	static HYExchangeActivity pExchangeActivity = null;
	static HYBagActivity pBagActivity = null;
	static HYMallActivity pMallActivity = null;

	/**
	 * Only value 3 changes behaviour, in onGetVerifiCode, where a failure resets this back to 0.
	 */
	static int mnCurrWitchGetVerifiCode = 0; // 0:注册界面,1:验证码找回界面,2:设置手机号界面,3:绑定新手机界面

	static void SetMainContext(Context context) {
		mMainContext = context;
	}

	static void SetHYSDKListener(HYSDKListener obj) {
		pLoginCallback = obj;
	}

	static void SetLoginActivity(HYLoginActivity obj) {
		loginactivity = obj;
	}

	static void SetRegistActivity(HYRegistActivity obj) {
		registActivity = obj;
	}

	static void SetHYExchangeCenterActivity(HYExchangeCenter obj) {
		pPointCenter = obj;
	}

	static void SetHYUserCenterActivity(HYUserCenter obj) {
		pHYUserCenter = obj;
	}

	static void SetRankActivity(HYRankDialog obj) {
		pRankDialog = obj;
	}

	static void SetHYEmailActivity(HYEmailActivity obj) {
		pEmailActivity = obj;
	}

	static void SetHYExchangeActivity(HYExchangeActivity obj) {
		pExchangeActivity = obj;
	}

	static void SetHYBagActivity(HYBagActivity obj) {
		pBagActivity = obj;
	}

	static void SetHYMallActivity(HYMallActivity obj) {
		pMallActivity = obj;
	}

	/**
	 * Does nothing unless state is 1; isoam then chooses between continuing startup and a blocking
	 * message.
	 */
	static void onGetLoginServer(int state, int isoam, String oammsg) {
		if (state == 1) {
			if (isoam == 0) {
				HYNetSend.getInstance().Send_GetGameInfo();
				String filename = "hysdkconfig.xml";
				// The config URL is built from HYGlobalset.msUpdateIP, and the file is saved under
				// the same name it is fetched by.
				String xmlurl = "http://" + HYGlobalset.msUpdateIP + "/fishhall/hysdk/xxl/" + filename;
				HYLogUtils.PrintfLog(TAG, ">> xmlurl:" + xmlurl);
				HYDownLoad.getInstance().StartDownLoadFile(mMainContext, xmlurl, filename);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mMainContext);
				builder.setMessage(oammsg);
				// Not cancelable and with only the exit button, so the one way out of this dialog
				// is ending the process with System.exit(1).
				builder.setCancelable(false);
				builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(1);
					}
				});
				builder.show();
			}
		}
	}

	/**
	 * Only a completed download loads the settings; a failed download is ignored and no settings
	 * are reloaded.
	 */
	static void onDownLoadConfig(int state) {
		if (state == 1) {
			HYLogUtils.PrintfLog(TAG, ">> 下载配置文件完成");
			HYMResource.LoadDownSetting(mMainContext);
		}
	}

	/**
	 * Success moves on to the update check; any other state skips it and goes straight to the real
	 * login.
	 */
	static void onGetGameInfo(int state) {
		if (state == 1) {
			HYUpdateManage.getInstance().CheckNeedUpdate();
		} else {
			HYInter.CallRealLogin();
		}
	}

	static void onCancleUpdate() {
		if (pLoginCallback != null) {
			pLoginCallback.onCancelUpdate();
		}
	}

	static public void onCancleLogin() {
		if (pLoginCallback != null) {
			pLoginCallback.onCancleLogin();
		}
	}

	static void onLogin(HYRegistLoginRes ret) {
		// Auto-login mode is ended first, on both success and failure.
		if (HYLoginInterface.getInstance().IsAutoLogin()) {
			HYLoginInterface.getInstance().EndAutoLogin();
		}
		// With no listener nothing below runs, so on success the player data and auto-login info
		// are not saved either.
		if (pLoginCallback != null) {
			// The password in the result is replaced with the locally stored one before the
			// listener sees it.
			if (ret.state == 1) {
				// 设置密码
				ret.passwd = HYGlobalset.mPlayerInfo.msPasswd;
				// 保存关键用户功能
				HYGlobalset.mPlayerInfo.msPlayerName = ret.playername;
				HYGlobalset.mPlayerInfo.mnPlayerid = ret.playerid;
				HYGlobalset.mPlayerInfo.msLoginName = ret.loginname;
				HYGlobalset.mPlayerInfo.msNickName = ret.nickname;
				HYGlobalset.mPlayerInfo.msTel = ret.tel;
				HYGlobalset.mPlayerInfo.sex = ret.sex;
				HYGlobalset.mPlayerInfo.msHeadPhote = ret.headPhoto;
				// 获取服务器信息
				HYInter.CallRequestTreasureServer();
				// 内部请求获取充值配置信息
				HYNetSend.getInstance().Send_GetChargeFete(HYGlobalset.mnGetCoinChargeType);
				// 存档自动登入信息
				HYLoginInterface.getInstance().SaveAutoLoginInfo();
			}

			// The listener is called after HYGlobalset has been filled, so it can read the new
			// player data; the login screen closes only afterwards.
			pLoginCallback.onLogin(ret);

			if (ret.state == 1) {
				if (loginactivity != null) {
					HYLogUtils.PrintfLog(TAG, ">> 登入成功,关闭登入界面");
					loginactivity.quitActivity();
				}
			} else {
				// On failure an open login screen is left as it is; if none is open, Logout is
				// called with the main context.
				if (loginactivity == null) {
					HYLogUtils.PrintfLog(TAG, ">> 登入失败,打开登入界面");
					HYInter.Logout(mMainContext);
				}
			}
		}
	}

	/**
	 * state is ignored; the mall screen refreshes on every reply.
	 */
	static void onGetChargeFete(int state) {
		if (pMallActivity != null) {
			pMallActivity.NoticeUpdateSurface();
		}
	}

	/**
	 * Only state 1 is forwarded, with the room list taken from HYRoomManage; other states reach no
	 * one.
	 */
	static void onRequestRooms(int state) {
		if (pLoginCallback != null) {
			if (state == 1) {
				pLoginCallback.onRequestRooms(state, HYRoomManage.getInstance().GetRooms());

			}
		}
	}

	/**
	 * Always reports state 1 together with the unread count.
	 */
	static void onEmailGetHaveNewEmail(int count) {
		if (pLoginCallback != null) {
			pLoginCallback.onRequestNotReadEmail(1, count);
		}
	}

	/**
	 * Only success closes the get-password dialog; on failure it stays open.
	 */
	static void onGetPasswd(int state) {
		if (state == 1) {
			if (loginactivity != null) {
				loginactivity.CloseGetPasswdDialog();
			}
		}
	}

	static void onBindTel(int state) {
		if (pLoginCallback != null) {
			pLoginCallback.onBindTel(state);
		}
	}

	/**
	 * Stores the server values in the global player info, then adds any first-login bonus and
	 * decides whether the update counts as a finished charge or a plain score update. The same
	 * info object is passed on, so bonus changes reach the listener.
	 */
	static void onScoreInfo(HYPlayerScoreInfo info) {
		// 保存服务器更新玩家信息
		HYGlobalset.mPlayerInfo.mlPrize = info.prize;
		HYGlobalset.mPlayerInfo.mlTotalscore = info.totalscore;
		HYGlobalset.mPlayerInfo.mlWin = info.win;
		HYGlobalset.mPlayerInfo.mnFirstscore = info.firstscore;
		HYGlobalset.mPlayerInfo.mnIngot = info.ingot;
		HYGlobalset.mPlayerInfo.mnLevel = info.level;
		HYGlobalset.mPlayerInfo.mlPlayTicket = info.mlPlayTicket;
		HYGlobalset.mPlayerInfo.mnChargeCount = info.mnChargeCount;
		HYGlobalset.mPlayerInfo.mnHaiFeiCount = info.mnHaiFeiCount;
		HYGlobalset.mPlayerInfo.mnDiamonds = info.mnDiamonds;
		HYGlobalset.mPlayerInfo.viplevel = info.viplevel;
		HYGlobalset.mPlayerInfo.mnDuoBaoQuan = info.mnDuoBaoQuan;

		// The bonus is only folded in when HYGlobalset.mnIsAutoAddFirstScore is positive and the
		// player has a positive firstscore.
		if (HYGlobalset.mnIsAutoAddFirstScore > 0) {
			// 处理首次登入奖励金币
			if (HYGlobalset.mPlayerInfo.mnFirstscore > 0) {
				int firstscore = info.firstscore;
				// Example: totalscore 1000 and firstscore 200 give totalscore 1200 and firstscore
				// 0, and the message reports 200.
				info.totalscore = info.totalscore + info.firstscore;
				info.firstscore = 0;
				HYGlobalset.mPlayerInfo.mlTotalscore = info.totalscore;
				HYGlobalset.mPlayerInfo.mnFirstscore = 0;

				HYInter.ShowMessage("您今天第一次登入,系统奖励" + firstscore + "金币");
			}
		}

		// 请求积分包充值,处理逻辑
		if (HYChargePolling.getInstance().IsPolling()) {
			// While charge polling runs, a changed charge count marks the charge as done. Polling
			// then stops and the new count becomes the baseline, so later updates do not repeat
			// the success message.
			if (HYGlobalset.mPlayerInfo.mnLastChargeCount != HYGlobalset.mPlayerInfo.mnChargeCount) {
				HYInter.ShowMessage("充值成功");
				HYGlobalset.mPlayerInfo.mnLastChargeCount = HYGlobalset.mPlayerInfo.mnChargeCount;
				HYChargePolling.getInstance().RemoveChargePolling();
				// 内部系统处理好后，返回结果
				if (pLoginCallback != null) {
					HYPayRes payres = new HYPayRes();
					payres.state = 1;
					payres.coinNum = HYGlobalset.mPlayerInfo.mlTotalscore;// 设置充值成功后的金币数
					pLoginCallback.onPay(info);
				}
			}
		} else {
			// The listener receives plain score updates only when no charge polling is running;
			// while polling with an unchanged count, nothing is forwarded.
			if (pLoginCallback != null) {
				pLoginCallback.onPlayerScoreInfo(info);
			}
		}

		// The user center has priority; the exchange center refreshes its prize only when the user
		// center is not registered.
		if (pHYUserCenter != null) {// 更新界面
			pHYUserCenter.NotifyUpdatePlayerScore();
		} else if (pPointCenter != null) {
			pPointCenter.NotifiUpdatePlayerPrize();
		}
	}

	/**
	 * Only failures are handled, and only mode 3 acts, resetting the user center's code button and
	 * the mode; modes 1 and 2 keep the current screen.
	 */
	static void onGetVerifiCode(int state) {
		if (state != 1) {
			if (mnCurrWitchGetVerifiCode == 1) {// 找回失败
				// 停留在原地
			} else if (mnCurrWitchGetVerifiCode == 2) {// 失败输入信息无效
				// 停留在原地
			} else if (mnCurrWitchGetVerifiCode == 3) {// 获取新手机验证码失败
				if (pHYUserCenter != null) {
					pHYUserCenter.ChangeGetVerifiCodeState(0);// 回复状态
					mnCurrWitchGetVerifiCode = 0;
				}
			}
		}
	}

	static void onGetRank(int state, int type) {
		// The rank dialog refreshes whatever the state, before the no-ranking message is shown.
		if (pRankDialog != null) {
			pRankDialog.NotifiUpdateRankInfo();
		}
		if (state != 1) {
			HYInter.ShowMessage("没有排名信息");
		}

		if (pLoginCallback != null) {
			// The listener receives the count, the player array and the own rank and score, all
			// read from HYRankManage after the reply.
			int rankplayernum = HYRankManage.GetInstance().GetRankNum();
			HYRankManage.HYRankPlayer[] rankplayers = HYRankManage.GetInstance()
					.GetRankPlayer();
			int myranknum = HYRankManage.GetInstance().GetMyRankNum();
			long myrankscore = HYRankManage.GetInstance().GetMyRankScore();
			pLoginCallback.onGetRank(state, type, rankplayernum, rankplayers,
					myranknum, myrankscore);
		}
	}

	static void onExchangeToCoin(int state) {
		// The listener is told only on success, with totals read from the global player info; the
		// message further down is shown in both cases.
		if (state == 1) {
			if (pLoginCallback != null) {
				HYExchangeToCoinRes res = new HYExchangeToCoinRes();
				res.state = 1;
				res.totalscore = HYGlobalset.mPlayerInfo.mlTotalscore;
				res.ingot = HYGlobalset.mPlayerInfo.mnIngot;
				res.prize = HYGlobalset.mPlayerInfo.mlPrize;
				res.coupon = HYGlobalset.mPlayerInfo.mlPlayTicket;
				pLoginCallback.onExchangedToCoin(res);
			}
		}
		String svalue = "兑换成功";
		if (state != 1) {
			// Failure text comes from HYErrNODefine for the returned code.
			svalue = HYErrNODefine.GetErrNOMsg(state);
		}
		HYInter.ShowMessageCenter(svalue);
	}

	static void onGetEmails(int state) {
		// An open email screen takes the result, and the listener is then not called at all.
		if (pEmailActivity != null) {
			pEmailActivity.NotifiUpdateEmails();
			if (state != 1) {
				HYInter.ShowMessage("当前没有邮件");
			}
		} else if (pLoginCallback != null) {
			int emailnum = 0;
			if (state == 1) {
				emailnum = HYEmailManage.GetInstance().GetEmailCount();
			}
			int callbackstate;
			// A no-record reply is reported to the listener as state 1 with count 0, so an empty
			// mailbox is not treated as an error.
			if (state == HYErrNODefine.MSG_ERR_NO_RECORD) {
				callbackstate = 1;
			} else {
				callbackstate = state;
			}
			pLoginCallback.onRequestNotReadEmail(callbackstate, emailnum);
		}
	}

	static void onEmailDel(int state) {
		// Selected emails are removed locally only after the server confirms the delete.
		if (state == 1) {
			HYEmailManage.GetInstance().RemoveSelectedEmails();
			if (pEmailActivity != null) {
				pEmailActivity.NotifiUpdateEmails();
			}
			HYInter.ShowMessage("删除成功");
		} else {
			HYInter.ShowMessage("删除失败");
		}
	}

	static void onReceive(int state) {
		// Any state of 1 or more counts as success, and that exact value is passed through in
		// res.state.
		if (state >= 1) {
			HYEmailManage.GetInstance().RemoveSelectedEmails();
			if (pEmailActivity != null) {
				pEmailActivity.NotifiUpdateEmails();
				pEmailActivity.CloseEmailDetailDialog();
			}
			if (pLoginCallback != null) {
				HYReceiveRes res = new HYReceiveRes();
				res.state = state;
				res.totalscore = HYGlobalset.mPlayerInfo.mlTotalscore;
				res.prize = HYGlobalset.mPlayerInfo.mlPrize;
				res.ingot = HYGlobalset.mPlayerInfo.mnIngot;
				res.playerticket = HYGlobalset.mPlayerInfo.mlPlayTicket;
				pLoginCallback.onReceive(res);
			}
		}
		String svalue = "领取成功";
		// Values below 1 are looked up as error codes.
		if (state < 1) {
			svalue = HYErrNODefine.GetErrNOMsg(state);
		}
		HYInter.ShowMessageCenter(svalue);
	}

	static void SetCurrWitchGetVerifiCode(int state) {
		mnCurrWitchGetVerifiCode = state;
	}

	static void onRegist(HYRegistLoginRes res) {
		String message;
		if (res.state == 1) {
			// The success message shows the login name and password in plain text so the player
			// can note them.
			message = "注册成功,请记住您的用户名和密码";
			message += "\n用户名:";
			message += res.loginname;
			message += "\n密码:";
			message += res.passwd;
			message += "\n如果忘记用户名或密码可以通过手机号找回";
		} else {
			message = "注册失败,state:";
			message += String.valueOf(res.state);
		}

		// The dialog uses the registration screen if set, otherwise the login screen, otherwise
		// the main context; with none set, no dialog appears.
		Context context = registActivity;
		if (context == null) {
			context = loginactivity;
			if (context == null) {
				context = mMainContext;
			}
		}

		if (context != null) {
			new AlertDialog.Builder(context).setTitle("注册提示")
					.setMessage(message).setPositiveButton("确定", null).show();
		}
	}

	static void onAutoRegist(HYRegistLoginRes res) {
		// 登入状态回复
		HYLoginInterface.getInstance().stopWaiting();

		HYLogUtils.PrintfLog(TAG, "响应自动注册");
		// Success saves the credentials, marks auto-registration as done, saves auto-login info
		// and then sends the login at once. The waiting text depends on mnAutoRegistType.
		if (res.state == 1) {
			// 保存账号密码
			HYGlobalset.mPlayerInfo.msLoginName = res.loginname;
			HYGlobalset.mPlayerInfo.msPasswd = res.passwd;
			HYGlobalset.mIsRememberPwd = 1;// 默认保存账号和密码
			// 设置已经自动注册
			HYLoginInterface.getInstance().CreateHadAutoRegistFlag();

			// 保存初始自动登入信息
			HYLoginInterface.getInstance().SetAutoLoginFlag(true);
			HYLoginInterface.getInstance().SaveAutoLoginInfo();
			// 直接登入
			HYNetSend.getInstance().Send_Login();

			// Type 1 also shows the generated name and password before waiting for the login;
			// other types only show a connecting message.
			if (HYGlobalset.mnAutoRegistType == 1) {
				// 显示注册信息
				String message = "自动注册成功,请记住您的用户名和密码";
				message += "\n用户名:";
				message += res.loginname;
				message += "\n密码:";
				message += res.passwd;
				// 显示产生的账号密码
				Context context = mMainContext;
				if (context != null) {
					new AlertDialog.Builder(context).setTitle("注册提示")
							.setMessage(message).setPositiveButton("确定", null)
							.show();
				}

				HYLoginInterface.getInstance().startWaiting("自动登入中...");
			} else {
				// 模拟用户自动登入
				HYLoginInterface.getInstance().startWaiting("连接服务器中...");
			}
		} else {
			// When mnAutoRegistType is 2 the failure is worded as a server connection failure.
			String svalue = "自动注册失败";
			if (HYGlobalset.mnAutoRegistType == 2) {
				svalue = "连接服务器失败";
			}
			HYInter.ShowMessage(svalue);
		}
	}

	static void onThirdthLogonRegist(HYRegistLoginRes res) {
		// Unlike onLogin, the password is taken from the result and the remember-password flag is
		// set, then recharge data, auto-login info and server info are requested.
		if (res.state == 1) {
			// 保存关键用户功能
			HYGlobalset.mPlayerInfo.mnPlayerid = res.playerid;
			HYGlobalset.mPlayerInfo.msPlayerName = res.playername;
			HYGlobalset.mPlayerInfo.msNickName = res.nickname;
			HYGlobalset.mPlayerInfo.msLoginName = res.loginname;
			HYGlobalset.mPlayerInfo.msTel = res.tel;
			HYGlobalset.mPlayerInfo.sex = res.sex;
			HYGlobalset.mPlayerInfo.msPasswd = res.passwd;
			HYGlobalset.mPlayerInfo.msHeadPhote = res.headPhoto;
			HYGlobalset.mIsRememberPwd = 1;// 默认保存账号和密码

			// 第三方登入后就获取充值数据
			HYNetSend.getInstance().Send_GetAllRecharge();
			HYLogUtils.PrintfLog(TAG, "第三方登入记录成功: "
					+ HYGlobalset.mPlayerInfo.mnPlayerid);

			// 保存自动登入信息
			HYLoginInterface.getInstance().SaveAutoLoginInfo();

			// 服务器信息
			HYInter.CallRequestTreasureServer();
			if (HYGlobalset.useSwitchLoginSys == 2) {
				String playerid = String
						.valueOf(HYGlobalset.mPlayerInfo.mnPlayerid);
				String level = String
						.valueOf(HYGlobalset.mPlayerInfo.mnLevel);
			}
		} else {
			HYInter.ShowMessage("第三方登入记录失败");
		}

		// The listener receives the result on both success and failure.
		if (pLoginCallback != null) {
			pLoginCallback.onThirdthLogonRegist(res);
		}
	}

	static void onChangeNick(int state, String nick, int sex) {
		if (pLoginCallback != null) {
			HYLogUtils.PrintfLog(TAG, "onChangeNick");
			pLoginCallback.onChangeNick(state, nick, sex);
		}
	}

	static void onGetAllExchange() {
		if (pPointCenter != null) {
			pPointCenter.NotifiUpdateExchangeGoods();
		}
	}

	static void onGetAllExchangeByTab(int tab) {
		// Tab 2 refreshes the exchange center and tab 3 the exchange screen; other tab values
		// change nothing.
		if (tab == 2) {
			if (pPointCenter != null) {
				pPointCenter.NotifiUpdateExchangeGoods();
			}
		} else if (tab == 3) {
			if (pExchangeActivity != null) {
				pExchangeActivity.NotifiUpdateExchangeGoods();
			}
		}
	}

	static void onExchangeHuafei(int state) {
		if (pPointCenter != null) {
			pPointCenter.NotifiUpdateExchangeGoods();
			if (state == 1) {
				pPointCenter.NotifiUpdatePlayerPrize();
			}
		}

		// The wait dialog is stopped and the current exchange cleared to -1 on every reply, so a
		// failed exchange does not leave them pending.
		HYExchangeManage.getInstance().StopWaitDialog();
		HYExchangeManage.getInstance().SetCurrExchange(-1);

		String svalue = "兑换成功";
		if (state != 1) {
			svalue = HYErrNODefine.GetErrNOMsg(state);
		}
		HYInter.ShowMessageCenter(svalue);

		if (pLoginCallback != null) {
			long prize = 0;
			// The listener receives prize 0 on failure and the updated global prize on success.
			if (state == 1) {
				prize = HYGlobalset.mPlayerInfo.mlPrize;
			}
			pLoginCallback.onExchangedHuafei(state, prize);
		}
	}

	static void onExchangeGift(HYExchangeGiftResNei res) {
		String svalue = "兑换成功,可到背包查看";
		if (res.state != 1) {
			svalue = HYErrNODefine.GetErrNOMsg(res.state);
		}
		HYInter.ShowMessageCenter(svalue);

		// Global totals are overwritten only on success; on failure the result's values still go
		// to the listener unchanged.
		if (res.state == 1) {
			HYGlobalset.mPlayerInfo.mlTotalscore = res.totalscore;
			HYGlobalset.mPlayerInfo.mlPrize = res.prize;
			HYGlobalset.mPlayerInfo.mnIngot = res.ingot;
			HYGlobalset.mPlayerInfo.mlPlayTicket = res.coupon;
		}

		// The remaining stock is written to the manager for the result's type, using res.myindex
		// as the item slot; other types update no stock.
		if (res.type == 3) {// 比赛场
			HYMatchTicketManage.getInstance().SetItemRemain(res.myindex,
					res.remain);
			if (pExchangeActivity != null) {
				pExchangeActivity.NotifiUpdateExchangeGoods();
			}
		} else if (res.type == 2) {// 积分场
			HYExchangeManage.getInstance().SetItemRemain(res.myindex,
					res.remain);
			if (pPointCenter != null) {
				pPointCenter.NotifiUpdateExchangeGoods();
				pPointCenter.NotifiUpdatePlayerPrize();
			}
		}

		if (pLoginCallback != null) {
			HYExchangeGiftRes ret = new HYExchangeGiftRes();
			ret.state = res.state;
			ret.totalscore = res.totalscore;
			ret.prize = res.prize;
			ret.ingot = res.ingot;
			ret.coupon = res.coupon;
			pLoginCallback.onExchangeGift(ret);
		}
	}

	static void onGetPlayerGoods(int state) {
		HYLogUtils.PrintfLog(TAG, ">> onGetPlayerGoods:" + state);

		// The bag refreshes before any error is shown, so it also redraws when empty.
		if (pBagActivity != null) {
			pBagActivity.NotifiUpdateGoodsInfo();
		}
		if (state != 1) {
			String svalue;
			// A no-record reply gets its own message instead of the generic error text.
			if (state == HYErrNODefine.MSG_ERR_NO_RECORD) {
				svalue = "没有记录";
			} else {
				svalue = HYErrNODefine.GetErrNOMsg(state);
			}
			HYInter.ShowMessageCenter(svalue);
		}
	}

	static void onPlayerCost(HYPlayerCostRes res) {
		HYLogUtils.PrintfLog(TAG, "onPlayerCost:" + res.state);
		if (pLoginCallback != null) {
			pLoginCallback.onPlayerCost(res);
		}
	}

	static void onSaveUserDefineData(int state) {
		HYLogUtils.PrintfLog(TAG, "onSaveUserDefineData:" + state);
		if (pLoginCallback != null) {
			pLoginCallback.onSaveUserDefineData(state);
		}
	}

	static void onRequestUserDefineData(int state, String data) {
		HYLogUtils.PrintfLog(TAG, "onRequestUserDefineData:" + state);
		if (pLoginCallback != null) {
			pLoginCallback.onRequestUserDefineData(state, data);
		}
	}

	static void onBagGetHuafei(int state, int gethuafeinum) {
		String svalue;
		// Success refreshes the bag and closes the receive dialog with argument 1; failure only
		// shows the error text.
		if (state == 1) {
			svalue = "您成功领取" + String.valueOf(gethuafeinum) + "元话费";
			// 更新背包和邮件数量
			HYBagManage.getInstance().ToGetGoods();
			HYBagGoodsReceive.getInstance().CloseReceiveDialog(1);
		} else {
			svalue = HYErrNODefine.GetErrNOMsg(state);
		}
		HYInter.ShowMessageCenter(svalue);
	}

	static void onBagGetNeedAddrGift(int state, String msg) {
		// The server's message is shown as sent; only success refreshes the bag and closes the
		// receive dialog with argument 2.
		HYInter.ShowMessageCenter(msg);
		if (state == 1) {
			HYBagManage.getInstance().ToGetGoods();
			HYBagGoodsReceive.getInstance().CloseReceiveDialog(2);
		}
	}

	static void onBagGetAutoSendGift(int state, String msg) {
		// Same as above, but no receive dialog is closed.
		HYInter.ShowMessageCenter(msg);
		if (state == 1) {
			HYBagManage.getInstance().ToGetGoods();
		}
	}

	static void onBagGiftToPoint(HYReceiveRes res) {
		HYLogUtils.PrintfLog(TAG, "onBagGiftToPoint:" + res.state);
		// Totals are copied only on success; res.msg is shown last, whatever the state.
		if (res.state == 1) {
			HYGlobalset.mPlayerInfo.mlTotalscore = res.totalscore;
			HYGlobalset.mPlayerInfo.mlPrize = res.prize;
			HYGlobalset.mPlayerInfo.mnIngot = res.ingot;
			HYGlobalset.mPlayerInfo.mlPlayTicket = res.playerticket;
			// 更新背包
			HYBagManage.getInstance().ToGetGoods();
		}
		if (pLoginCallback != null) {
			pLoginCallback.onBagGiftToPoint(res);
		}
		HYInter.ShowMessageCenter(res.msg);
	}

	static void onGetLuckyInfo(int state, HYLuckyInfo info) {
		if (pLoginCallback != null) {
			pLoginCallback.onGetLuckyInfo(state, info);
		}
	}

	static void onGetLuckDraw(HYLuckDrawRes res) {
		if (pLoginCallback != null) {
			pLoginCallback.onGetLuckDraw(res);
		}
	}

	static void onGetMaileUrl(int state, String url) {
		if (pLoginCallback != null) {
			pLoginCallback.onGetMaileUrl(state, url);
		}
	}

	// 网络状态处理通知
	static void onNetState(int state, final int msgtype) {
		// Only state 0 with a non-zero msgtype is handled; that message type is then marked as
		// having no network access.
		if (state == 0) {
			if (msgtype != 0) {
				HYLogUtils.PrintfLog(TAG, ">> onNetState mess:" + msgtype);
				// 设置网络状态不可连接
				HYNetSend.getInstance().SetIsAccessNetFlag(msgtype, 0);
				// 显示网络重连接提示
				if (aldialog == null || !aldialog.isShowing()) {
					// A new dialog is built only when none is showing, so repeated failures share
					// one dialog and its retry resends only the first failed type.
					AlertDialog.Builder builder = new AlertDialog.Builder(mMainContext);
					builder.setTitle("网络连接失败");
					builder.setPositiveButton("重新连接",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Retry closes the dialog and resends by type: 13 login
									// server, 16 game info, 25 rooms, 1 login, 17 record login, 10
									// recharge list, 12 exchange list for tab 2; any other type
									// only closes it.
									dialog.cancel();
									// 按失败的消息号重发对应请求
									if (msgtype == 13) {
										HYNetSend.getInstance()
												.Send_GetLoginServer();
									} else if (msgtype == 16) {
										HYNetSend.getInstance()
												.Send_GetGameInfo();
									} else if (msgtype == 25) {
										HYNetSend.getInstance()
												.Send_GetAllRoom();
									} else if (msgtype == 1) {
										HYNetSend.getInstance().Send_Login();
									} else if (msgtype == 17) {
										HYNetSend.getInstance()
												.Send_RecordLogin();
									} else if (msgtype == 10) {
										HYNetSend.getInstance()
												.Send_GetAllRecharge();
									} else if (msgtype == 12) {
										HYNetSend.getInstance()
												.Send_GetAllExchange(2);
									}
								}
							});
					// Kept in aldialog so the next call can see it is still showing.
					aldialog = builder.create();
					aldialog.show();
				}
			}
		}
	}

	// 增加世界用户合法性判断处理
	static boolean CheckIsLegitimate(String playername, String whitelist,
			String blacklist) {
		// Checks the name, after dropping its first five characters, against "|"-separated prefix
		// lists. A non-empty whitelist decides alone: any prefix match gives true, otherwise
		// false. The blacklist is consulted only without a whitelist: any match gives false,
		// otherwise true. With neither list the result is true, and a null name gives false.
		boolean bIsLegitimate = false;

		if (playername != null) {
			// Names shorter than five characters make substring throw
			// StringIndexOutOfBoundsException. Example: "abcdeGuest01" becomes "Guest01".
			String trimmedname = playername.substring(5);
			if (whitelist != null && whitelist.length() > 0) {
				String guoli;
				// StringTokenizer skips empty tokens, so "Gu||VIP" yields only "Gu" and "VIP";
				// with "Gu|VIP", "Guest01" matches "Gu" and returns true.
				StringTokenizer st = new StringTokenizer(whitelist, "|");
				while (st.hasMoreElements()) {
					guoli = st.nextToken();
					if (trimmedname.startsWith(guoli)) {
						return true;
					}
				}
			} else if (blacklist != null && blacklist.length() > 0) {
				// Reached only when the whitelist is null or empty; "Guest01" against blacklist
				// "Gu" returns false.
				String guoli;
				StringTokenizer st = new StringTokenizer(blacklist, "|");
				while (st.hasMoreElements()) {
					guoli = st.nextToken();
					if (trimmedname.startsWith(guoli)) {
						return bIsLegitimate;
					}
				}
				return true;
			} else {
				// Neither list has content, so every non-null name passes.
				return true;
			}
		}

		// Reached for a null name, or when a non-empty whitelist had no matching prefix.
		return bIsLegitimate;
	}
}
