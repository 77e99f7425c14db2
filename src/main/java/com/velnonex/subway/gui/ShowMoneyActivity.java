/*
 * Main subway screen: the user picks a departure and an arrival station from two list views in an
 * expandable tab, and the confirm menu item runs an offline path search, followed by an online
 * transit search in Beijing when the network status is GOOD. Route text goes to EarnMoneyPopup,
 * and onTransitResult merges the online steps into the offline result. A Handler receives message
 * codes that drive the popup and the ray menu. Preference values keyed by the channel id switch ad
 * features on or off, and onConfigChanged can change them while the app runs. The back key needs a
 * confirming second press within three seconds to exit.
 */
package com.velnonex.subway.gui;

import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.capricorn.RayMenu;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.velnonex.subway.BaseActivity;
import com.velnonex.subway.BaseApplication;
import com.velnonex.subway.R;
import com.velnonex.subway.background.PushStarter;
import com.velnonex.subway.offline.PathFinder;
import com.velnonex.subway.plugin.ShareManager;
import com.velnonex.subway.ui.ExpandTabView;
import com.velnonex.subway.ui.StationListView;
import com.velnonex.subway.util.PreferenceHelper;
import com.velnonex.subway.util.Utils;

import java.util.ArrayList;
import java.util.List;

import me.yan.network.NetStatus;
import me.yan.network.NetworkMonitor;

import now.knv.kgk.a_2;
import now.knv.kgk.br.AdSize;
import now.knv.kgk.os.c_2;
import now.knv.kgk.st.SpotManager;

public class ShowMoneyActivity extends BaseActivity {

