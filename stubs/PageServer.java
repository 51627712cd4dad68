// Stand-in for the page-image server, which cannot be reached here. Start: java stubs/PageServer.java PORT
// Answers GET /<narration>/<page>.png (hafs, tajweed or warsh; pages 1 to 604) with a PNG that it draws
// showing the narration and the page number, and 404 to anything else.
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PageServer {

	public static void main(String[] args) throws Exception {
		final Pattern path = Pattern.compile("/(hafs|tajweed|warsh)/([1-9][0-9]{0,2})\\.png");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Matcher m = path.matcher(exchange.getRequestURI().getPath());
			if (!m.matches() || Integer.parseInt(m.group(2)) > 604) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			BufferedImage image = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 300, 400);
			g.setColor(Color.BLACK);
			g.drawString(m.group(1) + " page " + m.group(2), 20, 40);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
	}
}
