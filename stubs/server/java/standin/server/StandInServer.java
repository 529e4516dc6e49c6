/*
 * Stand-in for the app's backend, which cannot be had (see README, "The backend stand-in server").
 * A small HTTP server on 127.0.0.1 and a free port, run in-process by the tests and the start
 * command:
 *
 *     StandInServer server = StandInServer.start();   // seeds from stubs/server/seed
 *     String host = server.url();                     // "http://127.0.0.1:PORT/"
 *     String code = server.lastSms("13800000001");    // the SMS code the user would read
 *     server.stop();
 *
 * Each area of the backend is one Routes class, listed in AREAS.
 */
package standin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** One area of the backend: registers its endpoints on the router. */
    public interface Routes {
        void register(Router router, Store store);
    }

    /** The areas, made anew for each server. Add a line for a new area. */
    static List<Routes> areas() {
        return Arrays.asList(
                new AccountRoutes(),
                new CateringRoutes(),
                new ChatRoutes(),
                new DinnerRoutes(),
                new HomeRoutes(),
                new HotelRoutes(),
                new MallRoutes(),
                new MapRoutes(),
                new MerchantPayRoutes(),
                new MerchantRoutes(),
                new MineRoutes(),
                new NoticeRoutes(),
                new PayRoutes(),
                new OrderRoutes(),
                new RefundRoutes(),
                new TravelRoutes(),
                new UploadRoutes(),
                new VoucherRoutes(),
                new WalletRoutes(),
                new WeChatRoutes());
    }

    /** Where the seeds are, relative to the project root (the working directory of the tests). */
    public static final Path SEED_DIR = Paths.get("stubs", "server", "seed");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;

    private StandInServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
    }

    /** Starts a server with the state of the seed files. */
    public static StandInServer start() throws IOException {
        return start(SEED_DIR);
    }

    public static StandInServer start(Path seedDir) throws IOException {
        final Store store = Store.load(seedDir);
        final Router router = new Router();
        for (Routes area : areas()) {
            area.register(router, store);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            Reply reply;
            try {
                Req req = Req.read(ex);
                synchronized (store) {
                    reply = router.dispatch(req);
                }
                System.out.println("[stand-in server] " + req.method + " /" + req.path + " -> " + reply.httpStatus);
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.json(500, Reply.obj("error", String.valueOf(e)));
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.httpStatus, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        });
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        StandInServer server = new StandInServer(http, executor, store);
        System.out.println("[stand-in server] listening on " + server.url());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to type into the host setting: "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The state; lock it (synchronized) while the server may be answering. */
    public Store store() {
        return store;
    }

    /** The last SMS code sent to the number, or null. */
    public String lastSms(String mobile) {
        synchronized (store) {
            return store.lastSms(mobile);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }
}
