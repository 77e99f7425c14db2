/*
 * createRequest sends a request; analyze parses its reply for the listener.
 */
package com.velnonex.subway.analyzer;

public interface BaseAnalyzer {
	String createRequest();

	Object analyze(String responseJSON, int httpState);

	void setOnCompleteListener(ResultListener listener);
}
