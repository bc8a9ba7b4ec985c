/*
 * Runs UploadTripWorker against a local HTTP server and checks what it sends and what it leaves on
 * disk. setUp starts the server on a free port, points the drivingServerUrl preference at it,
 * makes driver-7 of fleet the current user and writes one trip.json into a report folder under
 * that user's directory. The server handler records every request and answers with the status and
 * answer fields, which a test may change before it calls runWorker. runWorker builds the worker
 * through DefaultWorkerFactory and waits for its result, so each test checks both the worker's
 * Result and the files left behind.
 */
package com.brilabex.driving.core.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.DefaultWorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.brilabex.driving.UserType;
import com.brilabex.driving.core.common.TripDataHash;
import com.brilabex.driving.core.user.User;
import com.brilabex.driving.core.user.UserManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Dispatchers;

/** The trip upload worker sends finished trips to the server that drivingServerUrl names. */
@RunWith(RobolectricTestRunner.class)
public class UploadTripWorkerTest {

    private static final String TRIP = "{\"trip\":\"finished\",\"distance\":12000}";

    /**
     * The handler adds to this list on the server's thread while the test thread reads it, hence
     * the synchronized list.
     */
    private final List<String[]> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    /**
     * Read by the handler on every request; a test overwrites status and answer before runWorker
     * to make the server fail or refuse.
     */
    private int status = 200;
    private String answer = "{\"tripId\":\"T-1\"}";
    private ExecutorService executor;
    private Context context;
    private File reportDir;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // preference is written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Each entry holds, in this order, the path, the X-REQ-CHCK header, the
            // X-EXTERNAL-USER-ID header, the body and the X-CLIENT-ID header, and the tests index
            // it as 0 to 4.
            received.add(new String[]{exchange.getRequestURI().getPath(),
                    exchange.getRequestHeaders().getFirst("X-REQ-CHCK"),
                    exchange.getRequestHeaders().getFirst("X-EXTERNAL-USER-ID"),
                    new String(body, StandardCharsets.UTF_8),
                    exchange.getRequestHeaders().getFirst("X-CLIENT-ID")});
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length passed here is the exact body size, so the response is sent with a fixed
            // content length.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // commit writes synchronously, so the worker already sees the server URL when it starts;
        // requests end up under the path /api/v3/trip/save.
        context.getSharedPreferences("brilabex_driving", Context.MODE_PRIVATE).edit()
                .putString("drivingServerUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();

        User user = UserManager.INSTANCE.setCurrentUser(context, "driver-7", "fleet", UserType.Device);
        // The trip file is placed in a subfolder of reports in the current user's directory, which
        // is where the worker finds it.
        reportDir = new File(user.getDirPath(), "reports/1545180952");
        reportDir.mkdirs();
        Files.write(new File(reportDir, "trip.json").toPath(), TRIP.getBytes(StandardCharsets.UTF_8));
        // A single thread serves as both the background executor and the task executor of the
        // worker; tearDown shuts it down.
        executor = Executors.newSingleThreadExecutor();
    }

    @After
    public void tearDown() {
        server.stop(0);
        executor.shutdownNow();
    }

    private ListenableWorker.Result runWorker() throws Exception {
        // The worker gets empty input data, no tags and a run attempt count of 1.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, executor, Dispatchers.getDefault(),
                new WorkManagerTaskExecutor(executor), DefaultWorkerFactory.INSTANCE, null, null);
        ListenableWorker worker = DefaultWorkerFactory.INSTANCE
                .createWorkerWithDefaultFallback(context, UploadTripWorker.class.getName(), params);
        // The 20 second limit makes a worker that never completes fail the test instead of
        // blocking it.
        return worker.startWork().get(20, TimeUnit.SECONDS);
    }

    @Test
    public void finishedTripIsSentToDrivingServerAndRemoved() throws Exception {
        ListenableWorker.Result result = runWorker();

        assertEquals(ListenableWorker.Result.success(), result);
        assertEquals(1, received.size());
        String[] request = received.get(0);
        assertEquals("/api/v3/trip/save", request[0]);
        // The X-REQ-CHCK header must equal TripDataHash of the exact body sent, and the body must
        // be the file content unchanged.
        assertEquals(TripDataHash.INSTANCE.getHash(TRIP), request[1]);
        assertEquals("driver-7", request[2]);
        assertEquals(TRIP, request[3]);
        // On success the whole report folder is deleted, not only trip.json.
        assertFalse(reportDir.exists());
    }

    @Test
    public void serverErrorKeepsTripForRetry() throws Exception {
        status = 503;
        answer = "{}";

        ListenableWorker.Result result = runWorker();

        // A 503 answer makes the worker ask for a retry, and the trip file stays so the next
        // attempt can send it again.
        assertEquals(ListenableWorker.Result.retry(), result);
        assertEquals(1, received.size());
        assertTrue(new File(reportDir, "trip.json").exists());
    }

    @Test
    public void tripOfAnotherUserCarriesThatUsersClientId() throws Exception {
        // Setting driver-3 and then driver-7 leaves driver-7 current while driver-3 still has a
        // user directory holding its own trip.
        User other = UserManager.INSTANCE.setCurrentUser(context, "driver-3", "depot", UserType.Device);
        UserManager.INSTANCE.setCurrentUser(context, "driver-7", "fleet", UserType.Device);
        File otherDir = new File(other.getDirPath(), "reports/1545180900");
        otherDir.mkdirs();
        Files.write(new File(otherDir, "trip.json").toPath(), TRIP.getBytes(StandardCharsets.UTF_8));
        try {
            ListenableWorker.Result result = runWorker();

            assertEquals(ListenableWorker.Result.success(), result);
            assertEquals(2, received.size());
            for (String[] request : received) {
                // Both users' trips are sent in one run, and each request carries the client id of
                // the user whose folder it came from: depot for driver-3, fleet for driver-7.
                assertEquals("driver-3".equals(request[2]) ? "depot" : "fleet", request[4]);
            }
        } finally {
            // The extra user is deleted even when an assertion fails, so its directory and trip do
            // not remain.
            UserManager.INSTANCE.deleteUser(other);
        }
    }

    @Test
    public void refusedTripIsDropped() throws Exception {
        status = 422;
        answer = "{\"errorCode\":\"UploadFailed\"}";

        ListenableWorker.Result result = runWorker();

        // A 422 answer with an error code still counts as success, and the trip folder is removed
        // instead of being kept for another try.
        assertEquals(ListenableWorker.Result.success(), result);
        assertFalse(reportDir.exists());
    }
}
