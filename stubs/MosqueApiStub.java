// Stand-in for the mosque API, the maker's server, which can't be had here. It serves
// GET /api/mosques, the list that MosqueApiClient fetches, from a JSON data file on 127.0.0.1.
// Run: java stubs/MosqueApiStub.java [port] [data file], then point the app at it with
// -Ddkm.api.base.url=http://127.0.0.1:PORT.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class MosqueApiStub {

  /** Starts serving the list in data on port (0: any free port); the file is read per request. */
  public static HttpServer start(int port, Path data) throws IOException {
    HttpServer server =
        HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/api/mosques", exchange -> {
      byte[] body = Files.readAllBytes(data);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    Path data = Path.of(args.length > 1 ? args[1] : "stubs/mosques.json");
    HttpServer server = start(port, data);
    System.out.println("Mosque API stub on http://127.0.0.1:" + server.getAddress().getPort());
  }
}
