/*
 * A mutable holder for the init reply. The instance SdkManager starts with has every string null
 * and outputLog 0, and that is what readers see until init succeeds.
 */
package zty.sdk.online.model.response;

/**
 * 初始化接口返回的配置
 */
public class InitResult {

	private String packetNo;

	private String activateUrl;

	private String payInfoUrl;

	private String onlineReportUrl;

	private String extraDataReportUrl;

	private String resultReportUrl;

	/**
	 * An int flag that stays 0 until an init reply sets it.
	 */
	private int outputLog;

	public String getPacketNo() {
		return packetNo;
	}

	public void setPacketNo(String packetNo) {
		this.packetNo = packetNo;
	}

	public String getActivateUrl() {
		return activateUrl;
	}

	public void setActivateUrl(String activateUrl) {
		this.activateUrl = activateUrl;
	}

	public String getPayInfoUrl() {
		return payInfoUrl;
	}

	public void setPayInfoUrl(String payInfoUrl) {
		this.payInfoUrl = payInfoUrl;
	}

	public void setOnlineReportUrl(String onlineReportUrl) {
		this.onlineReportUrl = onlineReportUrl;
	}

	public void setExtraDataReportUrl(String extraDataReportUrl) {
		this.extraDataReportUrl = extraDataReportUrl;
	}

	public void setResultReportUrl(String resultReportUrl) {
		this.resultReportUrl = resultReportUrl;
	}

	public int getOutputLog() {
		return outputLog;
	}

	public void setOutputLog(int outputLog) {
		this.outputLog = outputLog;
	}
}
