/*
 * Carries a reply's return code and message; the network layer forwards only the message to the
 * screen.
 */
package app.core.model;

/**
 * 预警设置请求的结果：返回码和提示。
 */
public class AlarmResult {
	public int code;
	public String message;
}
