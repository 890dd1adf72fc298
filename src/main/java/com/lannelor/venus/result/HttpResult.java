package com.lannelor.venus.result;

/**
 * A result handed between threads: resultBody holds the outcome as text.
 */
public class HttpResult {

	public String resultBody;

}
