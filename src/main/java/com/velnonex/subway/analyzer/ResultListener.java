/*
 * Receives an analyzer's parsed result; its type depends on the analyzer.
 */
package com.velnonex.subway.analyzer;

public interface ResultListener {
	void onResult(Object result);
}
