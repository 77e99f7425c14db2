// Stands in for the Baidu map SDK's BitmapDescriptor: the picture a marker shows.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
