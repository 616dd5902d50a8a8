/*
 * ResultBase subclass whose only added payload is one ResultNode, null until setNode is called.
 */
package com.galbeno.socket.bean;

public class ResultPingNode extends ResultBase {

	// Serial version
	private static final long serialVersionUID = 5309923457254491800L;

	private ResultNode			node;

	public ResultNode getNode() {
		return node;
	}

	public void setNode(ResultNode node) {
		this.node = node;
	}

}
