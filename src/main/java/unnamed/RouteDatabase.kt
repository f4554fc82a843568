package unnamed

import okhttp3.Route

class RouteDatabase {
    /** The set of recently-failed routes.  */
    private val failedRoutes = LinkedHashSet<Route>()

    /** Records a failed connection.  */
    @Synchronized
    fun onConnectFailed(failedRoute: Route) {
        // Set semantics keep one entry per route, so repeated failures are not counted.
        failedRoutes.add(failedRoute)
    }

    /** Records success for a successfully-connected route.  */
    @Synchronized
    fun onConnectSuccess(route: Route) {
        // One success clears the route, however many times it failed before.
        failedRoutes.remove(route)
    }

    /** Returns true if the specified route has failed recently and should not be tried.  */
    @Synchronized
    fun shouldPostpone(route: Route): Boolean {
        return failedRoutes.contains(route)
    }
}
