/*
 * Callback that receives a serial number string as a message.
 */
package com.baidu.report;

public interface RPListener{
	public void onMessage(String serialNumber);
}
