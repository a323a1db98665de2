/*
 * Base class for overlay panels that are inflated from a layout resource and added straight to a
 * WindowManager, not placed in an activity's view tree. Every size, offset, margin and font size
 * is a design value multiplied by mfwstep, so SetScaleParam must be called before an Init method,
 * and before the Set helpers, for the scale to apply. Each Init method replaces mlinerLayout and
 * params; when mbInitAdd is true it adds the panel hidden, so SetSGameLayoutShow can reveal it.
 * Subclasses supply SetAllText and use the helpers to size views, set fonts and swap background
 * bitmaps.
 */
package com.welvavia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class HYLayout {
	/**
	 * Static and shared by all panels; SetImageViewPic reads resources through it, so it must be
	 * set before that call.
	 */
	public	static Context contextImg;


	/**
	 * Scale factor from design units to pixels; for example, with 1.5 a design width of 180
	 * becomes 270 px.
	 */
	public float mfwstep =  1;
	

	public LinearLayout mlinerLayout = null;
	public WindowManager.LayoutParams params;
	public int layoutwidth;
	public int layoutheight;

	HYLayout()
	{
	}

	public	  void InitLayoutName(Context guicontext, WindowManager windowManager,int resoure)
	{
		// The cast requires the resource's root element to be a LinearLayout, otherwise a
		// ClassCastException is thrown.
		mlinerLayout = (LinearLayout) LayoutInflater.from(guicontext).inflate(
				resoure, null);
		params = new WindowManager.LayoutParams();
		params.width=(int)(180*mfwstep);
		params.height=WindowManager.LayoutParams.WRAP_CONTENT;
		// The float-to-int cast truncates toward zero, so with mfwstep 1.5 this gives x = -322
		// (from -322.5) and y = 153.
		params.x=(int)(-215*mfwstep);
		params.y=(int)(102*mfwstep);
		params.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		params.format=PixelFormat.RGBA_8888;
	    // Not touchable, not focusable and layout-no-limits together make the panel display-only:
	    // touches and key input go to the windows beneath it, and it may extend past the screen
	    // edges.
	    params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		
	     params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	      params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
	    	 if(mbInitAdd)
	    	 {
	    		 windowManager.addView(mlinerLayout,params);
	    		 // The panel is added hidden; SetSGameLayoutShow(true) makes it visible.
	    		 mlinerLayout.setVisibility(View.INVISIBLE);
	    	 }
		
		   
	}
	public	 void InitLayoutRoomTitle(Context guicontext, WindowManager windowManager,int resoure)
	{
		mlinerLayout = (LinearLayout) LayoutInflater.from(guicontext).inflate(
				resoure, null);
		params = new WindowManager.LayoutParams();
		params.width=(int)(1000*mfwstep);
		params.height=WindowManager.LayoutParams.WRAP_CONTENT;
		params.x=(int)(80*mfwstep);
		params.y=(int)(5*mfwstep);
		params.gravity=Gravity.LEFT | Gravity.TOP;
		params.format=PixelFormat.RGBA_8888;
	    params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		
	     params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	      params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
	    	 if(mbInitAdd)
	    	 {
	    		 windowManager.addView(mlinerLayout,params);
	    		 mlinerLayout.setVisibility(View.INVISIBLE);
	    	 }
		
		   
	}
	public	void SetScaleParam(float fstep)
	{
		mfwstep=fstep;
	}
	public	void InitLayoutSelfAd(Context guicontext,WindowManager windowManager,int resoure, int w)
	{
		// Width and height both come from w, so this panel is always a square of w * mfwstep
		// pixels.
		layoutheight = (int)(w * mfwstep);
		layoutwidth = (int)(w * mfwstep);
		mlinerLayout = (LinearLayout) LayoutInflater.from(guicontext).inflate(
				resoure, null);
		params = new WindowManager.LayoutParams();
		params.width = layoutwidth;
		params.height = layoutheight;
		params.format=PixelFormat.RGBA_8888;
		params.x=(int)(100*mfwstep);
		params.y=(int)(100*mfwstep);
	    params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		
	     params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	      params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
	    	 if(mbInitAdd)
	    	 {
	    		 windowManager.addView(mlinerLayout,params);
	    		 mlinerLayout.setVisibility(View.INVISIBLE);
	    	 }
		
		   
	}
	
	public	void InitLayoutTip(Context guicontext,WindowManager windowManager,int resoure,int w)
	{
		
		layoutwidth = (int)(w * mfwstep);
		mlinerLayout = (LinearLayout) LayoutInflater.from(guicontext).inflate(
				resoure, null);
		params = new WindowManager.LayoutParams();
		params.width = layoutwidth;
		// Height reuses the width, so the tip is square; unlike the other Init methods, it sets no
		// not-touchable or not-focusable flag, so this overlay receives input.
		params.height = layoutwidth;
		params.y=0;
		params.x=0;
		params.gravity = Gravity.CENTER;
		params.format=PixelFormat.RGBA_8888;
		 // Dims whatever lies behind the window to half brightness; the amount only takes effect
		 // together with FLAG_DIM_BEHIND set below.
		 params.dimAmount = 0.5f;
		 
		 params.flags|=WindowManager.LayoutParams.FLAG_DIM_BEHIND ;
	   
	    	 if(mbInitAdd)
	    	 {
	    		 windowManager.addView(mlinerLayout,params);
	    		 mlinerLayout.setVisibility(View.INVISIBLE);
	    	 }
		
		   
	}
	public	void InitLayoutEndWarn(Context guicontext,WindowManager windowManager,int resoure)
	{
		mlinerLayout = (LinearLayout) LayoutInflater.from(guicontext).inflate(
				resoure, null);
		params = new WindowManager.LayoutParams();
		// No x/y offset and no layout-no-limits flag here, so the warning stays at the top centre
		// within the screen bounds.
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; 
	
		params.width = (int)(500*mfwstep) ;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		
		params.format=PixelFormat.RGBA_8888;
		
	
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		
	     params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	    	 if(mbInitAdd)
	    	 {
	    		 windowManager.addView(mlinerLayout,params);
	    		 mlinerLayout.setVisibility(View.INVISIBLE);
	    	 }
	    
		
		   
	}
	public	void InitLayoutNotice(Context guicontext,WindowManager windowManager,int resoure,int w,int h,boolean isright)
	{
		layoutheight = (int)(h * mfwstep);
		layoutwidth = (int)(w * mfwstep);
		mlinerLayout = (LinearLayout) LayoutInflater.from(guicontext).inflate(
				resoure, null);
		params = new WindowManager.LayoutParams();
		params.width = layoutwidth;
		params.height = layoutheight;
		params.y=0;
		params.x=0;
		// isright picks which top corner the notice is anchored to; the offsets are zero, so it
		// sits flush in that corner.
		if(isright)
			params.gravity=Gravity.TOP | Gravity.RIGHT;
		else
		params.gravity=Gravity.TOP | Gravity.LEFT;
		params.format=PixelFormat.RGBA_8888;
	    params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		
	     params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	      params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
	    	 if(mbInitAdd)
	    	 {
	    		 windowManager.addView(mlinerLayout,params);
	    		 mlinerLayout.setVisibility(View.INVISIBLE);
	    	 }
		
		   
	}
	
	/**
	 * When false, the Init methods only build the view and params without adding them, and
	 * SetSGameLayoutShow does nothing.
	 */
	public boolean mbInitAdd=true;
	public void SetSGameLayoutShow(boolean bshow)
	{
		if(mbInitAdd)
		{
		if(bshow)
			mlinerLayout.setVisibility(View.VISIBLE);
		else
			mlinerLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	
	
	public boolean mbisshow=false;
	public	abstract  void SetAllText();
	
	/**
	 * A zero argument leaves that dimension unchanged, so this helper cannot set a size of 0; the
	 * view must already have layout params, for example from inflation into a parent.
	 */
	public void SetAllWidthAndHeight(View mView,int w,int h)
	{
		if(w!=0)
		mView.getLayoutParams().width=(int) (w*mfwstep);
		if(h!=0)
		mView.getLayoutParams().height=(int) (h*mfwstep);		
	}
	public void SetAllWidthAndHeight(View mView)
	{
		mView.getLayoutParams().width=LayoutParams.MATCH_PARENT;
		mView.getLayoutParams().height=LayoutParams.MATCH_PARENT;		
	}
	public void 	SetAllTextFontSize(TextView mtext,float fFontSize)
	{
		// setTextSize(float) takes sp, which Android multiplies by the display's scaled density;
		// dividing by mfScaledDensity cancels that when both hold the same value, so 20 at mfwstep
		// 1.5 renders as about 30 px.
		mtext.setTextSize(fFontSize*mfwstep/HYGlobalset.mfScaledDensity);
	}
	public void 	SetAllTextFontSize(int idtxt,float fFontSize)
	{
		// The cast requires the view with this id to be an EditText; a plain TextView id throws
		// here, so use the TextView overload or SetAllLabelFontSize for labels.
		EditText	txt =(EditText)mlinerLayout.findViewById(idtxt);
		txt.setTextSize(fFontSize*mfwstep/HYGlobalset.mfScaledDensity);
	}
	public void 	SetAllBtnFontSize(int idtxt,float fFontSize)
	{
		Button	btn =(Button)mlinerLayout.findViewById(idtxt);
		btn.setTextSize(fFontSize*mfwstep/HYGlobalset.mfScaledDensity);
	}
	public void 	SetAllLabelFontSize(TextView	txt,float fFontSize)
	{
		txt.setTextSize(fFontSize*mfwstep/HYGlobalset.mfScaledDensity);
	}
	public void 	SetAllLabelFontSize(int idlab,float fFontSize)
	{
		TextView	 lab =(TextView)mlinerLayout.findViewById(idlab);
		lab.setTextSize(fFontSize*mfwstep/HYGlobalset.mfScaledDensity);
	}
	

	public void  	SetAllPadding( View mView,int left, int top,int right, int bottom)
	{
		mView.setPadding((int)(left*mfwstep),(int) (top*mfwstep),(int) (right*mfwstep),(int) (bottom*mfwstep));
	}
	/**
	 * layouttype 1 means the view's parent is a RelativeLayout; any other value assumes a
	 * LinearLayout parent. New WRAP_CONTENT params replace the old ones, so any earlier size,
	 * weight or relative rules are lost.
	 */
	public void  	SetAllMarggin(int layouttype,View mView,int left, int top,int right, int bottom)
	{
		int iLeft=(int) (left*mfwstep);
		int iTop=(int) (top*mfwstep);
		int iRight=(int) (right*mfwstep);
		int iBottom=(int) (bottom*mfwstep);
	
		if(layouttype==1)
		{
			RelativeLayout.LayoutParams lp =
			        new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT,
			                 RelativeLayout.LayoutParams.WRAP_CONTENT);
			         lp.setMargins(iLeft,iTop,iRight,iBottom );
			         mView.setLayoutParams(lp);
			         
		}
		else
		{
			LinearLayout.LayoutParams lp =
	        new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT,
	                 LinearLayout.LayoutParams.WRAP_CONTENT);
	         lp.setMargins(iLeft,iTop,iRight,iBottom );
	         mView.setLayoutParams(lp);
		}
	}
	
	
	
	public void showAnimation(View mView,int angle) {

	     
		// The start and end angles are equal, the duration is 0 and fill-after is on, so the view
		// snaps to a fixed rotation instead of animating.
		float fAngle=(float) angle;
	     float fromDegrees = fAngle;
	     
	     float toDegrees = fAngle;
	     RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
	               toDegrees,mView.getWidth() / 2.0f, mView.getHeight() / 2.0f);
	     rotateAnimation.setDuration(0);
	     rotateAnimation.setFillAfter(true);
	     mView.startAnimation(rotateAnimation);
	 
	}
	public void RemoveView(WindowManager windowManager)
	{
		if(mlinerLayout==null)
			return ;
		try{
		 // Removal happens only while mbisshow is true; it is cleared first, so a repeated call is
		 // a no-op, and any exception from the window manager is ignored.
		 if (mbisshow)
		 {
			 mbisshow = false;
			 windowManager.removeView(mlinerLayout);
		 }
		}
		catch(Exception ex)
		{
			
		}
		
		
	}
	public  void ReleaseBitMap(View previousImage)
	{
		// The background must be a BitmapDrawable or null; any other drawable type throws a
		// ClassCastException.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) previousImage
				.getBackground();

		if (null != bitmapDrawable) {

			Bitmap hisBitmap = bitmapDrawable.getBitmap();
			if (false == hisBitmap.isRecycled()) {
				// The view keeps the recycled bitmap as its background, so it must get a new
				// background before it is drawn again.
				hisBitmap.recycle();
			}
		}
	}
public  void	SetImageViewPic(View previousImage,int resid)
{
	    
		BitmapDrawable bitmapDrawable = (BitmapDrawable) previousImage
				.getBackground();

		if (null != bitmapDrawable) {

			Bitmap hisBitmap = bitmapDrawable.getBitmap();
			if (false == hisBitmap.isRecycled()) {
				hisBitmap.recycle();
			}
		}
		
		Options options=new Options();
		options.inPurgeable = true;  
		options.inInputShareable = true;
		// The new bitmap is decoded from the raw resource through the static contextImg, after the
		// old background bitmap has been recycled above.
		java.io.InputStream in = contextImg.getResources().openRawResource(resid);
		Bitmap bm = BitmapFactory.decodeStream(in);
		try { in.close(); } catch (java.io.IOException e) { }
		Drawable bd = new BitmapDrawable(contextImg.getResources(),bm);
	
		previousImage.setBackgroundDrawable(bd);
	
		
}
}
