// Stands in for the Baidu map SDK's VehicleInfo: the line a transit step rides.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
}
