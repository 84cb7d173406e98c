/*
 * Holds one candidate server address together with the host, packet loss and delay measured for
 * it, plus two static helpers. ping runs the system ping command against a target, collects its
 * output as text and writes the parsed loss percentage and the fifth slash-separated summary field
 * into the node passed in. hexDigest renders a string's message digest as lowercase hex, two
 * characters per byte. RendaVoTask creates these nodes, pings each one and then sorts them with
 * NodeComparator.
 */
package app.rendavo;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IpNode {
	public String address = "";

	public String host = "";
	/**
	 * Stays 0 until a ping summary line is parsed; NodeComparator orders by this first.
	 */
	public int packetLoss = 0;
	/**
	 * Parsed from ping's slash-separated summary; it breaks ties between nodes with equal packet
	 * loss.
	 */
	public double delay = 0.0D;

	public IpNode(String inaddress) {
		this.address = inaddress;
	}

	/**
	 * Returns an empty string when getInstance throws, because the exception is caught and only
	 * printed.
	 */
	public static String hexDigest(String string) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			md.update(string.getBytes());
			byte[] hashed = md.digest();

			StringBuffer hexString = new StringBuffer();
			for (int counter = 0; counter < hashed.length; counter++) {
				// Masking with 0xFF stops negative bytes from sign-extending, and a one-digit
				// value gets a leading zero, so byte 0x0A becomes "0a" rather than "a".
				String hex = Integer.toHexString(0xFF & hashed[counter]);
				if (hex.length() < 2) {
					hexString.append(0);
				}
				hexString.append(hex);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String ping(String inIp, IpNode node) {
		Process p = null;
		BufferedReader in = null;
		String tip = "";
		// Blank or dash-prefixed targets return an empty transcript without starting a process, so
		// ping is never given a value it would parse as an option.
		String target = inIp == null ? "" : inIp.trim();
		if (target.length() == 0 || target.startsWith("-")) {
			return tip;
		}
		try {
			// -c 3 sends three echo requests and -w 10 caps the whole run at ten seconds; the
			// array form keeps the target as one argument with no shell in between.
			String[] ping = { "ping", "-c", "3", "-w", "10", target };
			p = Runtime.getRuntime().exec(ping);
			in = new BufferedReader(new InputStreamReader(p.getInputStream()));

			String line = null;
			while ((line = in.readLine()) != null) {
				tip = tip + line + "\n";
				if (line.contains("packet loss")) {
					String fsign = "errors";
					String pattern = null;
					if (line.contains(fsign)) {
						pattern = ",";
					} else {
						pattern = ",";
					}
					// For "3 packets transmitted, 3 received, 0% packet loss, time 2003ms" the
					// comma-split field " 0% packet loss" gives "0" before the percent sign, so
					// packetLoss becomes 0.
					String[] ss = line.split(pattern);
					for (int i = 0; i < ss.length; i++) {
						if (ss[i].contains("packet loss")) {
							String dd = ss[i].split("%")[0].trim();
							node.packetLoss = Integer.valueOf(dd).intValue();
							break;
						}
					}
				}

				String ssign = "";
				String temp;
				if (line.contains(ssign)) {
					temp = line;
					// For "rtt min/avg/max/mdev = 1.0/2.5/4.0/0.3 ms" the '/'-split parts are "rtt
					// min", "avg", "max", "mdev = 1.0" and "2.5", so index 4 yields 2.5.
					temp = temp.split("/")[4];

					node.delay = Double.parseDouble(temp);
				}
			}

			// waitFor blocks until ping exits; a non-zero status replaces the transcript with the
			// failure text, but values already parsed stay on the node.
			int status = p.waitFor();

			if (status == 0) {
				Log.i("ping", "success");
			} else {
				Log.i("ping", "faild");
				tip = "Ping Faild";
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// The reader is closed and the process destroyed even when reading throws.
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (p != null)
				p.destroy();
		}
		return tip;
	}
}
