/*
 * Small working replacement for Testin's crash server, on this machine only: it accepts POSTs to
 * /cpi/crash, keeps each body it receives and answers {"en":0}, or the en it is set to answer.
 * Run it with: java -cp target/classes com.testin.server.CrashServer [port]
 * and point the app's meta-data com.testin.agent.SERVER at url().
 */
package com.testin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashServer {
    public final List<String> received = new CopyOnWriteArrayList<String>();
    public volatile int en = 0;
    private final HttpServer mServer;

    public CrashServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("localhost"), port), 0);
        mServer.createContext("/cpi/crash", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    exchange.close();
                    return;
                }
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                received.add(body);
                System.out.println("crash report (" + exchange.getRequestURI().getQuery() + "): " + body);
                byte[] answer = ("{\"en\":" + en + "}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        mServer.start();
    }

    public String url() {
        return "http://localhost:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CrashServer server = new CrashServer(args.length > 0 ? Integer.parseInt(args[0]) : 8093);
        System.out.println("crash server at " + server.url());
    }
}
