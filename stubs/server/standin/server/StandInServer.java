/*
 * Stand-in for the app's own radio server and for the iTunes search (neither can be reached here).
 * Plain Java, no dependencies: java stubs/server/standin/server/StandInServer.java PORT [DATA_DIR]
 * It answers any host by path, so the app's URLs reach it through the JVM's proxy setting:
 *   /stations.xml, /featured.json      the station list and the featured radio (data files)
 *   /stream/NAME.mp3                    an MP3 stream (silent frames) until the server closes; with the request
 *                                       header "Icy-MetaData: 1" it carries ICY metadata whose
 *                                       StreamTitle takes the lines of titles.txt in turn
 *   /images/NAME, /artwork/...          the PNG images in the data folder (artwork: artwork.png)
 *   /search?...&term=T                  iTunes' search, answered from catalogue.txt
 * It writes its responses itself, since ICY header names must stay in lower case.
 */
package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

public final class StandInServer implements AutoCloseable {
  /** Audio bytes between two ICY metadata blocks. */
  public static final int METAINT = 8192;
  /** Metadata blocks that carry the same title before the next one. */
  static final int BLOCKS_PER_TITLE = 8;
  private final ServerSocket socket;
  private final Path data;

  public StandInServer(int port, Path data) throws IOException {
    this.data = data;
    socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(this::accept, "stand-in server");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public int port() {
    return socket.getLocalPort();
  }

  @Override
  public void close() throws IOException {
    socket.close();
  }

  private void accept() {
    while (!socket.isClosed()) {
      try {
        Socket client = socket.accept();
        Thread handler = new Thread(() -> serve(client), "stand-in client");
        handler.setDaemon(true);
        handler.start();
      } catch (IOException e) {
        return;
      }
    }
  }

  private void serve(Socket client) {
    try (Socket c = client) {
      BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
      String requestLine = in.readLine();
      if (requestLine == null) return;
      boolean icy = false;
      for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
        if (line.toLowerCase(Locale.ROOT).replace(" ", "").equals("icy-metadata:1")) icy = true;
      }
      String target = requestLine.split(" ")[1];
      // absolute form (through a proxy setting) or origin form: keep the path and the query
      if (target.startsWith("http://")) {
        int slash = target.indexOf('/', 7);
        target = slash < 0 ? "/" : target.substring(slash);
      }
      String path = target.split("\\?")[0];
      String query = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
      OutputStream out = c.getOutputStream();
      if (path.equals("/stations.xml")) {
        file(out, data.resolve("stations.xml"), "text/xml");
      } else if (path.equals("/featured.json")) {
        file(out, data.resolve("featured.json"), "application/json");
      } else if (path.startsWith("/images/") && !path.contains("..")) {
        file(out, data.resolve(path.substring(8)), "image/png");
      } else if (path.startsWith("/artwork/")) {
        file(out, data.resolve("artwork.png"), "image/png");
      } else if (path.startsWith("/stream/")) {
        stream(out, path.substring(8), icy);
      } else if (path.equals("/search")) {
        respond(out, "200 OK", "text/javascript", search(query).getBytes(StandardCharsets.UTF_8));
      } else {
        respond(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
      }
    } catch (IOException e) {
      // the client went away
    }
  }

  private static void respond(OutputStream out, String status, String type, byte[] body) throws IOException {
    out.write(("HTTP/1.1 " + status + "\r\ncontent-type: " + type + "\r\ncontent-length: " + body.length
        + "\r\nconnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
    out.write(body);
    out.flush();
  }

  private static void file(OutputStream out, Path file, String type) throws IOException {
    if (Files.isRegularFile(file)) respond(out, "200 OK", type, Files.readAllBytes(file));
    else respond(out, "404 Not Found", "text/plain", new byte[0]);
  }

  /** One silent MPEG-1 Layer III frame: 128 kbit/s, 44.1 kHz, stereo, 417 bytes. */
  static byte[] silentFrame() {
    byte[] frame = new byte[417];
    frame[0] = (byte) 0xFF;
    frame[1] = (byte) 0xFB;
    frame[2] = (byte) 0x90;
    frame[3] = (byte) 0x64;
    return frame;
  }

  /** An ICY metadata block: a length byte (in 16-byte units), then StreamTitle='...'; padded with zeros. */
  static byte[] metadataBlock(String title) {
    byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
    int units = (text.length + 15) / 16;
    byte[] block = new byte[1 + units * 16];
    block[0] = (byte) units;
    System.arraycopy(text, 0, block, 1, text.length);
    return block;
  }

  private void stream(OutputStream out, String name, boolean icy) throws IOException {
    List<String> titles = Files.readAllLines(data.resolve("titles.txt"), StandardCharsets.UTF_8);
    StringBuilder head = new StringBuilder("HTTP/1.0 200 OK\r\ncontent-type: audio/mpeg\r\n");
    head.append("icy-name: ").append(name.replaceFirst("\\.[^.]*$", "")).append("\r\n");
    if (icy) head.append("icy-metaint: ").append(METAINT).append("\r\n");
    out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
    byte[] frame = silentFrame();
    int sinceMetadata = 0;
    int blocks = 0;
    int offset = 0;
    byte[] chunk = new byte[4096];
    while (!socket.isClosed()) {
      int n = 0;
      while (n < chunk.length && (!icy || sinceMetadata + n < METAINT)) {
        chunk[n++] = frame[offset];
        offset = (offset + 1) % frame.length;
      }
      out.write(chunk, 0, n);
      sinceMetadata += n;
      if (icy && sinceMetadata == METAINT) {
        out.write(metadataBlock(titles.get(blocks++ / BLOCKS_PER_TITLE % titles.size())));
        sinceMetadata = 0;
      }
      out.flush();
      try {
        // This sends up to 4,096 bytes every 2 ms, far above the 16,000 bytes a second of 128
        // kbit/s. The client's reading, not a live pace, limits it.
        Thread.sleep(2);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  /** iTunes' answer: the first catalogue line ("Artist - Song|artwork URL") whose artist and song are both in the term. */
  String search(String query) throws IOException {
    String term = "";
    for (String parameter : query.split("&")) {
      if (parameter.startsWith("term=")) term = URLDecoder.decode(parameter.substring(5), StandardCharsets.UTF_8);
    }
    term = term.toLowerCase(Locale.ROOT);
    for (String line : Files.readAllLines(data.resolve("catalogue.txt"), StandardCharsets.UTF_8)) {
      String[] entry = line.split("\\|");
      String[] artistSong = entry[0].split(" - ", 2);
      if (entry.length == 2 && artistSong.length == 2 && !term.isEmpty()
          && term.contains(artistSong[0].toLowerCase(Locale.ROOT)) && term.contains(artistSong[1].toLowerCase(Locale.ROOT))) {
        // iTunes answers with every loose match up to its limit, each with more fields such as
        // artworkUrl60 and artworkUrl100. This gives one match, with artworkUrl30 only.
        return "{\"resultCount\":1,\"results\":[{\"artistName\":\"" + artistSong[0] + "\",\"trackName\":\""
            + artistSong[1] + "\",\"artworkUrl30\":\"" + entry[1] + "\"}]}";
      }
    }
    return "{\"resultCount\":0,\"results\":[]}";
  }

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
    Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
    StandInServer server = new StandInServer(port, data);
    System.out.println("stand-in server on 127.0.0.1:" + server.port() + ", data from " + data.toAbsolutePath());
    Thread.currentThread().join();
  }
}
