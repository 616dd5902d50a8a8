/*
 * A ResultBase reply with two Integer values and an Integer list, each null until set;
 * BeanInvoke.getFieldValueMap reads them through these getters.
 */
package com.galbeno.socket.bean;

import java.util.List;

/**
 * The signature of the IR codes saved on the entity.
 */
public class ResultIrSignature extends ResultBase {

	private static final long serialVersionUID = 5309923457254491800L;
	private Integer s1;
	private Integer s2;
	private List<Integer> s3;

	public Integer getS1() {
		return s1;
	}

	public void setS1(Integer s1) {
		this.s1 = s1;
	}

	public Integer getS2() {
		return s2;
	}

	public void setS2(Integer s2) {
		this.s2 = s2;
	}

	public List<Integer> getS3() {
		return s3;
	}

	/**
	 * Keeps the list passed in, not a copy, so later changes to it show through getS3.
	 */
	public void setS3(List<Integer> s3) {
		this.s3 = s3;
	}

}
