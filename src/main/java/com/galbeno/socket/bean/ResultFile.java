/*
 * Extends ResultBase with a text content chunk, a total length and a moreData flag, and derives a
 * whole-number percentage of content bytes over length.
 */
package com.galbeno.socket.bean;

import java.text.DecimalFormat;

public class ResultFile extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;

	private String content;
	private Integer length;
	private boolean moreData;

	public String getPercent() {
		// Computes content bytes times 100 divided by length, then formats with no decimals; for
		// example 50 bytes of length 200 gives "25", and 1 of 3 gives 33.3 and prints "33".
		DecimalFormat df1 = new DecimalFormat("#0");
		// getBytes uses the platform default charset, so multibyte characters count as several
		// bytes; a null length throws on unboxing, and zero length yields a non-finite double.
		Double per = (content.getBytes().length * 100.0)/length * 1.0;
		return df1.format(per);
	}

	public ResultFile() {
		// Starting content as an empty string keeps getPercent from failing on content before
		// setContent is called.
		content = "";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public boolean isMoreData() {
		return moreData;
	}

	public void setMoreData(boolean moreData) {
		this.moreData = moreData;
	}

}
