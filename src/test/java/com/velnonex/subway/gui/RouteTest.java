/*
 * Checks route planning on the main screen. It covers choosing start and end stations in the
 * expand tabs, the offline shortest path with its fare popup, the fare bands, and the online
 * transit search with its ambiguous-address retry and its fallback. Online answers are set on
 * RoutePlanSearch for a pair of plan nodes before transitSearch runs. They are delivered through
 * the main looper, so tests run them with answers() and then advance time for the delayed popup.
 * The last test drives an ExpandTabView directly with contents that record their calls.
 */
package com.velnonex.subway.gui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.route.*;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.velnonex.subway.AppTestBase;
import com.velnonex.subway.R;
import com.velnonex.subway.offline.PathFinder;
import com.velnonex.subway.ui.ExpandTabView;
import com.velnonex.subway.ui.ExpandableTabContent;
import com.velnonex.subway.util.NumberUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RouteTest extends AppTestBase {
	private ShowMoneyActivity a;
	/**
	 * from and to are the full station names that are searched first; viaPoi is the suggestion's
	 * location and toBare the end name without "地铁站", the pair the retry searches with.
	 */
	private final PlanNode from = node("西单地铁站"), to = node("朝阳门地铁站"), viaPoi = PlanNode.withLocation(new LatLng(39.9, 116.37)),
			toBare = node("朝阳门");

	@After
	public void forgetAnswers() {
		// RoutePlanSearch keeps its answers beyond this test instance, so both pairs are cleared
		// with null.
		RoutePlanSearch.setTransitAnswer(from, to, null);
		RoutePlanSearch.setTransitAnswer(viaPoi, toBare, null);
	}

	private static PlanNode node(String name) {
		return PlanNode.withCityNameAndPlaceName("北京", name);
	}

	private PopupWindow latestPopup() {
		return shadowOf(a.getApplication()).getLatestPopupWindow();
	}

	/** Opens the tab's station list by its toggle and clicks the station, as a user does. */
	private void choose(int tab, String station) {
		// Toggles sit at even child indexes, so tab n's toggle is child 2n.
		a.expandTabView.getChildAt(tab * 2).performClick();
		// The station ListView is the first child of the first child of the popup's content view.
		ListView list = (ListView) ((ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(0)).getChildAt(0);
		// getPosition finds the station's index in the adapter, and the click passes it as both
		// the position and the id.
		int pos = ((android.widget.ArrayAdapter<String>) list.getAdapter()).getPosition(station);
		list.performItemClick(null, pos, pos);
		assertFalse(latestPopup().isShowing());
		assertEquals(station, a.expandTabView.getTabText(tab));
	}

	private void confirm() {
		shadowOf(a).clickMenuItem(R.id.menu_confirm);
		// Idles the main looper so that work posted by the confirm handler has run before the
		// checks.
		shadowOf(a.getMainLooper()).idle();
	}

	private String popupText(int id) {
		return ((TextView) latestPopup().getContentView().findViewById(id)).getText().toString();
	}

	/** Runs the stand-in's answers due now, at most a few (an endless retry chain fails instead of hanging). */
	private void answers() {
		for (int i = 0; i < 6 && !shadowOf(a.getMainLooper()).isIdle(); i++) {
			shadowOf(a.getMainLooper()).runOneTask();
		}
	}

	private void start() {
		a = Robolectric.buildActivity(ShowMoneyActivity.class).setup().get();
	}

	/** Start and end chosen from the tab lists, confirm: the popup shows the offline route; its share button opens the board. */
	@Test
	public void twoChosenStationsShowTheFarePopup() {
		start();
		choose(0, "西单");
		choose(1, "朝阳门");
		confirm();
		assertTrue(a.tabController.isPopupShowing());
		// 6.761 km lies in the 6.1–12 km band, hence the 4 yuan fare, matching
		// fareBandsOfTheDistanceFare.
		assertEquals("最短距离为6.761千米", popupText(R.id.layout_showmoney_distance));
		assertEquals("票价为4元 ", popupText(R.id.layout_showmoney_money));
		assertEquals("每年大概多花费1004元", popupText(R.id.layout_showmoney_hint));
		assertEquals("换乘方案如下：\n乘坐1号线从西单到建国门\n换乘2号线从建国门到朝阳门", popupText(R.id.layout_showmoney_step_hint));
		ImageView level = (ImageView) latestPopup().getContentView().findViewById(R.id.layout_showmoney_image);
		// This route gets the middle level image; the 40 km route in the next test gets high.
		assertEquals(R.drawable.middle, shadowOf(level.getDrawable()).getCreatedFromResId());
		latestPopup().getContentView().findViewById(R.id.layout_showmoney_share).performClick();
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(board.isShowing());
		assertTrue(shadowOf(board).getItems().length > 0);
		// The share text built for the board carries the same yearly figure as the popup hint.
		assertTrue(a.tabController.shareHelper.getSocialService().content.contains("一年要多花费1004元"));
	}

	/** Beijing's distance fare of 28 Dec 2014. */
	@Test
	public void fareBandsOfTheDistanceFare() {
		// The arrays pair by index: each band's upper edge and the first value past it, for
		// example 12 km gives 4 and 12.1 km gives 5, up to 72.1 km giving 9.
		double[] km = {6, 6.1, 12, 12.1, 22, 22.1, 32, 32.1, 52, 52.1, 72.1};
		int[] yuan = {3, 4, 4, 5, 5, 6, 6, 7, 7, 8, 9};
		for (int i = 0; i < km.length; i++) {
			assertEquals("km " + km[i], yuan[i], NumberUtils.calculateFare(km[i], 2));
		}
		assertEquals(3, NumberUtils.calculateFare(6, 1));
	}

	/** The shortest path changes lines where it must; the Airport Express is ridden only where no other line goes, priced apart. */
	@Test
	public void shortestPathWithTransferAndAirportModes() {
		PathFinder f = new PathFinder();
		f.initNode(app);
		// mixed has a total length of 32,201 m but a length of 3,614 m; its popup fare of 28 below
		// equals 25 plus the 3 yuan band that 3.614 km falls into.
		PathFinder.StationHolder mixed = f.findPath("建国门", "T2航站楼");
		assertEquals("乘坐2号线从建国门到东直门\n换乘机场线从东直门到T2航站楼", mixed.path);
		assertEquals(32201, mixed.totalLength);
		assertEquals(3614, mixed.length);
		assertEquals(2, mixed.mode);
		PathFinder.StationHolder alone = f.findPath("东直门", "T3航站楼");
		assertEquals(1, alone.mode);
		assertEquals(21344, alone.length);
		// An unknown station name gives null rather than a holder.
		assertNull(f.findPath("西单", "火星"));
		// the ordinary lines join these two, so the shorter Airport Express ride is not taken
		PathFinder.StationHolder near = f.findPath("东直门", "亮马桥");
		assertEquals(3, near.mode);
		assertEquals(10266, near.totalLength);

		start();
		a.tabController.showPopup();
		a.tabController.showRouteInfo(mixed);
		assertEquals("票价为28元 机场线单独票价25元", popupText(R.id.layout_showmoney_money));
		assertEquals("每年大概多花费13052元", popupText(R.id.layout_showmoney_hint));
		a.tabController.showRouteInfo(alone);
		assertEquals("票价为25元 机场线单独票价25元", popupText(R.id.layout_showmoney_money));
		a.tabController.showRouteInfo(near);
		assertEquals("票价为4元 ", popupText(R.id.layout_showmoney_money));
		a.tabController.showRouteDetail(3, 40000, 40000, "");
		// 40 km lies in the 32.1–52 km band, so the fare is 7 yuan.
		assertEquals("票价为7元 ", popupText(R.id.layout_showmoney_money));
		ImageView level = (ImageView) latestPopup().getContentView().findViewById(R.id.layout_showmoney_image);
		assertEquals(R.drawable.high, shadowOf(level.getDrawable()).getCreatedFromResId());
	}

	/** No popup and the no_station toast before choosing and for one station twice. */
	@Test
	public void confirmIsRefusedBeforeChoosingAndForTheSameStation() {
		start();
		// Confirming with no station chosen gives the first no_station toast.
		confirm();
		assertEquals(a.getString(R.string.no_station), ShadowToast.getTextOfLatestToast());
		choose(0, "西单");
		choose(1, "西单");
		confirm();
		// Two toasts in all: the same station chosen for both ends is refused just as no choice
		// is.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(a.getString(R.string.no_station), ShadowToast.getTextOfLatestToast());
		assertFalse(a.tabController.isPopupShowing());
	}

	/** An ambiguous answer is retried once with the suggestion / the bare name; a second one ends as not found. */
	@Test
	public void ambiguousAnswerIsRetriedOnce() {
		start();
		choose(0, "西单");
		choose(1, "朝阳门");
		confirm();
		// Hides the offline route's popup so that whether the online search shows one can be
		// checked afresh.
		a.tabController.hidePopup();
		// The suggestion is named 西单站 at the same location as viaPoi, so the retry searches from
		// viaPoi to toBare.
		TransitRouteResult ambiguous = new TransitRouteResult(ERRORNO.AMBIGUOUS_ROURE_ADDR, null,
				new SuggestAddrInfo(Collections.singletonList(new PoiInfo("西单站", new LatLng(39.9, 116.37))), null));
		RoutePlanSearch.setTransitAnswer(from, to, ambiguous);
		RoutePlanSearch.setTransitAnswer(viaPoi, toBare, ambiguous);
		int toasts = ShadowToast.shownToastCount();
		a.transitSearch(from, to);
		answers();
		// startStation takes the suggestion's name and endStation the bare name, which shows the
		// retry ran; the second ambiguous answer ends with one not-found toast.
		assertEquals("西单站", a.startStation);
		assertEquals("朝阳门", a.endStation);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());

		TransitStep walk = new TransitStep(TransitRouteStepType.WAKLING, "步行到西单站", 300, null, null, null);
		TransitStep ride = new TransitStep(TransitRouteStepType.SUBWAY, "乘坐1号线到建国门", 5000, null,
				new LatLng(39.9, 116.37), new LatLng(39.9, 116.43));
		// Now only the retried pair is given a route, so the route is found through the retry.
		RoutePlanSearch.setTransitAnswer(viaPoi, toBare, new TransitRouteResult(ERRORNO.NO_ERROR,
				Collections.singletonList(new TransitRouteLine(Arrays.asList(walk, ride))), null));
		a.transitSearch(from, to);
		answers();
		// routeLength counts only the subway step's 5000 m, not the 300 m walk; the two LatLng
		// points of that step give the two markers.
		assertEquals(5000, a.routeLength);
		assertEquals(2, a.baiduMap.markers.size());
		assertFalse(a.tabController.isPopupShowing());
		// The popup appears only after a 500 ms delay, so it stays hidden until the clock moves.
		shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(a.tabController.isPopupShowing());
		assertEquals("换乘方案如下：\n1:步行到西单站\n2:乘坐1号线到建国门\n", popupText(R.id.layout_showmoney_step_hint));
	}

	/** Without an offline path, the first online line with a subway ride is shown, and only its steps. */
	@Test
	public void onlineRouteIsShownWhenTheOfflineSearchFindsNone() {
		start();
		TransitStep bus = new TransitStep(TransitRouteStepType.WAKLING, "步行到公交站", 800, null, null, null);
		TransitStep walk = new TransitStep(TransitRouteStepType.WAKLING, "步行到西单站", 300, null, null, null);
		TransitStep ride = new TransitStep(TransitRouteStepType.SUBWAY, "乘坐1号线到建国门", 5000, null,
				new LatLng(39.9, 116.37), new LatLng(39.9, 116.43));
		// The first line has no SUBWAY step and is skipped; the second line is the one shown.
		RoutePlanSearch.setTransitAnswer(from, to, new TransitRouteResult(ERRORNO.NO_ERROR, Arrays.asList(
				new TransitRouteLine(Arrays.asList(bus)), new TransitRouteLine(Arrays.asList(walk, ride))), null));
		a.transitSearch(from, to);
		answers();
		shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(a.tabController.isPopupShowing());
		assertEquals("换乘方案如下：\n1:步行到西单站\n2:乘坐1号线到建国门\n", popupText(R.id.layout_showmoney_step_hint));
		// The distance adds both steps of the chosen line, 300 + 5000 m = 5.3 km, which is in the
		// 3 yuan band; the 800 m of the skipped line is not counted.
		assertEquals("最短距离为5.3千米", popupText(R.id.layout_showmoney_distance));
		assertEquals("票价为3元 机场线单独票价25元", popupText(R.id.layout_showmoney_money));
	}

	/** Another tab checked while one is open: the open content is hidden and the new one shown. */
	@Test
	public void switchingTabsHidesTheOpenContent() {
		start();
		List<String> events = new ArrayList<String>();
		ExpandTabView tabs = new ExpandTabView(a);
		a.addContentView(tabs, new ViewGroup.LayoutParams(-1, -2));
		tabs.setContents(new ArrayList<String>(Arrays.asList("A", "B")),
				new ArrayList<View>(Arrays.asList(new Content("A", events), new Content("B", events))));
		// Child 0 opens A, then child 2 is clicked for B while A is still open.
		tabs.getChildAt(0).performClick();
		tabs.getChildAt(2).performClick();
		assertEquals("[show A, hide A, show B]", events.toString());
	}

	/**
	 * Appends "show" or "hide" with its name to the shared list; it uses the test's activity as
	 * context, so start() must run before one is built.
	 */
	private class Content extends View implements ExpandableTabContent {
		final String name;
		final List<String> events;

		Content(String name, List<String> events) {
			super(a);
			this.name = name;
			this.events = events;
		}

		public void onShow() {
			events.add("show " + name);
		}

		public void onHide() {
			events.add("hide " + name);
		}
	}
}
