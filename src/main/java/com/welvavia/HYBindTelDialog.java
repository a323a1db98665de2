/*
 * Builds a no-title dialog around the inflated bind-phone layout, puts a 绑定 button made in code
 * beneath it inside a white vertical LinearLayout, and shows the dialog from the constructor. The
 * layout's get-code button sends HYNetSend.Send_GetTelCode with type 0, and records 2 with
 * HYCallBackCenter, only when the phone entry has 11 characters. The bind button sends
 * Send_BindTel once both fields are filled, unless HYGlobalset.mPlayerInfo already holds a phone.
 */
package com.welvavia;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * 绑定手机: the game's bind-phone dialog, on the user center's bind-phone layout.
 */
public class HYBindTelDialog {
	private Dialog dialog = null;
	private Context mContext;
	private EditText mTel_edt;
	private EditText mVerificode_edt;

	public HYBindTelDialog(Context context) {
		mContext = context;
		// Style, layout and view ids are resolved by name at run time through HYMResource, so each
		// name used here must exist in the app's resources.
		int sty_id = HYMResource.getIdByName(context, "style", "hy_sty_DialogNoTitleTranslucent");
		dialog = new Dialog(context, sty_id);
		int dialog_layout_id = HYMResource.getIdByName(context, "layout", "haiyue_usercenter_bindtel");
		// Inflated without a parent, so the root's own layout params are ignored; the view is
		// placed in the LinearLayout built below.
		View mView = LayoutInflater.from(context).inflate(dialog_layout_id, null);

		mTel_edt = (EditText) mView.findViewById(HYMResource.getIdByName(context, "id", "hy_usercenter_bindtel_et_tel"));
		mVerificode_edt = (EditText) mView.findViewById(HYMResource.getIdByName(context, "id", "hy_usercenter_bindtel_et_verificode"));
		Button getverificode_btn = (Button) mView.findViewById(HYMResource.getIdByName(context, "id", "hy_usercenter_bindtel_btn_getverificode"));
		getverificode_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toGetVerificode();
			}
		});

		Button bind_btn = new Button(context);
		bind_btn.setText("绑定");
		bind_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toBindTel();
			}
		});

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		layout.addView(mView);
		layout.addView(bind_btn);
		dialog.setContentView(layout);
		// Because the constructor shows the dialog, it needs a Context that can host a window,
		// such as an Activity.
		dialog.show();
	}

	private void toGetVerificode() {
		String msTel = mTel_edt.getText().toString();
		// Only the length is checked, not the characters: a 10-character entry gets the prompt
		// toast and sends nothing.
		if (msTel.length() == 11) {
			HYNetSend.getInstance().Send_GetTelCode(msTel, 0);
			HYCallBackCenter.SetCurrWitchGetVerifiCode(2);
		} else {
			Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_LONG).show();
		}
	}

	private void toBindTel() {
		// msTel is read with no null check, so it must be a string, and an empty one while the
		// account is unbound.
		if (HYGlobalset.mPlayerInfo.msTel.length() > 0) {
			Toast.makeText(mContext, "此账号已绑定", Toast.LENGTH_LONG).show();
			return;
		}
		String msTel = mTel_edt.getText().toString();
		String msVerificode = mVerificode_edt.getText().toString();
		// Here the phone's length is not checked; both fields only have to be non-empty.
		if (msVerificode.length() > 0 && msTel.length() > 0)
			HYNetSend.getInstance().Send_BindTel(msTel, msVerificode);
		else
			Toast.makeText(mContext, "请输入手机号与验证码", Toast.LENGTH_LONG).show();
	}
}
