/*
 * Converts layout values given in design units to screen units by multiplying them by
 * HYGlobalset.mfScreenRate_W and truncating each result to an int.
 */
package com.welvavia;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HYVeiwAssist 
{
	public static void SetAllWidthAndHeight(View mView,int w,int h)
	{
		// Zero leaves that dimension alone. Height also uses the width rate, so proportions hold:
		// 680 x 520 at rate 1.5 becomes 1020 x 780.
		if(w != 0)
		{
			mView.getLayoutParams().width = (int)(w*HYGlobalset.mfScreenRate_W);
		}
		if(h != 0)
		{
			mView.getLayoutParams().height = (int)(h*HYGlobalset.mfScreenRate_W);
		}
	}
	
	public static void SetAllMarggin(int type,View mView,int left,int top,int right,int bottom)
	{
		int nleft = (int)(left*HYGlobalset.mfScreenRate_W);
		int ntop = (int)(top*HYGlobalset.mfScreenRate_W);
		
		int nright = (int)(right*HYGlobalset.mfScreenRate_W);
		int nbottom = (int)(bottom*HYGlobalset.mfScreenRate_W);
		
		// Type 1 makes RelativeLayout params, and any other type makes LinearLayout params. Either
		// way, the old params, size included, are replaced by wrap-content ones.
		if(type == 1)
		{
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(nleft, ntop, nright, nbottom);
			mView.setLayoutParams(lp);
		}
		else
		{
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(nleft, ntop, nright, nbottom);
			mView.setLayoutParams(lp);
		}
	}
	
	public static void SetAllPadding(View mView,int left,int top,int right,int bottom)
	{
		float mfwstep = HYGlobalset.mfScreenRate_W;
		mView.setPadding((int)(left*mfwstep), (int)(top*mfwstep), (int)(right*mfwstep), (int)(bottom*mfwstep));
	}
	
	public static void SetAllTextFontSize(TextView mtext,float size)
	{
		// setTextSize takes sp, so dividing by the scaled density makes the pixel size about size
		// times the rate: 40 at rate 1.5 and density 3 gives 20 sp, about 60 px.
		mtext.setTextSize(size*HYGlobalset.mfScreenRate_W/HYGlobalset.mfScaledDensity);
	}
	
	public static void SetTextFakeBold(TextView mtext)
	{
		//设置为粗体
		mtext.getPaint().setFakeBoldText(true);
	}
}
