/* Stand-in for the AMap search SDK's WalkRouteResult: only drive routes are searched. */
package com.amap.api.services.route;

public class WalkRouteResult {
}
