/*
 * Receives a resolve run's start, its failures with codes, and result lists.
 */
package app.rendavo;

import java.util.List;

public interface IpCallback {
	void onFailed(int errorCode, String errorMsg);

	void onStart();

	void onResult(String url, List<String> results);
}
