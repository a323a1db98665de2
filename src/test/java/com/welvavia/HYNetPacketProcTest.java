/*
 * Feeds one hand-built login reply straight into HYNetPacketProc.SwitchPacket, with no native
 * side. It then checks the player fields set and the listener's GetLoginInfo call.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.cpp.MySDKListener;
import org.cocos2dx.cpp.ShadowIAPHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HYNetPacketProcTest {
	@Test
	public void LoginReplyBecomesThePlayerAndReachesTheGame() {
		ShadowIAPHandler.Calls.clear();
		HYGlobalset.mPlayerInfo.msPasswd = "pw123456";
		HYInter.SetHYSDKListener(new MySDKListener());
		// GetLoginInfo echoes the id, names, phone and eighth field, drops the ninth, and takes
		// the password from msPasswd.
		HYNetPacketProc.GetInstance().SwitchPacket(new String[] { "1", "1", "10001", "u10001", "nick", "login1", "13800000000", "1", "7" });
		assertEquals(10001, HYGlobalset.mPlayerInfo.mnPlayerid);
		assertEquals("login1", HYGlobalset.mPlayerInfo.msLoginName);
		assertEquals("13800000000", HYGlobalset.mPlayerInfo.msTel);
		assertEquals("[IAPHandler.GetLoginInfo(1, 10001, u10001, nick, login1, 13800000000, 1, pw123456)]", ShadowIAPHandler.CallsOf("GetLoginInfo").toString());
	}
}
