/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it is focused and
 * holds text. It can also show an external password ImageView under the same condition. The view
 * registers itself as its own focus and text listener. onTouchEvent treats an ACTION_UP inside a
 * horizontal band as a tap on the icon and empties the field, which in turn hides both icons
 * through onTextChanged.
 */
package com.velnonex.subway.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velnonex.subway.R;
import com.velnonex.subway.util.Utils;

/**
 * 带删除键的输入框
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher
{
	/**
	 * Kept even while hidden, because setClearIconVisible swaps the right drawable to null;
	 * onTouchEvent relies on that slot being non-null only while the icon shows.
	 */
	private Drawable clearIcon;
	private ImageView passwordIcon;
	/**
	 * 输入框内是否含有焦点
	 */
	private boolean hasFocus;

	private boolean iconOnRight = false;

	/**
	 * Always reset to false when the password icon is hidden; nothing in this class sets it to
	 * true.
	 */
	public boolean passVisible = false;

	private Context context;

	public ClearEditText(Context context)
	{
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs)
	{
		// 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
		this(context, attrs, android.R.attr.editTextStyle);
		this.context = context;
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initView(context);
	}

	private void initView(Context context)
	{
		this.context = context;
		// 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null)
		{
			clearIcon = getResources().getDrawable(R.drawable.ic_mini_deletegrey);
		}
		// setCompoundDrawables uses the drawable's own bounds, so they must be set before it is
		// drawn.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * Moves the clear icon left of its slot by p = Utils.dip2px(context, offset). With an icon 40
	 * wide and p = 16, the bounds become (-56, 0, -16, height).
	 */
	public void setIconLocation(boolean iconOnRight, ImageView passwordIcon)
	{
		int offset;
		if (iconOnRight)
			offset = 25;
		else
			offset = 8;
		this.iconOnRight = iconOnRight;
		this.passwordIcon = passwordIcon;
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null)
		{
			clearIcon = getResources().getDrawable(R.drawable.ic_mini_deletegrey);
		}
		clearIcon.setBounds(-clearIcon.getIntrinsicWidth() - Utils.dip2px(context, offset), 0, -Utils.dip2px(context, offset),
				clearIcon.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * Does nothing when no password icon was passed in. Hiding it also masks the text again as a
	 * password.
	 */
	private void setPasswordIconVisible(boolean isVisible)
	{
		if(isVisible && passwordIcon != null)
			passwordIcon.setVisibility(VISIBLE);
		else if (!isVisible && passwordIcon != null)
		{
			passwordIcon.setVisibility(GONE);
			this.passVisible = false;
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	/**
	 * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 -
	 * 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the finger lift is checked, and super still handles every event.
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// A tap counts only while the clear icon is actually shown.
			if (getCompoundDrawables()[2] != null)
			{

				boolean touchable;
				if (iconOnRight)
				{
					// Example: width 500, total right padding 60, right padding 10, icon 40 wide
					// and 25dp = 50 px give a hit for 350 < x < 400.
					touchable = event.getX() > getWidth() - getTotalPaddingRight() - clearIcon.getIntrinsicWidth() - Utils.dip2px(context, 25)
							&& (event.getX() < ((getWidth() - getPaddingRight()) - clearIcon.getIntrinsicWidth() - Utils.dip2px(context, 25)));
				}
				else
				{
					// Without the offset, the hit band is the right drawable slot, from width -
					// totalPaddingRight to width - paddingRight.
					touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
				}

				if (touchable)
				{
					// An empty text fires onTextChanged with length 0, which hides both icons
					// while the field has focus.
					this.setText("");
				}
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		this.hasFocus = hasFocus;
		if (hasFocus)
		{
			// When focus arrives, the icons reflect the text already in the field.
			setClearIconVisible(getText().length() > 0);
			setPasswordIconVisible(getText().length() > 0);
		}
		else
		{
			setClearIconVisible(false);
			setPasswordIconVisible(false);
		}
	}

	/**
	 * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
	 */
	protected void setClearIconVisible(boolean visible)
	{
		Drawable right = visible ? clearIcon : null;
		// The left, top and bottom drawables are kept as they are; only the right one changes.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after)
	{
		// Changes made while the field is unfocused, such as a setText from code, never show the
		// icons.
		if (hasFocus)
		{
			setClearIconVisible(s.length() > 0);
			setPasswordIconVisible(s.length() > 0);
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}



	@Override
	public void afterTextChanged(Editable s)
	{

	}

}
