/*
 * Shows route fare details in a bottom popup one third of the screen tall and shares the yearly
 * extra cost. The constructor inflates the layout and then builds the PopupWindow. showRouteInfo
 * or showRouteDetail fill the texts and call shareHelper, so setShareHelper must run before them.
 * The share button opens the share board, and the earn button opens PersonalActivity; it stays
 * hidden until setEarnVisible(true).
 */
package com.velnonex.subway.gui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.media.UMImage;
import com.velnonex.subway.R;
import com.velnonex.subway.offline.PathFinder;
import com.velnonex.subway.plugin.ShareManager;
import com.velnonex.subway.util.ConstantUtils;
import com.velnonex.subway.util.NumberUtils;
import com.velnonex.subway.util.Utils;

import pl.droidsonroids.gif.GifImageView;

public class EarnMoneyPopup {
    Activity activity;

    private View anchorView;
    private PopupWindow popupWindow;

    private GifImageView levelImage;
    private TextView distanceText;
    private TextView fareText;
    private TextView costHintText;
    private Button shareButton;
    private Button earnButton;
    private TextView stepHintText;
    private RelativeLayout contentLayout;

    private int bottomMargin;
    private int topMargin;
    /** 当前是否显示赚钱的界面 */
    private boolean earnVisible = false;

    /**
     * Set only through setShareHelper; ShareClickListener skips the share board while it is null.
     */
    ShareManager shareHelper;

    public EarnMoneyPopup(Activity activity, View v) {
        this.activity = activity;
        this.anchorView = v;
        // initViews must come first, because initPopup wraps contentLayout, which initViews
        // inflates.
        initViews();
        initPopup();
    }

    /** 设置是否显示赚钱的界面 */
    public void setEarnVisible(boolean on) {
        earnVisible = on;
        if (on) {
            earnButton.setVisibility(View.VISIBLE);
        } else {
            earnButton.setVisibility(View.GONE);
        }
    }

    /** 当前是否正在显示 */
    public boolean isPopupShowing() {
        // popupWindow is built in the constructor, so this can be called before any showPopup.
        return popupWindow.isShowing();
    }

    public void initViews() {
        contentLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_showmoney_bottom, null);
        levelImage = (GifImageView) contentLayout.findViewById(R.id.layout_showmoney_image);
        distanceText = (TextView) contentLayout.findViewById(R.id.layout_showmoney_distance);
        fareText = (TextView) contentLayout.findViewById(R.id.layout_showmoney_money);
        costHintText = (TextView) contentLayout.findViewById(R.id.layout_showmoney_hint);
        shareButton = (Button) contentLayout.findViewById(R.id.layout_showmoney_share);
        earnButton = (Button) contentLayout.findViewById(R.id.layout_showmoney_earn);
        stepHintText = (TextView) contentLayout.findViewById(R.id.layout_showmoney_step_hint);

        // Stays hidden until setEarnVisible(true), so by default only the share button is offered.
        earnButton.setVisibility(View.GONE);

        shareButton.setOnClickListener(new ShareClickListener(this));
        earnButton.setOnClickListener(new PersonalClickListener(this));
    }

    public void initPopup() {
        // Runs before ConstantUtils.SCREEN_WIDTH and SCREEN_HEIGHT are read below.
        Utils.getScreenMessage(activity);
        int width = ConstantUtils.SCREEN_WIDTH;
        // Integer division: a 1920-pixel-tall screen gives a 640-pixel popup that spans the full
        // screen width.
        int height = ConstantUtils.SCREEN_HEIGHT / 3;
        popupWindow = new PopupWindow(contentLayout, width, height, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(contentLayout);
        popupWindow.setFocusable(true);
        // The background drawable together with setOutsideTouchable lets a tap outside dismiss the
        // popup; alpha 0x88 keeps the dark gray see-through.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x88222222));
    }

    public void showPopup() {
        if (popupWindow == null) {
            initPopup();
        }
        // Full width, bottom-right gravity and zero offsets pin the popup along the bottom edge of
        // the window that holds anchorView.
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    public void hidePopup() {
        // dismiss runs only while the popup is showing, so hiding twice has no effect.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** 显示路径的详细信息 */
    public void showRouteInfo(PathFinder.StationHolder holder) {
        // holder.length drives the fare, and holder.totalLength drives the distance shown.
        showRouteDetail(holder.mode, holder.length, holder.totalLength, holder.path);
    }

    /** 显示路径的详细信息，这里可以节省解析holder的步骤 */
    public void showRouteDetail(int mode, int fareLength, int totalLength, String path) {
        // 不是模式3时显示机场线单独票价的提示
        int bonus = 25;
        // bonus only chooses the fare text suffix: mode 3 leaves it off, and every other mode adds
        // the separate airport-line fare note.
        if (mode == 3) {
            bonus = 0;
        }

        // 按两种计价方式计算票价
        int otherFare = NumberUtils.calculateFare(fareLength / 1000.0, 1);
        int price = NumberUtils.calculateFare(fareLength / 1000.0, 2);
        if (otherFare >= 7 || price >= 7) {
            levelImage.setImageResource(R.drawable.high);
        } else if (otherFare >= 4 || price >= 4) {
            levelImage.setImageResource(R.drawable.middle);
        } else {
            levelImage.setImageResource(R.drawable.low);
        }

        // totalLength is in meters, so 12345 is shown as 12.345.
        distanceText.setText("最短距离为" + totalLength / 1000.0 + "千米");
        // Mode 1 replaces the fare with a flat 25, and mode 2 adds 25 to the second fare, so 5
        // becomes 30; mode 3 keeps it unchanged.
        if (mode == 1) {
            price = 25;
        }
        if (mode == 2) {
            price = price + 25;
        }
        fareText.setText("票价为" + price + "元" + (bonus == 0 ? " " : " 机场线单独票价25元"));
        // A price of 5 yields (5 - 2) * 502 = 1506, and the link and share text below use the same
        // figure.
        costHintText.setText("每年大概多花费" + (price - 2) * 502 + "元");
        stepHintText.setText(path);

        String url = "http://share-host.example/download/?money=" + ((price - 2) * 502);
        String msg =
                "（赚车票钱）一年要多花费" + ((price - 2) * 502)
                        + "元啊！！ 可惜涨的不是工资啊！矮油，找BOSS涨工资，必须滴！不给涨？？一起来赚点车票钱吧！";
        // 完全分享出去
        UMImage image = new UMImage(activity, R.drawable.boot_logo);
        // Shares every time route details are shown, so shareHelper must already be set.
        shareHelper.shareToPlatforms(activity, msg, image, url, activity.getString(R.string.app_name));
    }

    public void setShareHelper(ShareManager shareHelper) {
        this.shareHelper = shareHelper;
    }

}
