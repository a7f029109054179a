/*
 * Stand-in for the movie database web site the IMDB readers query: a small HTTP server on this
 * machine that serves pages from a folder. A path names a file in the folder; a folder path serves
 * its index.html, and a path without extension serves the .html file of that name, so /find?q=...
 * serves find.html. The query string is ignored. Point the site's host name at this machine with
 * -Djdk.net.hosts.file when starting the reader.
 * Usage: LocalWebServer <port> <folder>
 */
package localweb;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

public class LocalWebServer {
  public static HttpServer start(int port, final File folder) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
    server.createContext("/", exchange -> {
      File file = new File(folder, exchange.getRequestURI().getPath());
      if (file.isDirectory()) {
        file = new File(file, "index.html");
      } else if (!file.exists()) {
        file = new File(file.getPath() + ".html");
      }
      byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "<html><title>Not found</title></html>".getBytes();
      exchange.getResponseHeaders().set("Content-Type", "text/html");
      exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]), new File(args[1]));
    System.out.println("Serving " + args[1] + " on port " + args[0]);
  }
}
