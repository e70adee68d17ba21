/*
 * A vertical compound widget that inflates imgbtntxt.xml into itself and takes its three children
 * by position: a status dot, a CustomImageButton and a caption. Clicks and long clicks on the
 * button in four directions are passed on to one OnBtnClickListener. Top clicks light the dot and
 * bottom clicks reset it before they are passed on. setOn and setOff change the dot and the button
 * together, so the two stay in step when they are set from code.
 */
package com.bellazo.remote.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellazo.remote.control.R;

public class ViewImgBtnTxt extends LinearLayout{
	
	/**
	 * 定义一个数据成员用来接收监听器
	 */
	public OnBtnClickListener bcl;
	/**
	 * Read in pixels from the imgWidth and imgHeight attributes; 0 when the attribute is absent.
	 */
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * 声明控件成员
	 */
	private ImageView iv_dot;
	private TextView tv_desc;
	private CustomImageButton cib_sw;
	
	private Drawable dot_highlight,dot_normal;
	
	public ViewImgBtnTxt(Context context){
		this(context, null);
	}
	
	public ViewImgBtnTxt(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 将自定义属性信息提取出来，保存到一个数组中
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImgBtnTxt, 0, 0);
		mWidth = ta.getDimensionPixelSize(R.styleable.ImgBtnTxt_imgWidth, 0);
		mHeight = ta.getDimensionPixelSize(R.styleable.ImgBtnTxt_imgHeight, 0);

		//引用资源
		dot_highlight = context.getApplicationContext().getResources().getDrawable(R.drawable.dot_highlight);
		dot_normal = context.getApplicationContext().getResources().getDrawable(R.drawable.dot_narmal);

		// Recycled once both dimensions are read; the drawables come from resources, not from this
		// array, so they are unaffected.
		ta.recycle();
		
		//设置布局属性
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		//加载布局文件imgbtntxt.xml
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the layout's views become direct children of this
		// LinearLayout, which is what lets getChildAt find them below.
		inflater.inflate(R.layout.imgbtntxt, this, true);
		
		//获得后面需要使用的控件
		iv_dot = (ImageView)getChildAt(0);
		cib_sw = (CustomImageButton)getChildAt(1);
		tv_desc = (TextView) getChildAt(2);
		
		cib_sw.setOnCustomClickListener(new CustomImageButton.OnCustomClickListener()
		{
			@Override
			public void onTopClicked(View v) {
				iv_dot.setImageDrawable(dot_highlight);
				bcl.onButtonTopClicked(v);
			}

			@Override
			public void onRightClicked() {
				// Left and right clicks leave the dot as it is; only top and bottom change it.
				bcl.onButtonRightClicked();
			}

			@Override
			public void onLeftClicked() {
				bcl.onButtonLeftClicked();
			}

			@Override
			public void onBottomClicked(View v) {
				iv_dot.setImageDrawable(dot_normal);
				bcl.onButtonBottomClicked(v);

			}
		});
		cib_sw.setOnCustomLongClickListener(new CustomImageButton.OnCustomLongClickListener()
		{

			@Override
			public void onLongTopClicked() {
				bcl.onButtonTopLongClicked();
			}

			@Override
			public void onLongRightClicked() {
				bcl.onButtonRightLongClicked();
			}

			@Override
			public void onLongLeftClicked() {
				bcl.onButtonLeftLongClicked();
			}

			@Override
			public void onLongBottomClicked() {
				bcl.onButtonBottomLongClicked();
			}
		});

	}
	/**
	 * 设置CustomImageButton下方文本的显示内容
	 * @param desc 要显示的文本内容
	 */
	public void setTextDesc(String desc){
		tv_desc.setText(desc);
	}
	/**
	 * 获取CustomImageButton下方文本的显示内容
	 * @return  返回查看CustomImageButton下方文本的显示内容
	 */
	public String getTextDesc(){
		return tv_desc.getText().toString();
	}
	/**
	 *  这个接口中定义了CustomImageButton点击事件
	 */
	public interface OnBtnClickListener{
		void onButtonTopClicked(View view);
		void onButtonRightClicked();
		void onButtonLeftClicked();
		void onButtonBottomClicked(View view);
		void onButtonTopLongClicked();
		void onButtonRightLongClicked();
		void onButtonLeftLongClicked();
		void onButtonBottomLongClicked();
	}

	/**
	 * 设置监听器的方法，用来设置监听器
	 * @param bcl OnBtnClickListener接口监听的对象，其中的方法由使用者实现
	 */
	public void setOnBtnClickListener(OnBtnClickListener bcl){
		this.bcl = bcl;
	}

	/**
	 * 打开开关
	 */
	public void setOn(){
		// Does the same to the dot as a top click, but from code and without calling the listener.
		iv_dot.setImageDrawable(dot_highlight);
		cib_sw.setOn();
	}
	
	/**
	 * 关闭开关
	 */
	public void setOff(){
		iv_dot.setImageDrawable(dot_normal);
		cib_sw.setOff();
	}
	
	/**
	 * 返回失去焦点
	 */
	public void OnToUnfocus(){
		cib_sw.OnToUnfocus();
	}

	/**
	 * 获取内部的CustomImageButton
	 * @return 内部的CustomImageButton
	 */
	public CustomImageButton getCib(){
		return cib_sw;
	}
}
