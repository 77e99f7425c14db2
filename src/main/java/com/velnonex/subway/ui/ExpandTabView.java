/*
 * A horizontal bar of toggle buttons, one per content view, sharing one PopupWindow that drops
 * down under the bar. setContents wraps each view in a RelativeLayout, adds a toggle per view and
 * puts divider lines between the toggles. toggleTab creates the popup the first time it runs and
 * then opens, closes or switches content depending on the state of toggle and currentIndex, which
 * must be set before it runs. Switching tabs while the popup shows dismisses it first; onDismiss
 * then reopens it with the new content. Content views that implement ExpandableTabContent get
 * onShow and onHide calls.
 */
package com.velnonex.subway.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velnonex.subway.R;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener
{

	private Context context;
	private PopupWindow popupWindow;
	/**
	 * Read once in init. The popup uses the full screen size, and each content wrapper uses 70% of
	 * the height.
	 */
	private int screenWidth;
	private int screenHeight;
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<RelativeLayout> contentLayouts = new ArrayList<RelativeLayout>();
	private ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();
	private final int initialIndex = 0;
	/**
	 * 当前显示的界面的index
	 */
	int currentIndex;
	/**
	 * Package-visible, as is currentIndex. toggleTab reads both to know which tab is acted on, and
	 * a null toggle there throws.
	 */
	ToggleButton toggle;
	OnTabButtonClickListener buttonClickListener;

	public ExpandTabView(Context context)
	{
		super(context);
		init(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public void setTabText(String text, int index)
	{
		// Indexes past the end are ignored; a negative index still reaches get and throws.
		if (index < toggleButtons.size())
		{
			toggleButtons.get(index).setText(text);
		}
	}

    public void setTitle(String title)
    {
    }


    public String getTabText(int position)
    {
        // Gives "" for an index past the end or for a button with no text.
        return position < toggleButtons.size() && toggleButtons.get(position).getText() != null ? toggleButtons.get(position).getText().toString() : "";
    }

	/**
	 * 添加界面并初始化ui
	 */
	public void setContents(ArrayList<String> options, ArrayList<View> views)
	{

		if (context == null)
		{
			return;
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// options must have at least as many entries as views, or titles.get(i) throws. Each call
		// appends to the existing toggles and wrappers.
		this.titles = options;
		for (int i = 0; i < views.size(); i++)
		{
			RelativeLayout r = new RelativeLayout(context);
			// Example: a screen height of 1920 gives a content height of 1344.
			int contentHeight = (int) (0.7 * screenHeight);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, contentHeight);
			params.leftMargin = 10;
			params.rightMargin = 10;
			r.addView(views.get(i), params);
			contentLayouts.add(r);
			r.setTag(0);
			ToggleButton toggle = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
			addView(toggle);
			TextView line = new TextView(context);
			line.setBackgroundResource(R.drawable.choosebar_line);
			// n views give n - 1 dividers, each 2 px wide, placed only between toggles.
			if (i < views.size() - 1)
			{
				addView(line, new LayoutParams(2, LayoutParams.MATCH_PARENT));
			}
			toggleButtons.add(toggle);
			// The tag holds the tab's index in contentLayouts and toggleButtons.
			toggle.setTag(i);
			toggle.setText(this.titles.get(i));
            r.setOnClickListener(new TabLayoutClickListener(this));
            r.setBackgroundColor(context.getResources().getColor(R.color.popup_main_background));
			toggle.setOnClickListener(new TabToggleClickListener(this));

		}
	}


	/**
	 * toggle的点击处理方法
	 */
	final void toggleTab()
	{
		if (popupWindow == null)
		{
			// Built once with the content at currentIndex. It does not take focus, and touches
			// outside it are allowed.
			popupWindow = new PopupWindow(contentLayouts.get(currentIndex), screenWidth, screenHeight);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}

		// If the popup is already showing when a tab is checked, its content is hidden and onDismiss
		// is registered first so the popup reopens with the new tab's content after dismissal.
		if (toggle.isChecked())
		{
			if (!popupWindow.isShowing())
			{
				showPopup(currentIndex);
			}
			else
			{
				hideContent();
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
			}
		}
		else
		{
			// dismiss comes before hideContent; the popup still holds its content view after
			// dismissal, so hideContent can reach it.
			if (popupWindow.isShowing())
			{
				popupWindow.dismiss();
				hideContent();
			}
		}
	}

	/**
	 * popup显示
	 */
	@SuppressWarnings("deprecation")
	private void showPopup(int index)
	{
		// onShow goes to the content at currentIndex before the popup's content is swapped to the
		// wrapper at index; every call here passes currentIndex.
		View v = contentLayouts.get(currentIndex).getChildAt(0);
		if (v instanceof ExpandableTabContent)
			((ExpandableTabContent) v).onShow();
        if (popupWindow.getContentView() != contentLayouts.get(index))
        {
            popupWindow.setContentView(contentLayouts.get(index));
        }
		popupWindow.showAsDropDown(this, 0, 0);
	}

	/**
	 * 如果菜单成打开状态，则关闭菜单
	 * */
	public boolean dismissPopup()
	{
		// Returns whether a showing popup was closed. It returns false, changing nothing, when
		// toggleTab has never run or the popup is already closed.
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
			hideContent();
			if (toggle != null)
				toggle.setChecked(false);
			return true;
		}
		return false;
	}

	/** Tells the content the popup shows now, which may be an earlier tab's. */
	private void hideContent()
	{
		// The content is always one of the RelativeLayout wrappers from setContents, and child 0
		// is the caller's view.
		View v = ((RelativeLayout) popupWindow.getContentView()).getChildAt(0);
		if (v instanceof ExpandableTabContent)
			((ExpandableTabContent) v).onHide();
	}

	private void init(Context context)
	{

		this.context = context;
		// The context must be an Activity or the cast throws. The display size is taken once, at
		// construction.
		screenWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
		setOrientation(HORIZONTAL);
	}

	@Override
	public void onDismiss()
	{
		// The listener is cleared after the reopen, so later dismissals do not reopen the popup.
		showPopup(currentIndex);
		popupWindow.setOnDismissListener(null);
	}

    public void setOnButtonClickListener(OnTabButtonClickListener onButtonClickListener)
    {
        buttonClickListener = onButtonClickListener;
    }

    public static interface OnTabButtonClickListener
    {
        public void onTabSelected(int tabIndex);
    }
}
