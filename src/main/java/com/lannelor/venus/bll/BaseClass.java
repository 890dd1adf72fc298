package com.lannelor.venus.bll;

import java.io.Serializable;

/**
 * Base of the business and parser classes: holds the text of the last failure.
 */
public class BaseClass implements Serializable {

	public String lastError = "";

}
