package so.xunta.user.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.qq.connect.utils.json.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.GraphStandIn;

public class tencentUserInfoTest {
	private static HttpServer server;

	@BeforeClass
	public static void startStandIn() throws Exception {
		server = GraphStandIn.start(8089, "stubs/accounts.json");
	}

	@AfterClass
	public static void stopStandIn() {
		// A delay of 0 closes the server at once, without waiting for exchanges still in progress.
		server.stop(0);
	}

	@Test
	public void mainPrintsTheWholeProfile() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// UTF-8 here must match the decoding used in the assertion, because the expected text
		// includes "男".
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			tencentUserInfo.main(new String[] { "full-token" });
		} finally {
			// Restoring in finally keeps System.out from staying redirected if main throws.
			System.setOut(console);
		}
		// The trailing empty string makes the joined text end with a line separator, so the last
		// line must also be terminated.
		String expected = String.join(System.lineSeparator(), "Xiao Ming", "男", "Beijing", "Likes hiking", "Verified writer", "travelmusic", "Off to the mountains", "http://127.0.0.1:8089/avatar/40", "");
		assertEquals(expected, out.toString("UTF-8"));
	}

	@Test
	public void unknownTokenGivesAnEmptyObject() {
		assertEquals(0, tencentUserInfo.get("unknown-token").length());
	}

	@Test
	public void accountWithoutWeiboKeepsItsQzoneFields() throws Exception {
		JSONObject json = tencentUserInfo.get("no-weibo-token");
		assertEquals("Xiao Hong", json.get("nickname"));
		assertFalse(json.has("location"));
	}
}
