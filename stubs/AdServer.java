/*
 * Both listeners share one handler over the same root, so HTTP and HTTPS see the same files and
 * the same log. The Host header, stripped of any port, picks the folder, and the method never
 * changes the answer: a POST gets the same file a GET would.
 */
package com.prinera.yovoplugin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the plug-in's servers (Qurator, ad networks, events, session time, crash reports,
 * install commits), which can't be had here. It answers every request with the file
 * {@code <root>/<Host>/<path>} (the query left off; 404 when there is none) and appends each POST
 * as one line {@code <Host><path> <body>} to {@code <root>/posts.log}. HTTP on 127.0.0.1:80, HTTPS
 * on 127.0.0.1:443 with stubs/stub.p12; stubs/hosts points the code's fixed hosts here.
 * Run alone: {@code java stubs/AdServer.java stubs/data} (as root, for the ports).
 */
public class AdServer
{
    private static final String _KEYSTORE = "stubs/stub.p12";
    private static final char[] _PASSWORD = "stubpass".toCharArray();
    private static boolean m_isStarted = false;

    public static void main(String[] args) throws Exception
    {
        start(Paths.get(args.length > 0 ? args[0] : "stubs/data"));
        System.out.println("AdServer answers from " + (args.length > 0 ? args[0] : "stubs/data"));
    }

    /** Starts both listeners once per JVM; later calls do nothing. */
    public static synchronized void start(final Path root) throws Exception
    {
        if (m_isStarted)
            return;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", exchange -> Answer(root, exchange));
        http.start();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(_KEYSTORE))
        {
            keyStore.load(in, _PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, _PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", exchange -> Answer(root, exchange));
        https.start();
        m_isStarted = true;
    }

    private static void Answer(Path root, HttpExchange exchange) throws IOException
    {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (exchange.getRequestMethod().equals("POST"))
        {
            synchronized (AdServer.class)
            {
                Files.write(root.resolve("posts.log"),
                        (host + path + " " + new String(body, StandardCharsets.UTF_8) + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        }
        Path file = root.resolve(host + path);
        byte[] answer = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            if (answer != null)
                out.write(answer);
        }
    }
}
