/* Stand-in for the AMap search SDK's RideRouteResult: only drive routes are searched here, so it is empty. */
package com.amap.api.services.route;

public class RideRouteResult {
}