    /**
     * Message codes read by ShowMoneyHandler. They differ from code 0, which opens the route
     * popup. showMenuMessage is posted 1.5 s after onCreate.
     */
    final int showMenuMessage = 20, checkMenuMessage = 21;
    /**
     * One icon per ray-menu item. The array length sets how many items initRayMenu builds, and
     * each position is the index MenuClickListener switches on, so the order must match the
     * menu_items string array.
     */
    private static final int[] menuIcons = {R.drawable.composer_roadsearch, R.drawable.composer_readnews, R.drawable.composer_card};
    private MapView mapView;
    BaiduMap baiduMap;
    ExpandTabView expandTabView;
    private Button joinButton;
    private StationListView startStationSelector, endStationSelector;
    /**
     * Selected names with the "地铁站" suffix added by updateStationNames; searchRoute strips the
     * suffix again before the offline lookup.
     */
    String startStation, endStation;
    private ArrayList<View> tabViews = new ArrayList<View>();
    private Button neighboursButton;
    TextView personalText;
    String channelId;
    private LinearLayout adLayout;
    private RoutePlanSearch routePlanSearch;
    EarnMoneyPopup tabController;
    private ShareManager shareManager;
    /**
     * Time of the back press that showed the exit toast. It is reset to 0 after a spot ad is
     * shown, so the next press starts the countdown again.
     */
    private long lastBackPressTime = 0;
    /**
     * Tells onKeyDown whether a spot ad is on screen, so a back press dismisses it instead of
     * showing another.
     */
    private boolean spotAdShowing = false;
    /**
     * Set only when the offline finder returned a route with positive length. onTransitResult uses
     * it to choose between updating that result and showing the online distances.
     */
    boolean hasPath = false;
    /**
     * Mode of the offline route. It is reset to initialMode before each search and passed to
     * showRouteDetail when only an online route exists.
     */
    private int pathMode = 0;
    int routeLength;
    private PathFinder pathFinder;
    private PathFinder.StationHolder pathResult;
    private final int initialMode = 0;
    RayMenu rayMenu;
    boolean pendingSearch = false;
    boolean silentSearch, retriedWithSuggestion;
    /**
     * Created during construction, so it binds to the looper of the thread that builds the
     * activity, and its messages are handled on that thread.
     */
    Handler handler = new ShowMoneyHandler(this);
    private boolean offlineAdEnabled;
    private boolean spotAdEnabled;
    private boolean bannerAdEnabled;
    private boolean spotSmallAdEnabled;
    private boolean showMarkers = true;
    private com.github.mikephil.charting.charts.d chart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because initTabs and initListeners read the selectors it creates.
        onCreateView();
        initTabs();
        initListeners();
        setOnActionBar(R.string.app_name);
        UmengUpdateAgent.update(this);
        // By the time this message is handled, onCreateView has already assigned rayMenu, which
        // ShowMoneyHandler uses.
        handler.sendEmptyMessageDelayed(showMenuMessage, 1500);
        PushStarter.startPush(this);
    }

    /**
     * The order of tabViews must match the labels: index 0 is the start selector labelled "出发站"
     * and index 1 is the end selector labelled "到达站". isRouteValid rejects these label texts plus
     * the suffix as meaning no choice was made.
     */
    public void initTabs() {
        tabViews.add(startStationSelector);
        tabViews.add(endStationSelector);
        endStationSelector.setBackgroundResource(R.drawable.choosearea_bg_right);
        ArrayList<String> mTextArray = new ArrayList<String>();
        mTextArray.add("出发站");
        mTextArray.add("到达站");
        expandTabView.setContents(mTextArray, tabViews);
    }

    @Override
    public void onCreateView() {
        setContentView(R.layout.fragment_showmoney);
        mapView = (MapView) findViewById(R.id.activity_showmoney_mapview);
        expandTabView = (ExpandTabView) findViewById(R.id.activity_showmoney_expandtab);
        personalText = (TextView) findViewById(R.id.activity_showmoney_personal);
        joinButton = (Button) findViewById(R.id.activity_showmoney_join);
        neighboursButton = (Button) findViewById(R.id.activity_showmoney_neighours);
        // The neighbours button starts hidden, and nothing in this class makes it visible again.
        neighboursButton.setVisibility(View.GONE);
        startStationSelector = new StationListView(this);
        endStationSelector = new StationListView(this);
        baiduMap = mapView.getMap();
        // EarnMoneyPopup needs expandTabView, so it is built only after the views are found.
        tabController = new EarnMoneyPopup(this, expandTabView);
        // A banner view is always added to adLayout; whether it is seen depends only on the
        // adLayout visibility set below.
        now.knv.kgk.br.a bannerView = new now.knv.kgk.br.a(this, AdSize.FIT_SCREEN);
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        adLayout.addView(bannerView);

        PreferenceHelper pref = new PreferenceHelper(this, "preference");
        int number = pref.getInt("online_number", 50);
        // Randomizes the shown count downward. With the default 50, number/2 is 25, and
        // (int)(25*r) for r in [0,1) is 0..24, so the text shows 26 to 50.
        number = number - (int) ((number / 2) * Math.random());
        personalText.setText("当前有" + number + "个小伙伴在你周围聊天");
        channelId = Utils.getChanelId(this);
        // Keys carry the channel id so each channel has its own flags. Every ad flag below is
        // ANDed with this debug value, so with debug false (its default) all four start false
        // whatever their own stored value.
        boolean debug = pref.getBoolean(channelId + "_debug", false);
        // 离线广告 默认开
        offlineAdEnabled = pref.getBoolean(channelId + "_of_ad", true) && debug;
        // 插屏广告 默认开
        spotAdEnabled = pref.getBoolean(channelId + "_sp_ad", true) && debug;
        // 横幅广告 默认关
        bannerAdEnabled = pref.getBoolean(channelId + "_ba_ad", false) && debug;
        // 插屏小图标 默认关
        spotSmallAdEnabled = pref.getBoolean(channelId + "_sp_s_ad", false) && debug;
        // onConfigChanged repeats this same visibility switch when the banner value changes later.
        if (bannerAdEnabled) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        shareManager = new ShareManager(this);
        tabController.setShareHelper(shareManager);
        // The earn entry is visible only while the offline-ad flag is on; the home button in
        // onOptionsItemSelected also branches on this flag.
        tabController.setEarnVisible(offlineAdEnabled);
        // Each call pairs a full preference key with a short tag. onConfigChanged acts only on the
        // tags "_ba_ad", "_of_ad", "_sp_ad" and "_sp_s_ad"; the "_isOp", "_debug" and
        // "online_number" tags change no field there.
        listenConfig(channelId + "_sp_ad", "_sp_ad");
        listenConfig(channelId + "_ba_ad", "_ba_ad");
        listenConfig(channelId + "_isOp", "_isOp");
        listenConfig(channelId + "_of_ad", "_of_ad");
        listenConfig(channelId + "_sp_s_ad", "_sp_s_ad");
        listenConfig(channelId + "_debug", "_debug");
        listenConfig("online_number", "online_number");
        if(spotSmallAdEnabled)
        {
            SpotManager.getInstance(this).showSpotAds(this);
            // Marked as showing so that the first back press dismisses this ad instead of showing
            // a new one.
            spotAdShowing = true;
        }

        rayMenu = (RayMenu) findViewById(R.id.ray_menu);

        // Must follow the rayMenu lookup, because ShowMoneyHandler later calls into rayMenu.
        initRayMenu(rayMenu, menuIcons);

        pathFinder = new PathFinder();
        // The finder is initialised with this context before any search; searchRoute calls
        // findPath on it.
        pathFinder.initNode(this);
        new FeedbackAgent(this).sync();
    }

    public void listenConfig(final String configName, String tag) {
        a_2.a(this).a(configName, new OnlineConfigListener(this, tag));
    }

    /**
     * Updates one flag per known tag while the app runs; unknown tags are ignored. Unlike
     * onCreateView, the value is applied without the debug gate. Banner and earn visibility change
     * at once, while the spot flags only affect later back presses.
     */
    public void onConfigChanged(String configType, boolean value) {
        if (configType == "_ba_ad") {
            bannerAdEnabled = value;
            if (value) {
                adLayout.setVisibility(View.VISIBLE);
            } else {
                adLayout.setVisibility(View.GONE);
            }
        }
        if (configType == "_of_ad") {
            offlineAdEnabled = value;
            tabController.setEarnVisible(value);
        }
        if (configType == "_sp_ad") {
            spotAdEnabled = value;
        }
        if(configType == "_sp_s_ad")
        {
            spotSmallAdEnabled = value;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) // 如果是返回键,退出程序
        {
            // Traced with spot ads on: press 1 (time 0) shows the ad and returns. Press 2 still
            // sees a gap over 3000 ms because the time was reset to 0, so it dismisses the ad,
            // shows the exit toast and stores the time. Press 3 within 3 s finishes. Without spot
            // ads, the toast comes on press 1 and exit on press 2.
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                if (spotAdEnabled) {
                    if (!spotAdShowing) {
                        SpotManager.getInstance(this).showSpotAds(this);
                        spotAdShowing = true;
                        // Reset so the next press is not taken as the confirming second press.
                        lastBackPressTime = 0;
                        return handled;
                    } else {
                        SpotManager.getInstance(this).disMiss();
                        spotAdShowing = false;
                    }
                }
                Toast.makeText(this, getResources().getString(R.string.exit_tip), Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
        } else {
            // Keys other than back get the default handling, and its result is returned.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void initListeners() {
        // Runs after onCreateView because both selectors must already exist.
        startStationSelector.setOnSelectListener(new StartStationListener(this));
        endStationSelector.setOnSelectListener(new EndStationListener(this));
        RoutePlanResultListener listener = new RoutePlanResultListener(this);
        // Results of this search object go to RoutePlanResultListener; onDestroy releases it.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Clears the shared current user id every time this screen comes back to the front.
        BaseApplication.currentUserId = "";
        NetworkMonitor.getInstance().refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // routePlanSearch is created in initListeners during onCreate, so it is always set by the
        // time onDestroy runs.
        routePlanSearch.destroy();
        mapView.onDestroy();
        c_2.a(this).b();
        SpotManager.getInstance(this).onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home opens PersonalActivity while offline ads are enabled, and SettingActivity
                // otherwise.
                if(offlineAdEnabled){
                    startActivity(new Intent(this, PersonalActivity.class));
                }else{
                    startActivity(new Intent(this, SettingActivity.class));
                }
                break;
            case R.id.menu_confirm:
                // A search runs only with two real and different stations; otherwise a toast
                // appears.
                if (isRouteValid()) {
                    searchRoute();
                } else {
                    Toast.makeText(this, R.string.no_station, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * getShowText values get "地铁站" appended, so the checks below compare against label plus
     * suffix, and the online search receives a station place name.
     */
    private void updateStationNames() {
        startStation = startStationSelector.getShowText() + "地铁站";
        endStation = endStationSelector.getShowText() + "地铁站";
    }

    /**
     * Returns true only when neither name is still its default tab label and the two differ; for
     * example, picking the same station at both ends gives equal strings and is rejected.
     */
    private boolean isRouteValid() {
        updateStationNames();
        return startStation != null && endStation != null && (startStation == null || !startStation.equals("出发站地铁站"))
                && (endStation == null || !endStation.equals("到达站地铁站")) && (startStation == null || !startStation.equals(endStation));
    }

    private void searchRoute() {
        // Names always end with the suffix here, because isRouteValid just called
        // updateStationNames. lastIndexOf removes only the final occurrence.
        String start = startStation.substring(0, startStation.lastIndexOf("地铁站"));
        String end = endStation.substring(0, endStation.lastIndexOf("地铁站"));
        // A null result or length 0 means no offline route. hasPath and pathMode are reset first
        // so that state from an earlier search never reaches onTransitResult.
        pathResult = pathFinder.findPath(start, end);
        hasPath = false;
        pathMode = initialMode;
        if (pathResult != null && pathResult.length > 0) {
            hasPath = true;
            pathMode = pathResult.mode;
            routeLength = pathResult.length;
            // Puts the heading "换乘方案如下：" in front of the offline path text before the popup shows
            // it.
            pathResult.path = "换乘方案如下：\n" + pathResult.path;
            tabController.showRouteInfo(pathResult);
            // Code 0 makes ShowMoneyHandler call showPopup on tabController.
            handler.sendEmptyMessage(0);
        }
        NetworkMonitor mgr = NetworkMonitor.getInstance();
        // The online search runs in addition to the offline one, and only when the network status
        // is GOOD. Its result comes back asynchronously to the listener set in initListeners.
        if (mgr.getStatus() == NetStatus.GOOD) {
            // Both nodes use the city "北京" with the suffixed station names as place names.
            PlanNode stNode = PlanNode.withCityNameAndPlaceName("北京", startStation);
            PlanNode enNode = PlanNode.withCityNameAndPlaceName("北京", endStation);
            transitSearch(stNode, enNode);
        }
    }

    /**
     * Starts an asynchronous transit plan restricted to the city "北京" from stNode to enNode;
     * results go to the listener registered in initListeners.
     */
    void transitSearch(PlanNode stNode, PlanNode enNode) {
        TransitRoutePlanOption opt = new TransitRoutePlanOption();
        opt.from(stNode);
        opt.city("北京");
        opt.to(enNode);
        routePlanSearch.transitSearch(opt);
    }

    /**
     * Walks the online lines in order and stops at the first one whose SUBWAY steps add up to a
     * positive distance. For that line it builds numbered step text such as "1:...\n2:...\n" under
     * the same heading and returns its subway distance. It returns 0 when no line qualifies, and
     * then it shows nothing.
     */
    final int onTransitResult(TransitRouteResult result) {
        List<TransitRouteLine> lines = result.getRouteLines();
        for (TransitRouteLine line : lines) {
            StringBuilder path = new StringBuilder("换乘方案如下：\n");
            int subwayDistance = 0;
            int index = 1;
            for (TransitRouteLine.TransitStep step : line.getAllStep()) {
                step.getVehicleInfo();
                TransitRouteLine.TransitStep.TransitRouteStepType type = step.getStepType();
                String note = index + ":" + step.getInstructions() + "\n";
                index++;
                path.append(note);
                // Only SUBWAY steps count toward subwayDistance; other step types still appear in
                // the text but add nothing.
                if (type == TransitRouteLine.TransitStep.TransitRouteStepType.SUBWAY) {
                    subwayDistance += step.getDistance();
                }
                line.getDistance();
            }
            if (subwayDistance > 0) {
                // The offline result keeps its fare and takes the online steps; without one, the
                // online line's own distances are shown.
                if (hasPath) {
                    pathResult.path = path.toString();
                    tabController.showRouteInfo(pathResult);
                } else {
                    // Passes pathMode, which is initialMode when no offline route exists, together
                    // with the subway distance and the whole line distance.
                    tabController.showRouteDetail(pathMode, subwayDistance, line.getDistance(), path.toString());
                }
                // Returning here means later lines are never shown, even if they also contain
                // subway steps.
                return subwayDistance;
            }
        }
        return 0;
    }

    /**
     * Pairs icon i with the i-th string of menu_items and registers a MenuClickListener with index
     * i. The string array needs at least as many entries as there are icons, or indexing throws.
     */
    private void initRayMenu(RayMenu rayMenu, int[] drawableIds) {
        int itemCount = drawableIds.length;
        String[] contents = getResources().getStringArray(R.array.menu_items);
        for (int i = 0; i < itemCount; i++) {
            View item = createMenuItemView(drawableIds[i], contents[i]);
            rayMenu.a(item, new MenuClickListener(this, i));
        }
    }

    public View createMenuItemView(int resource, String item) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, because the view is handed to the menu afterwards.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_menu_item, null);
        ImageView image = (ImageView) layout.findViewById(R.id.layout_menu_image);
        image.setImageResource(resource);
        TextView text = (TextView) layout.findViewById(R.id.layout_menu_text);
        text.setText(item);
        return layout;
    }

    @SuppressWarnings("unused")
    private void openMarket() {
        String pkgName = getApplication().getPackageName();
        try {
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_any_market, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts push work with the "api_key" meta value and registers notification builder id 1.
     * Layout, view and drawable ids are looked up by name at run time, so those named resources
     * must exist in this package.
     */
    public void initPush() {
        Resources resource = getResources();
        String pkgName = getPackageName();
        PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(this, "api_key"));
        // Push: 以下是为开发者提供的样式自定义定制功能,可以设置是否系统默认(震动、响铃、铃声、呼吸灯)
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                resource.getIdentifier("notification_custom_builder", "layout", pkgName),
                resource.getIdentifier("notification_icon", "id", pkgName),
                resource.getIdentifier("notification_title", "id", pkgName),
                resource.getIdentifier("notification_text", "id", pkgName));
        // Notifications clear when tapped and use the default sound and vibration.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

    /**
     * Takes a View argument, which matches the signature for click handlers declared in a layout.
     */
    public void join(View view) {
        startActivity(new Intent(this, ChatRoomActivity.class));
    }

    public void near(View view) {
        startActivity(new Intent(this, QueryCardActivity.class));
    }

    /**
     * Draws transit routes on the map with custom start and end icons; while showMarkers is false,
     * both methods return null instead of a marker.
     */
    class RouteOverlay extends TransitRouteOverlay {
        public RouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return showMarkers ? BitmapDescriptorFactory.fromResource(R.drawable.icon_st) : null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return showMarkers ? BitmapDescriptorFactory.fromResource(R.drawable.icon_en) : null;
        }
    }
}
