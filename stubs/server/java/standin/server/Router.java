/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): routes by method and
 * path. A route path is written as the app's code writes it after the base URL, e.g.
 * "index.php/login/up_user.html" or "quma-hotel/v2/app/hotel/detail/{id}"; "{name}" matches one
 * path segment and becomes a parameter of that name.
 *
 * Matching follows the PHP backend's URL rules for all paths: a leading "index.php/" may be left
 * out (the rewrite rule adds it), a trailing ".html" is optional, and fixed segments match without
 * regard to case. So "login/app_logout" and "index.php/login/app_logout.html" are one route, and
 * registering both is an error. The modules' production base URLs end in the gateway's "v2/", so
 * a leading "v2/" before a "quma-" service may be left out too ("v2/quma-hotel/..." is
 * "quma-hotel/...").
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Router {
    /** What a route does: returns a JsonElement, a Reply, or any value Gson can write. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String[] segments, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public void get(String path, Handler handler) {
        add("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        add("POST", path, handler);
    }

    /** A route that answers both GET and POST. */
    public void any(String path, Handler handler) {
        add("ANY", path, handler);
    }

    private void add(String method, String path, Handler handler) {
        String[] segments = segments(path);
        for (Route r : routes) {
            if (String.join("/", r.segments).equalsIgnoreCase(String.join("/", segments))
                    && (r.method.equals(method) || r.method.equals("ANY") || method.equals("ANY"))) {
                throw new IllegalStateException("route registered twice: " + method + " " + path);
            }
        }
        routes.add(new Route(method, segments, handler));
    }

    /** The answer to a request: the route's, 405 for a known path with another method, else 404. */
    Reply dispatch(Req req) throws Exception {
        String[] asked = segments(req.path);
        boolean pathKnown = false;
        for (Route r : routes) {
            if (!matches(r.segments, asked)) {
                continue;
            }
            pathKnown = true;
            if (r.method.equals("ANY") || r.method.equals(req.method)) {
                for (int i = 0; i < asked.length; i++) {
                    if (isVariable(r.segments[i])) {
                        String name = r.segments[i].substring(1, r.segments[i].length() - 1);
                        req.params.put(name, asked[i]);
                    }
                }
                Object answer = r.handler.handle(req);
                return answer instanceof Reply ? (Reply) answer : Reply.json(200, answer);
            }
        }
        return pathKnown ? Reply.json(405, Reply.obj("error", "method not allowed"))
                : Reply.json(404, Reply.obj("error", "not found"));
    }

    private static boolean matches(String[] route, String[] asked) {
        if (route.length != asked.length) {
            return false;
        }
        for (int i = 0; i < route.length; i++) {
            if (!isVariable(route[i]) && !route[i].equalsIgnoreCase(asked[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean isVariable(String segment) {
        return segment.startsWith("{") && segment.endsWith("}");
    }

    private static String[] segments(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        String lower = p.toLowerCase(Locale.ROOT);
        if (lower.startsWith("index.php/")) {
            p = p.substring("index.php/".length());
        } else if (lower.startsWith("v2/quma-")) {
            p = p.substring("v2/".length());
        }
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        if (p.toLowerCase(Locale.ROOT).endsWith(".html")) {
            p = p.substring(0, p.length() - 5);
        }
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }
}
