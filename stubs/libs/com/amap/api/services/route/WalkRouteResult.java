/* Stand-in for the AMap search SDK's WalkRouteResult: only drive routes are searched here, so it is empty. */
package com.amap.api.services.route;

public class WalkRouteResult {
}
