/*
 * Serializable holder with no fields beyond its serialization version.
 */
package com.welvibex.electric.smarthome.zitconfig;

import java.io.Serializable;

/* 产品信息 */
public class Product implements Serializable{

	private static final long serialVersionUID = 1L;
	
}
