/*
 * Opens HYBindTelDialog through the game's GetCellBind call on a logged-in game, then types into
 * its views. It checks the toasts, the global player's phone, and the GetCellBindResult call the
 * game receives.
 */
package com.welvavia;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HYBindTelDialogTest extends LoggedInGame {
	Dialog dialog;

	@Before
	public void OpenFromTheGame() { // after LoggedInGame's LogIn
		run.Game("GetCellBind");
		run.IdleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		dialog = ShadowDialog.getLatestDialog();
	}

	View Find(String id) {
		// Ids are looked up by name, the same way the dialog finds them.
		return dialog.findViewById(HYMResource.getIdByName(run.activity, "id", id));
	}

	void Bind() {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// The bind button has no id, so it is found by its text. The last match is used because
		// the button is added after the layout in the view tree.
		dialog.getWindow().getDecorView().findViewsWithText(found, "绑定", View.FIND_VIEWS_WITH_TEXT);
		run.Click(found.get(found.size() - 1));
	}

	@Test
	public void BindsThePhoneWithTheCodeTheServerSentAndTellsTheGame() {
		String tel = "13812345678";
		((EditText) Find("hy_usercenter_bindtel_et_tel")).setText(tel);
		Find("hy_usercenter_bindtel_btn_getverificode").performClick();
		run.IdleUntil(() -> HYGameServer.Get().LastCode(tel) != null);
		((EditText) Find("hy_usercenter_bindtel_et_verificode")).setText(HYGameServer.Get().LastCode(tel) + "0");
		Bind();
		assertEquals("IAPHandler.GetCellBindResult(" + HYErrNODefine.MSG_ERR_USER_TELNO_CHECK_CODE_ERROR + ")", run.AwaitGame("GetCellBindResult"));
		assertEquals("", HYGlobalset.mPlayerInfo.msTel);
		((EditText) Find("hy_usercenter_bindtel_et_verificode")).setText(HYGameServer.Get().LastCode(tel));
		Bind();
		run.IdleUntil(() -> tel.equals(HYGlobalset.mPlayerInfo.msTel));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals("IAPHandler.GetCellBindResult(1)", run.AwaitGame("GetCellBindResult"));
	}

	@Test
	public void EmptyFieldsArePrompted() {
		Bind();
		assertEquals("请输入手机号与验证码", ShadowToast.getTextOfLatestToast());
	}
}
