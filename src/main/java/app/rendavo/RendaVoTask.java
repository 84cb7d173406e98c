/*
 * Runs one resolution on the calling thread: it gathers candidate nodes from a remote service,
 * pings each one, sorts them by loss and then delay, and reports up to maxResults addresses or
 * hosts to the listener. run repeats rounds while nodes is empty, for at most three rounds. With
 * useSdkEdge, which is true by default, a round reads one node per response line from the edge
 * endpoint. Otherwise a round syncs the server time and then parses a JSON list. A failed round is
 * reported through onFailed and the loop continues, so a listener can see several failures before
 * a result or the final 3099.
 */
package app.rendavo;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RendaVoTask implements Runnable {
	/**
	 * Server clock in seconds from fetchServerTime, or -1 when no sync has succeeded; it is paired
	 * with syncTime to estimate the current server time.
	 */
	public long serverTime = -1L;
	/**
	 * Local time in milliseconds at which serverTime was received.
	 */
	public long syncTime = -1L;
	public String url = null;
	public IpCallback listener = null;
	public int maxResults = 0;
	public int resultType = 0;
	/**
	 * Shared across rounds in run; once it is non-empty the retry loop stops.
	 */
	public List<IpNode> nodes = new ArrayList();
	public Comparator<IpNode> comparator = new NodeComparator(this);
	public boolean useSdkEdge = true;

	public RendaVoTask(String url, int maxResults, int resultType, IpCallback listener) {
		this.url = url;
		this.listener = listener;
		this.maxResults = maxResults;
		this.resultType = resultType;
		// Zero is raised to one, so both the count sent to the server and the result cap use one.
		if (maxResults == 0) {
			this.maxResults = 1;
		}
	}

	/**
	 * Returns result.time_stamp when error_code is 0 and records the local time of receipt in
	 * syncTime. Returns -1 on a non-200 status, a non-zero error_code or any exception; the first
	 * case reports 1102 and the last reports 1199.
	 */
	private long fetchServerTime() {
		long timeStamp = -1L;
		HttpURLConnection httpConn = null;
		BufferedReader in = null;
		try {
			// The local time in hex is appended to the path, so each request URL differs.
			String url = "http://center.cdn.example/get_srv_time/" + Long.toHexString(System.currentTimeMillis());

			httpConn = (HttpURLConnection) new URL(url).openConnection();

			// Five-second connect and read limits bound how long a single request can block the
			// executor thread.
			httpConn.setConnectTimeout(5000);
			httpConn.setReadTimeout(5000);

			httpConn.setRequestProperty("WS_URL_TYPE", "1");
			int response = httpConn.getResponseCode();

			if (response != 200) {
				if (this.listener != null) {
					this.listener.onFailed(1102, "network error! responseCode:" + response);
				}
				return -1L;
			}
			String inputLine = null;
			StringBuffer sb = new StringBuffer();
			in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
			// Lines are joined without separators before JSON parsing.
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine);
			}

			JSONObject ts = new JSONObject(sb.toString());
			if (ts.getInt("error_code") == 0) {
				JSONObject res = ts.getJSONObject("result");
				timeStamp = res.getLong("time_stamp");
				this.syncTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (this.listener != null) {
				this.listener.onFailed(1199, "Unknown error, getSrvTime:Exception.");
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return timeStamp;
	}

	/**
	 * Adds one IpNode per element of result.array to nodes. A non-200 status or a non-zero
	 * error_code is reported and adds nothing; parsing exceptions are only printed, and any nodes
	 * already added are kept.
	 */
	private void fetchBestIps(String url, int num, int srvType) {
		HttpURLConnection httpConn = null;
		BufferedReader in = null;
		try {
			String getUrl = "http://center.cdn.example/get_best_ips/" + Long.toHexString(System.currentTimeMillis());

			httpConn = (HttpURLConnection) new URL(getUrl).openConnection();

			httpConn.setConnectTimeout(5000);
			httpConn.setReadTimeout(5000);

			httpConn.setRequestProperty("WS_URL", url);
			httpConn.setRequestProperty("WS_RETIP_NUM", String.valueOf(num));
			httpConn.setRequestProperty("WS_URL_TYPE", String.valueOf(5));
			long timeStamp = 0L;
			// Estimate the server's current time from the last synchronisation, if any
			if (this.serverTime != -1L) {
				long delta = System.currentTimeMillis() - this.syncTime;
				// For example, serverTime 1000 synced 4500 ms ago gives 1000 + 4500/1000 = 1004,
				// with integer division dropping the 500 ms remainder.
				timeStamp = this.serverTime + delta / 1000L;
			} else {
				timeStamp = System.currentTimeMillis() / 1000L;
			}
			httpConn.setRequestProperty("WS_TIMESTAMP", String.valueOf(timeStamp));
			// The check key is the hex digest of the same decimal timestamp sent in WS_TIMESTAMP,
			// so both must come from the one value.
			httpConn.setRequestProperty("WS_CHECK_KEY", IpNode.hexDigest("" + timeStamp));
			int response = httpConn.getResponseCode();

			if (response != 200) {
				if (this.listener != null) {
					this.listener.onFailed(1102, "network error! responseCode:" + response);
				}
				return;
			}

			String inputLine = null;
			StringBuffer sb = new StringBuffer();
			in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine);
			}

			JSONObject result = new JSONObject(sb.toString());
			if (result.getInt("error_code") == 0) {
				JSONArray resultArray = result.getJSONObject("result")
						.getJSONArray("array");
				int len = resultArray.length();
				for (int index = 0; index < len; index++) {
					JSONObject obj = (JSONObject) resultArray.get(index);

					IpNode node = new IpNode(obj.getString(""));
					JSONArray uris = obj.getJSONArray("uri");
					if (uris.length() > 0) {
						String uri = (String) uris.get(0);
						int idx = uri.indexOf("://") + 3;
						node.host = uri.substring(idx, uri.length() - 1);

						// A host that has '&' but no '?' gets every '&' replaced, so "h/p&k=v"
						// becomes "h/p?k=v".
						if ((node.host.contains("&"))
								&& (!node.host.contains("?"))) {
							node.host = node.host.replace("&", "?");
						}
					}
					this.nodes.add(node);
				}
			} else if (this.listener != null) {
				this.listener.onFailed(1199, "Unknown error, error code != 0");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (httpConn != null)
					httpConn.disconnect();
			} catch (Exception e3) {
				e3.printStackTrace();
			}
		}
	}

	/**
	 * Pings nodes one at a time, each bounded by ping's ten-second limit, so this step can take
	 * about ten seconds per node.
	 */
	private void sortAndReport() {
		for (int i = 0; i < this.nodes.size(); i++) {
			IpNode.ping(this.nodes.get(i).address, this.nodes.get(i));
		}

		// Sorting happens after every ping so that loss and delay are filled in; a node whose ping
		// yielded no summary keeps 0 loss and sorts ahead of any node with loss.
		Collections.sort(this.nodes, this.comparator);

		List<String> results = new ArrayList<String>();
		for (int i = 0; i < this.nodes.size(); i++) {
			// resultType 1 collects addresses and 0 collects hosts; any other value adds nothing
			// and reports an empty list.
			if (1 == this.resultType)
				results.add(this.nodes.get(i).address);
			else if (this.resultType == 0)
				results.add(this.nodes.get(i).host);
			// The cap is checked after each add, so at most maxResults entries are reported, best
			// first.
			if (results.size() >= this.maxResults)
				break;
		}
		if (this.listener != null)
			this.listener.onResult(this.url, results);
	}

	/**
	 * onStart fires before the URL check, so an empty URL produces onStart followed by onFailed
	 * 1101.
	 */
	public final void run() {
		if (this.listener != null) {
			this.listener.onStart();
		}
		if (TextUtils.isEmpty(this.url)) {
			if (this.listener != null) {
				this.listener.onFailed(1101, "param error. play url is null!");
			}
			return;
		}
		int requestTimes = 0;
		while (this.nodes.size() == 0) {
			requestTimes++;
			if (this.useSdkEdge) {
				String url = this.url;
				int maxResult = this.maxResults;
				HttpURLConnection httpConn = null;
				BufferedReader in = null;
				try {
					String getUrl = "http://edge.cdn.example/" + Long.toHexString(System.currentTimeMillis());

					httpConn = (HttpURLConnection) new URL(getUrl).openConnection();

					httpConn.setConnectTimeout(5000);
					httpConn.setReadTimeout(5000);

					httpConn.setRequestProperty("ws_url", url);
					// Asks for one more node than the caller requested.
					httpConn.setRequestProperty("WS_RETIP_NUM",
							String.valueOf(maxResult + 1));
					httpConn.setRequestProperty("WS_URL_TYPE", "1");
					int response = httpConn.getResponseCode();
					if (response != 200) {
						if (this.listener != null) {
							this.listener.onFailed(1102, "network error! responseCode:" + response);
						}
					} else {
						String line = null;
						in = new BufferedReader(new InputStreamReader(
								httpConn.getInputStream()));
						// Each body line becomes a node address as-is; an empty body leaves nodes
						// empty and the loop tries again.
						while ((line = in.readLine()) != null) {
							IpNode node = new IpNode(line);
							this.nodes.add(node);
						}
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					if (this.listener != null)
						this.listener.onFailed(1199,
								"Unknown error, MalformedURLException.");
				} catch (IOException e1) {
					e1.printStackTrace();
					if (this.listener != null)
						this.listener.onFailed(1199,
								"Unknown error, IOException.");
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						if (httpConn != null)
							httpConn.disconnect();
					} catch (Exception e3) {
						e3.printStackTrace();
					}

				}

			} else {
				// The time sync must run first because fetchBestIps builds its timestamp from
				// serverTime and syncTime.
				this.serverTime = fetchServerTime();
				fetchBestIps(this.url, this.maxResults, 5);
			}
			// This check runs after each round, before the loop condition is tested again, so
			// finishing the third round always ends with 3099, even if that round added nodes.
			if (requestTimes == 3) {
				if (this.listener != null)
					this.listener.onFailed(3099,
							"center can not provide result now.");
				return;
			}
		}

		sortAndReport();
	}
}
