package com.velnonex.subway.offline;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Offline shortest path (Dijkstra, in metres) over the station network in assets/subway_net.txt,
 * one segment a line: "line,stationA,stationB,metres"; lines starting with # are comments.
 */
public class PathFinder {

    public static final String AIRPORT_LINE = "机场线";
    private static final String DATA_FILE = "subway_net.txt";
    /** Station -> its segments, in the order the file names the stations. */
    private final Map<String, List<Segment>> network = new LinkedHashMap<String, List<Segment>>();

    public void initNode(Context context) {
        network.clear();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATA_FILE), "UTF-8"));
            String row;
            while ((row = reader.readLine()) != null) {
                String[] f = row.trim().split(",");
                if (row.startsWith("#") || f.length < 4) {
                    continue;
                }
                int metres = Integer.parseInt(f[3].trim());
                link(new Segment(f[0], f[1], f[2], metres));
                link(new Segment(f[0], f[2], f[1], metres));
            }
            reader.close();
        } catch (IOException e) {
            Log.e("PathFinder", "cannot read " + DATA_FILE, e);
        }
    }

    private void link(Segment s) {
        if (!network.containsKey(s.from)) {
            network.put(s.from, new ArrayList<Segment>());
        }
        if (!network.containsKey(s.to)) {
            network.put(s.to, new ArrayList<Segment>());
        }
        network.get(s.from).add(s);
    }

    /** All stations of the data file, in the order it first names them. */
    public List<String> getStations() {
        return new ArrayList<String>(network.keySet());
    }

    /**
     * Returns null when a station is unknown or no path joins them. The Airport Express, priced
     * apart, is ridden only when no route on the other lines joins them.
     */
    public StationHolder findPath(String start, String end) {
        StationHolder holder = findPath(start, end, false);
        return holder != null ? holder : findPath(start, end, true);
    }

    private StationHolder findPath(String start, String end, boolean airportAllowed) {
        if (!network.containsKey(start) || !network.containsKey(end)) {
            return null;
        }
        Map<String, Integer> dist = new HashMap<String, Integer>();
        Map<String, Segment> via = new HashMap<String, Segment>();
        Set<String> done = new HashSet<String>();
        dist.put(start, 0);
        while (true) {
            String u = null;
            for (Map.Entry<String, Integer> e : dist.entrySet()) {
                if (!done.contains(e.getKey()) && (u == null || e.getValue() < dist.get(u))) {
                    u = e.getKey();
                }
            }
            if (u == null || u.equals(end)) {
                break;
            }
            done.add(u);
            for (Segment s : network.get(u)) {
                if (!airportAllowed && AIRPORT_LINE.equals(s.line)) {
                    continue;
                }
                int d = dist.get(u) + s.metres;
                Integer old = dist.get(s.to);
                if (old == null || d < old) {
                    dist.put(s.to, d);
                    via.put(s.to, s);
                }
            }
        }
        if (!dist.containsKey(end)) {
            return null;
        }
        List<Segment> route = new ArrayList<Segment>();
        for (String at = end; via.containsKey(at) && !at.equals(start); at = via.get(at).from) {
            route.add(via.get(at));
        }
        Collections.reverse(route);

        StationHolder holder = new StationHolder();
        holder.totalLength = dist.get(end);
        int airport = 0;
        StringBuilder path = new StringBuilder();
        for (int i = 0; i < route.size(); i++) {
            Segment s = route.get(i);
            if (AIRPORT_LINE.equals(s.line)) {
                airport += s.metres;
            }
            // One step per ride: consecutive segments of one line make one step.
            if (i == 0 || !s.line.equals(route.get(i - 1).line)) {
                int last = i;
                while (last + 1 < route.size() && route.get(last + 1).line.equals(s.line)) {
                    last++;
                }
                path.append(i == 0 ? "乘坐" : "\n换乘").append(s.line).append("从").append(s.from)
                        .append("到").append(route.get(last).to);
            }
        }
        holder.path = path.toString();
        // mode 1: the Airport Express alone, 2: with other lines, 3: without it. The fare is counted on
        // the other lines' metres; on the Airport Express alone that is the whole length, so it stays > 0.
        holder.mode = airport == 0 ? 3 : (airport == holder.totalLength ? 1 : 2);
        holder.length = holder.mode == 1 ? holder.totalLength : holder.totalLength - airport;
        return holder;
    }

    private static class Segment {
        final String line, from, to;
        final int metres;

        Segment(String line, String from, String to, int metres) {
            this.line = line;
            this.from = from;
            this.to = to;
            this.metres = metres;
        }
    }

    public static class StationHolder {
        public int mode;
        /** Metres the fare is counted on. */
        public int length;
        /** The whole route's distance in metres. */
        public int totalLength;
        /** The transfer steps, one a line. */
        public String path;
    }
}
