/*
 * Stand-in for the text recognition service: an HTTP server on this machine. A POST to /ocr with
 * the form field "image" (a Base64 picture) goes to Debian's tesseract (-l chi_sim+eng); the
 * answer is {"words_result":[{"words":"..."}]}, or status 400 and {"error_msg":"..."}.
 * Start: java stubs/OcrServer.java   (port 8866, as in R.string.ocr_url)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

/**
 * Listens only on the loopback address, stores each decoded picture in a temporary file that is
 * deleted afterwards, and answers with one words entry per non-blank output line; invalid Base64
 * or a failing tesseract run gives the 400 error answer.
 */
public class OcrServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8866), 0);
        server.createContext("/ocr", OcrServer::handle);
        server.start();
        System.out.println("OcrServer ready");
    }

    private static void handle(HttpExchange exchange) throws java.io.IOException {
        String answer;
        Path file = Files.createTempFile("ocr", ".img");
        try {
            String form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            Files.write(file, Base64.getDecoder().decode(URLDecoder.decode(
                    form.replaceFirst("^(.*&)?image=([^&]*).*$", "$2"), "UTF-8")));
            Process tesseract = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", "chi_sim+eng")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(tesseract.getInputStream().readAllBytes(), "UTF-8");
            if (tesseract.waitFor() != 0) {
                throw new IllegalArgumentException("图片无法识别");
            }
            answer = text.trim().isEmpty() ? "" : "{\"words\":\""
                    + String.join("\"},{\"words\":\"", json(text.trim()).split("(\\\\n\\s*)+")) + "\"}";
            answer = "{\"words_result\":[" + answer + "]}";
        } catch (IllegalArgumentException | InterruptedException e) {
            answer = "{\"error_msg\":\"" + json(String.valueOf(e.getMessage())) + "\"}";
        } finally {
            Files.delete(file);
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(answer.startsWith("{\"error") ? 400 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replaceAll("[\\x00-\\x1f]", " ");
    }
}
